/*
 * Collects an SMS code and a new password for the phone number passed in the Intent. It then
 * either resets the login password or hands everything to a registration step. The title extra
 * picks the path: with "找回密码", confirm first looks the number up with UserTipForChangePass, and
 * the IDs it returns feed UserChangePassword; with any other title, RegisterSetActvity is started
 * for a result. The get-code button calls sendsms, and a successful send restarts the 60-second
 * countdown held in countDownTimer. Registering with EventBus lets a "finsh" event posted
 * elsewhere close this screen, and onDestroy undoes the registration and cancels the timer.
 */
package io.dcloud.H57C07C86.activity.user.security;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import java.net.SocketTimeoutException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 忘记登录密码页面，第一步通过用户登录密码，找回登录密码，修改登录密码
 */
@ContentView(R.layout.activity_ems_forgetps)
public class EmsForgetPsActivity extends BaseActivity {
    /**
     * Holds the countdown most recently started by timer so that onDestroy can cancel it; timer
     * assigns it on every call.
     */
    private CountDownTimer countDownTimer;
    /**
     * Receives a String event posted with tag "finsh", as ForgetPayPsActivity does after a
     * successful change. The event value is ignored and the activity just finishes. It fires only
     * while registered, between initView and onDestroy.
     */
    @Subscriber(tag = "finsh")
    private void finsh(String tag) {
        this.finish();
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration is needed for the "finsh" subscriber to fire; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // phone comes only from the Intent; a missing extra leaves it null, which the label shows
        // as an empty string but which is still passed unchanged to the requests.
        phone = getIntent().getStringExtra("phone");
        flag = getIntent().getStringExtra("flag");
        tv_phone.setText(TextUtils.isEmpty(phone)?"":phone);
        // The title extra is shown as the header and is also compared with "找回密码" to choose both
        // the confirm path and the SMS type.
        intentTitle=getIntent().getStringExtra("title");
        title.setText(intentTitle);
        tv_confirm.setText("下一步");
        // The code button is disabled and counting down as soon as the screen opens, before any
        // send from this screen; sendsms restarts the same countdown after each successful send.
        timer(60,tv_get_ems);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @ViewInject(R.id.tv_title)
    TextView title;//标题
    @ViewInject(R.id.et_confirm_ps)
    EditText et_confirm_ps;//登录密码
    @ViewInject(R.id.et_new_ps)
    EditText et_new_ps;//登录密码
    @ViewInject(R.id.tv_confirm)
    TextView tv_confirm;//确定
    @ViewInject(R.id.et_ems)
    EditText et_ems;//验证码
    private String intentTitle;//是否忘记密码
    @ViewInject(R.id.tv_get_ems)
    TextView tv_get_ems;//获取验证码
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    private String phone = "";//手机号码
    String flag="";

    /**
     * One handler serves back, get-code and confirm; the ids differ, so only one of the three if
     * blocks runs per click.
     */
    @Event({R.id.ll_left,R.id.tv_get_ems,R.id.tv_confirm})
    private void emsForgetOnclick(View v) {
        if(v.getId()==R.id.ll_left) {
            onBackPressed();//返回
        }
        if(v.getId()==R.id.tv_confirm) {//确定
            String newps = et_new_ps.getText().toString();
            String confirmps = et_confirm_ps.getText().toString();
            // Accepts 5 to 20 characters, none of them from the two excluded ranges of CJK
            // ideographs, so letters, digits, punctuation and spaces all pass. For example "ab_12"
            // matches, "abcd" is caught by the length check before the regex runs, and a
            // 21-character entry fails the regex.
            String regex = "^[^\u4E00-\u9FA5\uf900-\ufa2d]{5,20}$";//5-20位非中文字符
            Pattern pattern = Pattern.compile(regex);
            // The length check and the regex show the same message, so a too-short entry and an
            // entry that is too long or contains Chinese look alike to the user.
            if(newps.length()<5) {
                ToastUtils.showShort("登录密码格式错误：5-20字符内，字母、数字、下划线");
            }else if(!pattern.matcher(newps).matches()) {
                ToastUtils.showShort("登录密码格式错误：5-20字符内，字母、数字、下划线");
            }else if(!newps.equals(confirmps)) {
                ToastUtils.showShort("两次填写的密码不一致");
            }else {
                // In recovery mode the number is first verified on the server and the password
                // change follows in that callback. In any other mode nothing is sent here: the
                // code, password, phone and flag go to RegisterSetActvity under request code 1.
                if(intentTitle.equals("找回密码")) {
                    UserTipForChangePass(phone);//找回登录密码
                }else {
                    startActivityForResult(new Intent(this,RegisterSetActvity.class).putExtra("moblie",phone).
                            putExtra("ems",et_ems.getText().toString()).putExtra("pass",et_new_ps.getText().toString()).putExtra("flag",flag),1);//注册 下一步
                }
            }
        }
        if(v.getId()==R.id.tv_get_ems) {
            // UseType is 14 in recovery mode and 17 otherwise; the user id becomes a String by
            // concatenation with an empty string.
            sendsms(phone,intentTitle.equals("找回密码")?14:17,""+Util.getUserId());//发送验证码
        }
    }
    //发送手机验证码的倒计时
    public void timer(int intMillisInFuture, final TextView view){
        view.setEnabled(false);
        // The argument is in seconds and is scaled to milliseconds here. With 60 the timer runs
        // for 60000 ms and ticks every 1000 ms, and the label shows whole seconds left by integer
        // division, so 42700 ms shows 42s. onFinish restores the label and re-enables the view.
        countDownTimer = new CountDownTimer(intMillisInFuture*1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                view.setText("重新获取("+millisUntilFinished/1000+"s)");
            }
            @Override
            public void onFinish()
            {
                view.setText("获取验证码");
                view.setEnabled(true);
            }
        }.start();
    }
    /***********************************************网络请求******************************************************/
    /**
     * 找回登录密码,手机号码是否存在接口
     */
    private void UserTipForChangePass(String moblie) {
        // When the lookup succeeds, this loading dialog stays up through the follow-up
        // UserChangePassword request. It is dismissed on error, on a Result other than 1, or by
        // that second request's onFinished.
        Util.showDialog(getSupportFragmentManager());
        Http.UserTipForChangePass(moblie, new Callback.CommonCallback<String>() {
            // The body is only stored in onSuccess; xUtils calls onFinished after onSuccess or
            // onError, and all parsing happens there.
            public String result;//返回结果
            public boolean hasError = false;//请求网络是否报错

            @Override
            public void onSuccess(String str) {
                if (str != null) {
                    result = str;
                    LogUtil.e(TAG+"\t" + result);
                }
            }

            //当网络异常报错时
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Set before onFinished runs, so parsing is skipped after a failure; errors other
                // than HttpException and timeouts show no toast.
                hasError = true;
                Util.dismissLoading();
                if (arg0 instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (arg0 instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }
            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // If Result is present, the lookup returned a status instead of a user,
                        // and any value other than 1 shows Err. An object without Result is taken
                        // as the user record, and UserID, LoginID and UID are read from it.
                        if(!object.isNull("Result")) {
                            if (object.getInt("Result")!=1) {
                                Util.dismissLoading();
                                ToastUtils.showShort(object.getString("Err"));
                            }
                        }else {//无Result字段时返回用户信息,进入下一步
                            // ChangeType "2", with the code and the new password read from the
                            // fields at callback time rather than at click time.
                            UserChangePassword("2",et_ems.getText().toString(),et_new_ps.getText().toString(),object.getString("UserID"),object.getString("LoginID"),object.getString("UID"));//找回登录密码
                        }
                    } catch (JSONException jsonE) {
                        jsonE.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * 找回登录密码
     */
    private void UserChangePassword(String ChangeType,String VerifyStr,String NewPassword,String userid,String loginID,String Uid) {
        // Runs only after UserTipForChangePass has supplied the user id, login id and UID.
        Http.UserChangePassword(ChangeType,VerifyStr,NewPassword,userid,loginID,Uid,new Callback.CommonCallback<String>() {
            public String result;//返回结果
            public boolean hasError = false;//请求网络是否报错

            @Override
            public void onSuccess(String str) {
                if (str != null) {
                    result = str;
                    LogUtil.e(TAG+"\t" + result);
                }
            }

            //当网络异常报错时
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                hasError = true;
                Util.dismissLoading();
                if (arg0 instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (arg0 instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }
            @Override
            public void onFinished() {
                // Dismisses the dialog carried over from the lookup, whatever the outcome.
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if(!object.isNull("Result")) {
                            // On Result 1, RESULT_OK is set before onBackPressed so the caller
                            // receives it, and then the success toast shows. Other values show the
                            // server's Err text; a response without Result gets no feedback.
                            if (object.getInt("Result")==1) {//返回数据成功
                                setResult(RESULT_OK);
                                onBackPressed();
                                ToastUtils.showShort("修改登录密码成功");
                            }else {
                                ToastUtils.showShort(object.getString("Err"));
                            }
                        }
                    } catch (JSONException jsonE) {
                        jsonE.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * 发送验证码
     */
    private void sendsms(String moblie,final int UseType,String UserID) {
        // Unlike the other two requests, this one opens no loading dialog, though onFinished still
        // calls dismiss.
        Http.sendsms(moblie,UseType,UserID,new Callback.CommonCallback<String>() {
            public String result;//返回结果
            public boolean hasError = false;//请求网络是否报错

            @Override
            public void onSuccess(String str) {
                if (str != null) {
                    result = str;
                    LogUtil.e(TAG+"\t" + result);
                }
            }

            //当网络异常报错时
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                hasError = true;
                // There is no dismiss here because onFinished dismisses for every outcome.
                if (arg0 instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (arg0 instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }
            @Override
            public void onFinished() {
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if(!object.isNull("Result")) {
                            if (object.getInt("Result")==1) {//返回数据成功,进入下一步
                                ToastUtils.showShort("验证码发送成功");
                                // A successful send restarts the countdown, disabling the button
                                // again for 60 seconds.
                                timer(60,tv_get_ems);
                            }else {
                                ToastUtils.showShort(object.getString("Err"));
                            }
                        }
                    } catch (JSONException jsonE) {
                        jsonE.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView; cancelling the timer stops onTick from writing to
        // the view once the screen is gone.
        EventBus.getDefault().unregister(this);
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }
}
