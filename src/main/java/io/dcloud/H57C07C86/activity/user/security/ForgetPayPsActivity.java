/*
 * Resets the transaction password using an SMS code sent to the bound mobile number read from
 * stored user info. The confirm button starts gray and disabled. The activity, acting as
 * TextWatcher on all three fields, enables it only while every field has text. Get-code sends SMS
 * type 15, and a successful send starts the 60-second countdown kept in countDownTimer. Confirm
 * checks that the passwords match and calls UserChangePayPassword; on success it posts the "finsh"
 * EventBus event, which closes subscribers such as EmsForgetPsActivity, and then goes back.
 */
package io.dcloud.H57C07C86.activity.user.security;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改交易密码
 */
@ContentView(R.layout.activity_forget_payps)
public class ForgetPayPsActivity extends BaseActivity implements TextWatcher {

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(R.string.reset_payps_title);
        // Gray and disabled at first because all three fields are empty; afterTextChanged controls
        // the button from here on.
        tv_confirm.setBackgroundResource(R.drawable.btn_cricle_gray);
        tv_confirm.setEnabled(false);
        // The full number is sent in requests, while the label shows it in the form returned by
        // Util.setMoblie.
        moblie = SPHelper.getUserInfoList(this).getBindMobile();
        tv_phone.setText(Util.setMoblie(moblie));
    }

    @Override
    protected void setListener() {
        // The same watcher is attached to all three fields, so any edit rechecks every length.
        et_ems.addTextChangedListener(this);
        et_new_ps.addTextChangedListener(this);
        et_confirm_ps.addTextChangedListener(this);


    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @ViewInject(R.id.tv_title)
    TextView title;//标题
    @ViewInject(R.id.et_confirm_ps)
    EditText et_confirm_ps;//确认密码
    @ViewInject(R.id.et_new_ps)
    EditText et_new_ps;//新密码
    @ViewInject(R.id.tv_confirm)
    TextView tv_confirm;//确定
    @ViewInject(R.id.et_ems)
    EditText et_ems;//验证码
    /**
     * Filled in initView from stored user info and used as the target of the SMS request.
     */
    private String moblie;//手机号码
    @ViewInject(R.id.tv_get_ems)
    TextView tv_get_ems;//获取验证码
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @Event({R.id.ll_left,R.id.tv_get_ems,R.id.tv_confirm})
    private void forgetPayPsOnclick(View v) {
        if(v.getId()==R.id.ll_left) {
            onBackPressed();//返回
        }
        if(v.getId()==R.id.tv_get_ems) {
            // Type 15 for this flow, using the Http.sendsms overload that takes no user id.
            sendsms(moblie,15);//发送验证码
        }
        if(v.getId()==R.id.tv_confirm) {//确定
            String VerifyStr = et_ems.getText().toString();
            String NewPassword = et_new_ps.getText().toString();
            String VPassword = et_confirm_ps.getText().toString();
            // Only equality is checked on this screen, with no length or format rule; a rejection
            // from the server shows its Err text.
            if(!NewPassword.equals(VPassword)) {
                ToastUtils.showShort("两次填写的密码不一致");
            }else {
                // ChangeType "1", with the SMS code and the new password.
                UserChangePayPassword("1",VerifyStr,NewPassword);
            }
        }
    }
    /**
     * 发送验证码
     */
    private void sendsms(String moblie,final int UseType) {
        // The dialog is shown before the request and dismissed in both onError and onFinished.
        Util.showDialog(getSupportFragmentManager());
        Http.sendsms(moblie,UseType,new Callback.CommonCallback<String>() {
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
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            // Result 1 confirms the send and starts the countdown. -5 gets a fixed
                            // "too frequent" message instead of the server text, and any other
                            // value shows Err.
                            if (object.getInt("Result") == 1) {//返回数据成功,进入下一步
                                ToastUtils.showShort("验证码发送成功");
                                timer(60,tv_get_ems);
                            } else {
                                if (object.getInt("Result") == -5)
                                    ToastUtils.showShort("操作频繁，请稍后再进行操作！");
                                else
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
     * 发送手机验证码的倒计时
     * @param intMillisInFuture
     * @param view
     */
    private CountDownTimer countDownTimer;
    /**
     * Same countdown as the login-password screen: seconds are scaled by 1000, so 60 gives 60000
     * ms. The label shows the whole seconds left, and onFinish re-enables the button.
     */
    public void timer(int intMillisInFuture, final TextView view){
        view.setEnabled(false);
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
    private void UserChangePayPassword(String ChangeType,String VerifyStr,String NewPassword) {
        // The dialog is dismissed both in onError and again in onFinished, which runs after it.
        Util.showDialog(getSupportFragmentManager());
        Http.UserChangePayPassword(ChangeType,VerifyStr,NewPassword,new Callback.CommonCallback<String>() {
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
                Util.dismissLoading();
                hasError = true;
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
                        if (!object.isNull("Result")) {
                            // Even on success, the toast shows the server's Err field. The "finsh"
                            // post then closes every subscriber registered for that tag before
                            // this screen goes back.
                            if (object.getInt("Result") == 1) {//返回数据成功,进入下一步
                                ToastUtils.showShort(object.getString("Err"));
                                EventBus.getDefault().post("finsh","finsh");
                                onBackPressed();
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
        // This activity only posts to EventBus and never registers, so there is nothing to
        // unregister; cancelling the timer stops updates to a destroyed view.
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int len1 = et_ems.getText().length();
        int len2 = et_new_ps.getText().length();
        int len3 = et_confirm_ps.getText().length();
        // For example, code "1234", new password "abc" and an empty confirm field give len3 0, so
        // the button stays gray and disabled. One confirm character turns it blue and enabled.
        // Both lines use the same condition, so colour and enabled state always agree.
        tv_confirm.setBackgroundResource((len1 > 0 && len2 > 0 && len3 > 0) ? R.drawable.btn_cricle_blue : R.drawable.btn_cricle_gray);
        tv_confirm.setEnabled(len1 > 0 && len2 > 0 && len3 > 0);
    }
}
