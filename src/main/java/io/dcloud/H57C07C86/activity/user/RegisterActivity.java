/*
 * Runs a two-step phone sign-up screen: the first layout takes a phone number, the second takes a
 * verification code and a password, and layoutType records which one is shown. Pressing next on
 * step one asks the server whether the number is free and, if it is, requests a code, then
 * switches to step two and starts a 60-second resend countdown. Pressing next on step two
 * registers, fetches the account's login ID, logs in with that ID and the typed password, then
 * broadcasts tagged events and leaves. Each request uses an xUtils callback that keeps the body
 * from onSuccess, sets hasError in onError and acts on the parsed JSON in onFinished, and each
 * step starts the next one from there.
 */
package io.dcloud.H57C07C86.activity.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.entity.UserAccountMes;
import io.dcloud.H57C07C86.utils.AnimationUtil;
import io.dcloud.H57C07C86.utils.GsonTools;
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

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements TextWatcher {

    /**
     * Replaced in initView by the launching intent's "flag" extra, which is null when the intent
     * carries no such extra.
     */
    String flag = "";

    @ViewInject(R.id.tv_title)
    TextView title;

    @ViewInject(R.id.tv_get_ems)
    TextView tv_get_ems;

    @ViewInject(R.id.et_login_ps)
    EditText et_login_ps;

    @ViewInject(R.id.et_account)
    EditText et_account;

    @ViewInject(R.id.et_ems)
    EditText et_ems;

    @ViewInject(R.id.iv_delete)
    ImageView iv_delete;

    @ViewInject(R.id.iv_eye)
    ImageView iv_eye;

    @ViewInject(R.id.ll_reg)
    LinearLayout ll_reg;

    @ViewInject(R.id.tv_next)
    TextView tv_next;

    @ViewInject(R.id.ll_ps)
    LinearLayout ll_ps;

    /**
     * Only changeLayout writes it. JudgeBtnLoginState and LoginOnlick read it to choose which
     * fields gate the button and which request the next button sends.
     */
    private int layoutType = 1;// 1-手机号码输入界面 2-验证码密码输入界面

    /**
     * Mirrors whether the password is shown as plain text. showPs is its only writer, so the eye
     * toggle can flip it.
     */
    private boolean showEye = false;// 显示密码眼

    /**
     * Becomes true on the first tap of the eye and never goes back to false, which stops
     * onTextChanged from forcing the password visible after the user has chosen.
     */
    private boolean Manual = false;// 手动点击眼睛

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        title.setText("注册");
        et_account.addTextChangedListener(this);
        et_ems.addTextChangedListener(this);
        et_login_ps.addTextChangedListener(this);
        flag = getIntent().getStringExtra("flag");
    }

    @Override
    protected void setListener() {
        //空白方法
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        //空白方法
    }

    @Event({R.id.ll_left, R.id.ll_click_eye, R.id.tv_get_ems, R.id.iv_delete, R.id.tv_next})
    private void LoginOnlick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                // On step two the back arrow returns to step one instead of leaving, and the code
                // and password already typed stay in their fields.
                if (layoutType == 2) {// 第二个布局返回到第一个布局
                    layoutType = 1;
                    changeLayout(1);
                } else {
                    onBackPressed();
                }
                break;
            case R.id.iv_delete:// 点击手机号码右边的“×”图标
                et_account.setText("");
                break;
            case R.id.ll_click_eye:
                Manual = true;
                // Flips the current state: with showEye false this calls showPs(true), and the
                // next tap calls showPs(false).
                showPs(showEye ? false : true);
                break;
            case R.id.tv_next:
                if (layoutType == 1) {// 输入手机号码
                    // Step one only checks the number and requests a code; the next step does not
                    // appear until sendsms succeeds.
                    DataValid(et_account.getText().toString());
                } else {// 输入验证码
                    // The four trailing arguments are always empty strings, so registration sends
                    // only the phone, password and code.
                    UserRegister(et_account.getText().toString(), et_login_ps.getText().toString(), et_ems.getText().toString(), "", "", "", "");
                }
                break;

        }
    }

    /**
     * 画面层级切换
     *
     * @param type
     */
    public void changeLayout(int type) {
        // Setting layoutType here means sendsms can move to step two with this single call.
        layoutType = type;
        ll_ps.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        ll_reg.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // The layout being shown gets the appear animation and the other gets the disappear
        // animation, so the two views cross over.
        ll_ps.setAnimation(type == 2 ? AnimationUtil.appearAnimationSet() : AnimationUtil.disappearAnimationSet());
        ll_reg.setAnimation(type == 1 ? AnimationUtil.appearAnimationSet() : AnimationUtil.disappearAnimationSet());
        // The button rule differs per step, so it is recomputed right after switching; otherwise
        // it would keep step one's label and enabled state.
        JudgeBtnLoginState();
    }

    /**
     * 判断下一步按钮是否可点击
     */
    private void JudgeBtnLoginState() {
        int a = et_account.getText().length();
        int b = et_ems.getText().length();
        int c = et_login_ps.getText().length();
        // The clear icon shows only while the phone field has text, because clearing an empty
        // field does nothing.
        iv_delete.setVisibility(a == 0 ? View.GONE : View.VISIBLE);

        if (layoutType == 1) {
            tv_next.setText("确认");
            tv_next.setBackgroundResource(a == 0 ? R.drawable.btn_cricle_gray : R.drawable.btn_cricle_blue);
            // Step one needs only the phone: for example "138" gives a = 3, a blue and enabled
            // button.
            tv_next.setEnabled(a == 0 ? false : true);
        } else {
            tv_next.setText("注册");
            tv_next.setBackgroundResource(c == 0 || b == 0 ? R.drawable.btn_cricle_gray : R.drawable.btn_cricle_blue);
            // Step two needs both fields: code "1234" (b = 4) with an empty password (c = 0) gives
            // a gray, disabled button.
            tv_next.setEnabled(c == 0 || b == 0 ? false : true);
        }
    }

    /**
     * 密码可见不可见 眼睛切换
     *
     * @param isShow
     */
    private void showPs(boolean isShow) {
        showEye = isShow;
        // HideReturnsTransformationMethod shows the text as typed, and
        // PasswordTransformationMethod masks it with dots.
        et_login_ps.setTransformationMethod(isShow ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        iv_eye.setImageResource(isShow ? R.mipmap.icon_open_eye : R.mipmap.icon_close_eye);
    }

    /**
     * 验证码60秒倒计时
     *
     * @param time
     * @param view
     */
    private CountDownTimer countDownTimer;

    public void timer(int time, final TextView view) {
        // The view stays disabled for the whole countdown, so no second code request can start
        // until onFinish enables it again.
        view.setEnabled(false);
        view.setTextColor(ContextCompat.getColor(this, R.color.text_color_hit));
        // time is in seconds, so timer(60, …) runs 60,000 ms with a tick every 1,000 ms.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            // Integer division rounds down: 59,980 ms left shows as "59秒后重新获取", so the first tick
            // usually reads 59 rather than 60.
            public void onTick(long millisUntilFinished) {
                //剩余秒
                view.setText((millisUntilFinished / 1000) + "秒后重新获取");
            }

            public void onFinish() {
                view.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.text_color_blue));
                view.setText("获取验证码");
                view.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The same watcher serves all three fields, so any edit re-evaluates the button and the
        // delete icon.
        JudgeBtnLoginState();
        // While the password field has focus, each edit keeps focus there and puts the cursor at
        // its end; edits in the phone or code fields leave focus where it is.
        if (et_login_ps.isFocused()) {
            et_login_ps.requestFocus();
            et_login_ps.setSelection(et_login_ps.getText().toString().length());
        }
        // The password is shown in plain text as soon as it has any character, until the user taps
        // the eye: after that, Manual keeps whatever state they picked.
        int len = et_login_ps.getText().toString().length();
        if (len > 0 && !Manual)
            showPs(true);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 验证手机号码是否已经注册
     */
    private void DataValid(final String phone) {
        // Opens the loading dialog for the whole step-one chain. It is closed here on error or an
        // already-registered reply, otherwise in sendsms's onFinished.
        Util.showDialog(getSupportFragmentManager());
        Http.DataValid(phone, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                // A null body leaves result null, so onFinished returns without acting.
                if (result == null)
                    return;
                this.result = result;
                LogUtil.e(TAG + "\t" + this.result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                Util.dismissLoading();
                // Only these two exception types show a message; other failures just set hasError,
                // and onFinished then skips its work.
                if (ex instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after either onSuccess or onError, so the flag and the stored
                // body decide whether there is a reply to parse.
                if (hasError || result == null)
                    return;
                try {
                    JSONObject object = new JSONObject(result);
                    // If Result is missing or JSON null, neither branch runs.
                    if (!object.isNull("Result")) {
                        if (object.getInt("Result") != 1) {
                            Util.dismissLoading();
                            ToastUtils.showShort("该手机已被注册，请更换其它手机");
                        } else {
                            // The dialog is left open on purpose here, and sendsms closes it when
                            // its own request finishes.
                            sendsms(phone);//获取验证码
                        }
                    }
                } catch (JSONException jsonE) {
                    jsonE.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void sendsms(String phone) {
        // The fixed argument 17 goes to Http.sendsms as it is.
        Http.sendsms(phone, 17, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result == null)
                    return;
                this.result = result;
                LogUtil.e(TAG + "\t" + this.result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Util.dismissLoading();
                hasError = true;
                if (ex instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismissed before any check, so the dialog opened in DataValid closes whatever
                // the outcome.
                Util.dismissLoading();
                if (hasError || result == null)
                    return;
                try {
                    JSONObject object = new JSONObject(result);
                    if (!object.isNull("Result")) {
                        if (object.getInt("Result") != 1) {
                            // Result -5 gets a fixed "too frequent" message; any other value other
                            // than 1 shows the server's Err text.
                            if (object.getInt("Result") == -5) {
                                ToastUtils.showShort("操作频繁，请稍后再进行操作！");
                            } else {
                                ToastUtils.showShort(object.getString("Err"));
                            }
                        } else {
                            ToastUtils.showShort("验证码发送成功");
                            // Step two is shown before the countdown starts on tv_get_ems, the
                            // resend control on that layout.
                            changeLayout(2);
                            timer(60, tv_get_ems);// 验证码倒计时
                        }
                    }
                } catch (JSONException jsonE) {
                    jsonE.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 注册
     */
    private void UserRegister(String Mobile, String Pass, String VerifyStr, String PayPassword, String Question, String Answer, String QQ) {
        // This dialog stays open through getLoginId and is closed on any error, on a failed
        // registration, or in Login's onFinished.
        Util.showDialog(getSupportFragmentManager());
        Http.UserRegister(Mobile, Pass, VerifyStr, PayPassword, Question, Answer, QQ, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result == null)
                    return;
                this.result = result;
                LogUtil.e(TAG + "\t" + this.result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                Util.dismissLoading();
                if (ex instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (hasError || result == null)
                    return;
                try {
                    JSONObject object = new JSONObject(result);
                    if (!object.isNull("Result")) {
                        if (object.getInt("Result") != 1) {
                            Util.dismissLoading();
                            ToastUtils.showShort(object.getString("Err"));
                        } else {
                            // The phone number is read again from et_account at this moment, not
                            // taken from the Mobile argument.
                            getLoginId(et_account.getText().toString());// 获取数字ID
                        }
                    }
                } catch (JSONException jsonE) {
                    jsonE.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 获取数字ID
     */
    private void getLoginId(String id) {
        // Closes the dialog only on error; on success control passes straight to Login, which
        // closes it.
        Http.GetLoginID(id, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result == null)
                    return;
                this.result = result;
                LogUtil.e(TAG + this.result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                Util.dismissLoading();
                if (ex instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (hasError || result == null)
                    return;
                // The raw JSON is stored first, then parsed into UserAccountMes for its LoginID.
                SPHelper.saveUserAccountMes(RegisterActivity.this, result);
                UserAccountMes mUerAccoutMes = GsonTools.changeGsonToBean(result, UserAccountMes.class);
                // Logs in with the server's login ID and the password text as it is in the field
                // now.
                Login(mUerAccoutMes.getLoginID(), et_login_ps.getText().toString());
            }

        });
    }

    /**
     * 注册成功直接登录
     */
    private void Login(String id, String ps) {
        Http.UserLogin(id, ps, "", new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result == null)
                    return;
                this.result = result;
                LogUtil.e(TAG + this.result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                Util.dismissLoading();
                if (ex instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the dialog opened in UserRegister, whatever the login outcome.
                Util.dismissLoading();
                if (hasError || result == null)
                    return;
                try {
                    JSONObject object = new JSONObject(result);
                    // getString turns a numeric 1 into "1", so both numeric and string Result
                    // values match; a missing Result throws JSONException, which the catch below
                    // handles.
                    if (object.getString("Result").equals("1")) {// 登陆成功
                        //保存用户信息
                        SPHelper.saveUserInfo(RegisterActivity.this, result);
                        // 更新ClientId
                        ClientIdUpdate(SPHelper.getFixedString(MyApplication.getInstance(), "ClientIdUpdate", ""));
                        // Each post carries a tag that subscribers on the simple EventBus match
                        // on, telling them that a login happened.
                        EventBus.getDefault().post(true, "IncompleteData");
                        EventBus.getDefault().post(0, "LoginSucceed");
                        EventBus.getDefault().post("", "RefreshADD");
                        EventBus.getDefault().post("", "finsh");
                        // Records the sign-in with the analytics agent under the uid that
                        // Util.getUid returns.
                        MobclickAgent.onProfileSignIn(Util.getUid());// 友盟统计登录
                        ToastUtils.showShort("注册并登录成功");
                        // Leaves the screen only after a successful login.
                        onBackPressed();
                    } else {
                        // When login fails and the reply has no Err field, no message is shown.
                        if (!object.isNull("Err")) {
                            ToastUtils.showShort(object.getString("Err"));// 登录失败
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * ClientId更新
     */
    private void ClientIdUpdate(String cid) {
        // Runs without a dialog, and nothing in its reply changes the screen, so the success path
        // in Login does not wait for it.
        Http.ClientIdUpdate(cid, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result == null)
                    return;
                this.result = result;
                LogUtil.e(TAG + "\t" + this.result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    httpEx.getCode();
                    httpEx.getMessage();
                    httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (hasError || result == null)
                    return;
                try {
                    JSONObject object = new JSONObject(result);
                    if (!object.isNull("Result")) {
                        if (object.getInt("Result") != 1) {

                        } else {

                        }
                    }
                } catch (JSONException jsonE) {
                    jsonE.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDownTimer is null if no code was ever requested. Cancelling stops onTick and
        // onFinish from touching views after the activity is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();

    }
}
