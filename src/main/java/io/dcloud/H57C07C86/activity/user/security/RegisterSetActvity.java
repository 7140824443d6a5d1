/*
 * Finishes a registration through three chained requests. The confirm button checks that the two
 * pay password fields match and sends UserRegister. On Result 1, its Step starts GetLoginID, whose
 * Step stores the account answer and starts UserLogin with the password from the first step. A
 * successful login stores the user info, posts the refresh events, sets RESULT_OK and finishes.
 * One loading dialog covers the whole chain and is closed by whichever Step does not start another
 * request.
 */
package io.dcloud.H57C07C86.activity.user.security;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.entity.UserAccountMes;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import java.net.SocketTimeoutException;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册第二步：EmsForgetPsActivity hands over the mobile ("moblie"), the SMS code ("ems") and the
 * login password ("pass"); here the user adds the pay password, a security question with its
 * answer and QQ (all optional), then the account is registered and logged in, as
 * RegisterActivity does. On success RESULT_OK is set and "finsh" closes the earlier steps.
 */
@ContentView(R.layout.activity_register_set)
public class RegisterSetActvity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.et_payps)
    EditText et_payps;
    @ViewInject(R.id.et_vpayps)
    EditText et_vpayps;
    @ViewInject(R.id.sp_question)
    Spinner sp_question;
    @ViewInject(R.id.et_answer)
    EditText et_answer;
    @ViewInject(R.id.et_qq)
    EditText et_qq;

    private String moblie = "";
    private String ems = "";
    private String pass = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText("注册");
        // getStringExtra returns null when an extra is absent, which replaces the empty-string
        // defaults.
        moblie = getIntent().getStringExtra("moblie");
        ems = getIntent().getStringExtra("ems");
        pass = getIntent().getStringExtra("pass");
        ArrayAdapter<String> questions = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.protect_problems));
        questions.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_question.setAdapter(questions);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Event({R.id.ll_left, R.id.tv_confirm})
    private void registerSetOnclick(View view) {
        if (view.getId() == R.id.ll_left) {
            onBackPressed();
        }
        if (view.getId() == R.id.tv_confirm) {
            String payPass = et_payps.getText().toString();
            // The raw texts are compared untrimmed, so "123 " and "123" differ. Two empty fields
            // are equal, which lets the optional pay password be sent empty.
            if (!payPass.equals(et_vpayps.getText().toString())) {
                ToastUtils.showShort("两次填写的支付密码不一致");
                return;
            }
            String answer = et_answer.getText().toString().trim();
            // A question is only sent together with its answer.
            String question = TextUtils.isEmpty(answer) ? "" : sp_question.getSelectedItem().toString();
            UserRegister(payPass, question, answer, et_qq.getText().toString().trim());
        }
    }

    /**
     * Callback shared by the three steps: keeps the body, toasts network errors and hands a
     * parsed body to next(); any failure on the way closes the loading dialog.
     */
    private abstract class Step implements Callback.CommonCallback<String> {
        String result;
        /**
         * Each request builds a new Step, so these fields belong to that one request only.
         */
        boolean hasError = false;

        @Override
        public void onSuccess(String result) {
            // A null body leaves result null, which onFinished treats as a failure.
            if (result != null) {
                this.result = result;
                LogUtil.e(TAG + "\t" + result);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            hasError = true;
            // Other error types get no toast, but onFinished still closes the dialog.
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
            // xUtils calls onFinished after onSuccess or onError, so this is the one place that
            // decides whether the chain goes on. An exception thrown by next, such as a
            // JSONException from a malformed body, counts as stopping.
            boolean goesOn = false;
            if (!hasError && result != null) {
                try {
                    goesOn = next(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!goesOn) {
                Util.dismissLoading();
            }
        }

        /**
         * @return true when a further request was started, which then owns the loading dialog
         */
        abstract boolean next(String result) throws Exception;
    }

    /**
     * 注册
     */
    private void UserRegister(String payPass, String question, String answer, String qq) {
        // Shown only once, here. The later steps rely on it staying open until a Step returns
        // false or fails.
        Util.showDialog(getSupportFragmentManager());
        Http.UserRegister(moblie, pass, ems, payPass, question, answer, qq, new Step() {
            @Override
            boolean next(String result) throws Exception {
                JSONObject object = new JSONObject(result);
                // isNull guards getInt, which would throw on a missing or null Result.
                if (!object.isNull("Result") && object.getInt("Result") == 1) {
                    getLoginId(moblie);
                    return true;
                }
                ToastUtils.showShort(object.optString("Err", "注册失败"));
                return false;
            }
        });
    }

    /**
     * 获取数字ID，登录要用它
     */
    private void getLoginId(String id) {
        Http.GetLoginID(id, new Step() {
            @Override
            boolean next(String result) throws Exception {
                // The raw answer is stored before parsing, so it is kept even if parsing or the
                // login call below fails.
                SPHelper.saveUserAccountMes(RegisterSetActvity.this, result);
                UserAccountMes mes = GsonTools.changeGsonToBean(result, UserAccountMes.class);
                // pass is the login password handed over by the earlier step, not anything typed
                // on this page.
                Login(mes.getLoginID(), pass);
                return true;
            }
        });
    }

    /**
     * 注册成功直接登录
     */
    private void Login(String id, String ps) {
        Http.UserLogin(id, ps, "", new Step() {
            @Override
            boolean next(String result) throws Exception {
                JSONObject object = new JSONObject(result);
                // optString turns a numeric 1 and a string "1" alike into "1", so either form
                // counts as success.
                if ("1".equals(object.optString("Result"))) {
                    // Stored before the events go out, so any handler that reads the stored user
                    // info while handling them finds the new login.
                    SPHelper.saveUserInfo(RegisterSetActvity.this, result);
                    EventBus.getDefault().post(true, "IncompleteData");
                    EventBus.getDefault().post(0, "LoginSucceed");
                    EventBus.getDefault().post("", "RefreshADD");
                    EventBus.getDefault().post("", "finsh");
                    ToastUtils.showShort("注册并登录成功");
                    // Set before finish so the starting activity receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The account exists now; only the automatic login failed.
                    ToastUtils.showShort(object.optString("Err", "注册成功，请登录"));
                }
                // Both branches end the chain, so the dialog closes whether or not the login
                // worked.
                return false;
            }
        });
    }
}
