/*
 * Lets the user change the login password from three fields: a verification string, the new
 * password and its repeat. Each edit to any field reruns afterTextChanged, which enables the
 * confirm button only while all three fields are non-empty. Confirming checks that the two
 * passwords match, shows the loading dialog and calls Http.UserChangePassword with the user id,
 * login id and uid from Util. The anonymous callback saves the response in onSuccess or sets an
 * error flag in onError. It acts on the response only in onFinished, which xUtils runs after
 * either of them.
 */
package io.dcloud.H57C07C86.activity.user.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_set_login_ps)
public class SetLoginPsActivity extends BaseActivity implements TextWatcher{

    @ViewInject(R.id.tv_title)
    TextView title;

    @ViewInject(R.id.et_verifystr)
    EditText et_verifystr;

    @ViewInject(R.id.et_newps)
    EditText et_newps;

    @ViewInject(R.id.et_vpps)
    EditText et_vpps;

    @ViewInject(R.id.tv_confirm)
    TextView tv_confirm;


    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(R.string.set_loginps_title);
    }

    @Override
    protected void setListener() {
        // The activity is the single watcher for all three fields, so an edit in any one of them
        // re-checks all three lengths together.
        et_verifystr.addTextChangedListener(this);
        et_newps.addTextChangedListener(this);
        et_vpps.addTextChangedListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    /**
     * One handler serves three ids; they are separate ifs, not else-if, but a view has one id so
     * only one branch runs per click.
     */
    @Event({R.id.ll_left, R.id.tv_to_fogetps, R.id.tv_confirm})
    private void setLoginPsOnclick(View view){
        if(view.getId() == R.id.ll_left){
            onBackPressed();
        }
        if(view.getId() == R.id.tv_to_fogetps){
            // Passes the extra "Type" set to 1 to ForgetPsActivity; how that screen reads it is
            // not shown here.
            startActivity(new Intent(this, ForgetPsActivity.class).putExtra("Type",1));
        }
        if(view.getId() == R.id.tv_confirm){
            String VerifyStr = et_verifystr.getText().toString();
            String NewPassword = et_newps.getText().toString();
            String VPassword = et_vpps.getText().toString();

            // Only equality is checked here; a field left empty is handled only through
            // afterTextChanged disabling the button.
            if(!NewPassword.equals(VPassword)){
                ToastUtils.showShort("两次填写的密码不一致");
                return;
            }
            UserChangePassword("0", VerifyStr, NewPassword);
        }

    }


    private void UserChangePassword(String ChangeType, String VerifyStr, String NewPassword) {
        Util.showDialog(getSupportFragmentManager());
        // The numeric user id is turned into a String by concatenating it with an empty string.
        Http.UserChangePassword(ChangeType, VerifyStr, NewPassword, "" + Util.getUserId(),
                Util.getLoginID(), Util.getUid(), new Callback.CommonCallback<String>() {
                    // These fields live on the callback object, carrying the response and the
                    // error flag from onSuccess or onError over to onFinished.
                    public String result;
                    public boolean hasError = false;

                    @Override
                    public void onSuccess(String result) {
                        // A null response leaves result null, so onFinished then shows nothing.
                        if (result != null) {
                            this.result = result;
                            LogUtil.e(TAG + "\t" + this.result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        hasError = true;
                        Util.dismissLoading();
                        // Only HTTP errors and socket timeouts get a toast; any other failure
                        // closes the dialog silently.
                        if (ex instanceof HttpException) { // 网络错误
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
                        // The JSON is parsed only when no error was flagged and a response was
                        // stored.
                        if (!hasError && result != null) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // A response without a "Result" key, or with a null one, ends with
                                // no message at all.
                                if (!object.isNull("Result")) {
                                    if (object.getInt("Result") != 1) {
                                        ToastUtils.showShort(object.getString("Err"));
                                    } else {
                                        onBackPressed();
                                        ToastUtils.showShort("修改登录密码成功");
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int vfLen = et_verifystr.getText().length();
        int newpsLen = et_newps.getText().length();
        int vppsLen = et_vpps.getText().length();
        // Example: verification "1234", new password "abc" and an empty repeat give lengths 4, 3,
        // 0, so the button is disabled and grey.
        tv_confirm.setEnabled(vfLen > 0 && newpsLen >0 && vppsLen >0);
        tv_confirm.setBackgroundResource(vfLen > 0 && newpsLen >0 && vppsLen >0?
                R.drawable.btn_cricle_blue:R.drawable.btn_cricle_gray);
    }
}
