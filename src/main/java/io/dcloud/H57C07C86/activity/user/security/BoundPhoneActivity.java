/*
 * Screen for binding a phone number to the account, or for replacing a bound one in two stages.
 * With a stored number, the number field shows Util.setMoblie's rendering of it and is locked. The
 * user first requests a code for that number and checks it through UserVerifySpecial; the success
 * dialog's listener then sets VerificationS and empties and unlocks the field for a new number. In
 * that state, or when nothing was bound, confirm calls UserBindMobile with the typed number and
 * code. afterTextChanged enables confirm, and each successful code send locks the request button
 * for 60 seconds.
 */
package io.dcloud.H57C07C86.activity.user.security;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.QuestionDialog;
import io.dcloud.H57C07C86.wight.MyClickText;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 绑定手机
 */
@ContentView(R.layout.activity_bound_phone)
public class BoundPhoneActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.tv_get_ems)
    TextView tv_get_ems;
    @ViewInject(R.id.tv_confirm)
    TextView tv_confirm;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.tv_official)
    TextView tv_official;
    @ViewInject(R.id.et_ems)
    EditText et_ems;
    /**
     * The current resend countdown. timer() replaces it after each successful send, and it is
     * cancelled on the stage switch and in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * The raw stored bound number; empty means a first binding. It is cleared on the stage switch,
     * and afterTextChanged then mirrors the typed number into it.
     */
    private String phone;
    /**
     * Set once the old number has passed verification. It selects the bind path in the confirm
     * handler and the stricter two-field rule in afterTextChanged.
     */
    boolean VerificationS = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(R.string.bund_phone_title);
        // The raw number is kept here because later code requests send phone, not the field text,
        // which holds Util.setMoblie's rendering.
        phone = SPHelper.getUserInfoList(this).getBindMobile();
        // Confirm starts disabled and grey until afterTextChanged sees the required input.
        tv_confirm.setEnabled(false);
        tv_confirm.setBackgroundResource(R.drawable.btn_cricle_gray);
        if (!TextUtils.isEmpty(phone)) {
            et_phone.setText(Util.setMoblie(phone));
            // The field is locked so the shown bound number cannot be edited before it is
            // verified.
            et_phone.setFocusable(false);
            tv_confirm.setText("更换绑定手机");
        } else {
            tv_confirm.setText("绑定手机");
        }

        initialText(BoundPhoneActivity.this, tv_official, "800000000");
    }

    @Override
    protected void setListener() {
        et_ems.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    private void initialText(Context context, TextView view, final String qq) {
        String btHint = view.getText().toString();
        SpannableString spanS = new SpannableString(btHint);
        // The link spans from just after the first '询' up to the first '或' in the layout text. For
        // example, in "请咨询客服或致电", only "客服" becomes clickable. The text must contain '询' before
        // '或'; otherwise the range is invalid and setSpan throws.
        int index = btHint.indexOf("询") + 1;
        int last = btHint.indexOf("或");
        spanS.setSpan(new MyClickText(new View.OnClickListener() {
            public void onClick(View v) {
                Util.toKeFu(BoundPhoneActivity.this, "当前版本：" + Util.getVersionName(BoundPhoneActivity.this) + "安卓原生示例应用绑定手机", Constants.QYGroupId2);
            }
        }, BoundPhoneActivity.this, ContextCompat.getColor(this, R.color.text_color_blue)), index, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spanS);
        // Without LinkMovementMethod, the clickable span would not receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Event({R.id.tv_get_ems, R.id.tv_confirm, R.id.ll_left})
    private void setBoundPhoneOnclick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_ems:
                // The field, not phone, is checked. In the locked stage the field holds the
                // rendered bound number, so this passes there too.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showShort("请输入手机号码");
                } else {
                    // The code goes to the stored number when one exists, else to the typed one.
                    // UseType is 19 only while a bound number exists and is unverified. Every
                    // other case uses 11: a first binding, where phone is empty, or after
                    // verification, where phone equals the typed number.
                    sendsms(TextUtils.isEmpty(phone) ? et_phone.getText().toString() : phone, !VerificationS && !TextUtils.isEmpty(phone) ? 19 : 11);
                }
                break;
            case R.id.tv_confirm:
                // A first binding, or one after the old number passed verification, binds
                // directly. Otherwise the code is first checked against the old number. The "4"
                // and "3" strings are passed to the server as they are.
                if (VerificationS || TextUtils.isEmpty(phone)) {
                    UserBindMobile("4", et_phone.getText().toString(), et_ems.getText().toString());
                } else {
                    UserVerifySpecial("3", et_ems.getText().toString());
                }
                break;
            case R.id.ll_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Disables the given view and shows the remaining whole seconds, re-enabling it when time
     * seconds have passed. For example, time 60 builds a 60000 ms timer ticking every 1000 ms, so
     * the label counts down from about 60s before returning to "获取验证码".
     */
    public void timer(int time, TextView timer) {
        timer.setEnabled(false);
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                timer.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                timer.setText("获取验证码");
                timer.setEnabled(true);
            }
        };

        countDownTimer.start();
    }

    private void sendsms(String phone, int UseType) {
        // The response is stored in onSuccess and parsed in onFinished, which xUtils calls after
        // success, error or cancel. hasError keeps a failed request from being parsed.
        Http.sendsms(phone, UseType, "0", new CommonCallback<String>() {
            String result;
            boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + result);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback){
        hasError= true;
        if(ex instanceof HttpException){
        ToastUtils.showShort("网络异常，请检查后重试");
    }else if(ex instanceof SocketTimeoutException){
        ToastUtils.showShort("网络请求超时，请检查后重试");
    }
}

        @Override
        public void onCancelled(CancelledException cex){
}

        @Override
        public void onFinished(){
        Util.dismissLoading();
        if(!hasError && result != null){
        try{
        JSONObject object=new JSONObject(result);
        // A missing or null Result shows nothing. Result 1 starts the 60-second resend lockout on
        // the code button, and any other value shows the server's Err text.
        if(!object.isNull("Result")){
        if(object.getInt("Result")!=1){
        ToastUtils.showShort(object.getString("Err"));
    }else{
        ToastUtils.showShort("验证码发送成功");
        timer(60,tv_get_ems);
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
     * 原绑定手机发送验证手机验证
     */
    private void UserVerifySpecial(String VerifyType/*3*/, String VerifyStr) {
        // The loading dialog shown here is dismissed in onError and again in onFinished, so an
        // error path calls dismissLoading twice.
        Util.showDialog(getSupportFragmentManager());
        Http.UserVerifySpecial(VerifyType, VerifyStr, new CommonCallback<String>() {
            String result;
            boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + result);
                }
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
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") != 1) {
                                ToastUtils.showShort(object.getString("Err"));
                            } else {
                                // Success binds nothing yet. The dialog reports back through
                                // successListener, which moves the screen to new-number entry.
                                QuestionDialog.create(4, "原手机验证成功，请立即绑定新手机！请在此界面继续操作完成新手机的绑定，否则仍将保持原手机绑定。")
                                        .setRechargeOnclickListener(successListener)
                                        .show(getSupportFragmentManager(), "");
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
     * Moves the screen to the new-number stage. It marks the old number verified, empties and
     * unlocks the number field, clears phone and the code, and cancels any running countdown. The
     * code button is re-enabled so a code can be sent to the new number at once, while confirm
     * stays disabled until both fields are filled.
     */
    private QuestionDialog.RechargeOnclickListener successListener = new QuestionDialog.RechargeOnclickListener() {
        @Override
        public void Recharge(String pass) {
            VerificationS = true;
            et_phone.setText("");
            et_phone.clearFocus();
            // setFocusable(false) in initView also cleared touch-mode focusability, so it must be
            // restored before requestFocus can take effect.
            et_phone.setFocusableInTouchMode(true);
            et_phone.requestFocus();
            tv_confirm.setText("绑定新手机");
            tv_confirm.setEnabled(false);
            tv_confirm.setBackgroundResource(R.drawable.btn_cricle_gray);
            // Emptying et_phone above has already run afterTextChanged with VerificationS true.
            // Later edits refill phone from the field, so sendsms targets the typed number.
            phone = "";
            et_ems.setText("");
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            tv_get_ems.setEnabled(true);
            tv_get_ems.setText("获取验证码");

        }
    };

    /**
     * 绑定手机
     */
    private void UserBindMobile(String BindType/*4*/, final String BindMobile, String VerifyStr) {
        Util.showDialog(getSupportFragmentManager());

        Http.UserBindMobile(BindType, BindMobile, VerifyStr, new CommonCallback<String>() {
            String result;
            boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + result);
                }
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
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") != 1) {
                                ToastUtils.showShort(object.getString("Err"));
                            } else {
                                // On success, the activity closes with RESULT_OK and posts true
                                // under the "getUserInfo" tag so that EventBus subscribers to that
                                // tag are notified.
                                setResult(RESULT_OK);
                                onBackPressed();
                                EventBus.getDefault().post(true, "getUserInfo");
                                ToastUtils.showShort("绑定新手机成功");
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
        // Stopping the countdown keeps its callbacks from touching views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after edits in either field, since both register this watcher. Before verification,
        // only a code is needed because the number is fixed. After verification, both fields must
        // be non-empty, and phone is kept equal to the typed number.
        int user_ems = et_ems.getText().length();
        if (VerificationS) {
            int user_phone = et_phone.getText().length();
            phone = et_phone.getText().toString();
            tv_confirm.setEnabled(user_ems > 0 && user_phone > 0);
            tv_confirm.setBackgroundResource(user_ems > 0 && user_phone > 0 ? R.drawable.btn_cricle_blue : R.drawable.btn_cricle_gray);
        } else {
            tv_confirm.setEnabled(user_ems > 0);
            tv_confirm.setBackgroundResource(user_ems > 0 ? R.drawable.btn_cricle_blue : R.drawable.btn_cricle_gray);
        }
    }
}
