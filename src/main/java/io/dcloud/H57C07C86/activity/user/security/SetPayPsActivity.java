/*
 * Lets the user set or change the payment password, in one of two modes chosen in setListener.
 * When Util.getHavePayPass() returns "0", type is 0: the top and old-password rows are hidden, the
 * hints are swapped and the verification field is ignored. Any other value gives type 1, where all
 * three fields must be filled. The activity registers with EventBus in setListener and unregisters
 * in onDestroy. A String posted with tag "finsh" closes it. Confirming sends the new password
 * through Http.UserChangePayPassword, and a success in type 0 also posts two EventBus events
 * before going back.
 */
package io.dcloud.H57C07C86.activity.user.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import java.net.SocketTimeoutException;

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

@ContentView(R.layout.activity_set_payps)
public class SetPayPsActivity extends BaseActivity implements TextWatcher{

    @ViewInject(R.id.tv_title)
    TextView title;

    @ViewInject(R.id.ll_top)
    LinearLayout ll_top;

    @ViewInject(R.id.tv_hit1)
    TextView tv_hit1;

    @ViewInject(R.id.tv_hit2)
    TextView tv_hit2;

    @ViewInject(R.id.ll_old_ps)
    LinearLayout ll_old_ps;

    @ViewInject(R.id.et_verifystr)
    EditText et_verifystr;

    @ViewInject(R.id.et_newps)
    EditText et_newps;

    @ViewInject(R.id.et_vpps)
    EditText et_vpps;

    @ViewInject(R.id.tv_confirm)
    TextView tv_confirm;

    /**
     * 0 or 1, fixed once in setListener and read when enabling the button, building the request
     * and handling success.
     */
    private int type = 0;

    /**
     * Any String posted on the default EventBus with tag "finsh" closes this screen while it is
     * registered, whatever the string holds.
     */
    @Subscriber(tag = "finsh")
    private void finsh(String s){
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(R.string.set_payps_title);
    }

    @Override
    protected void setListener() {
        // Any value other than exactly "0" selects type 1.
        type = Util.getHavePayPass().equals("0")?0:1;
        // Registration here is paired with the unregister in onDestroy, so the "finsh" subscriber
        // lives as long as the activity.
        EventBus.getDefault().register(this);
        if(type == 0){
            ll_top.setVisibility(View.GONE);
            ll_old_ps.setVisibility(View.GONE);
            tv_hit1.setVisibility(View.GONE);
            tv_hit2.setVisibility(View.VISIBLE);
        }else {
            // In type 0 the verification field is hidden and not watched, so typing in it never
            // changes the button.
            et_verifystr.addTextChangedListener(this);
        }
        et_newps.addTextChangedListener(this);
        et_vpps.addTextChangedListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    @Event({R.id.ll_left, R.id.tv_confirm,R.id.tv_to_fogetps})
    private void setPayPsOnclick(View view){
        if(view.getId() == R.id.ll_left){
            onBackPressed();
        }
        if(view.getId() == R.id.tv_to_fogetps){
            startActivity(new Intent(this,ForgetPayPsActivity.class));
        }
        if(view.getId() == R.id.tv_confirm){
            String s = et_verifystr.getText().toString();
            String NewPassword = et_newps.getText().toString();
            String VPassword = et_vpps.getText().toString();
            if(!NewPassword.equals(VPassword)){
                ToastUtils.showShort("两次填写的密码不一致");
                return;
            }
            // In type 0 an empty string is sent as the verification value, whatever the hidden
            // field holds.
            UserChangePayPassword("0", type==0?"":s, NewPassword);
        }

    }

    private void UserChangePayPassword (String ChangeType, String VerifyStr, String NewPassword){
        Util.showDialog(getSupportFragmentManager());
        // Unlike the login-password request, no user id, login id or uid is passed here.
        Http.UserChangePayPassword(ChangeType,VerifyStr,NewPassword,new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + this.result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The dialog is closed here and again in onFinished; the toasts cover only HTTP
                // errors and socket timeouts.
                Util.dismissLoading();
                hasError = true;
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
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") != 1) {
                                ToastUtils.showShort(object.getString("Err"));
                            } else {
                                    // On success the toast shows the server's "Err" text as well,
                                    // so its wording comes from the response.
                                    ToastUtils.showShort(object.getString("Err"));
                                if(type==0) {
                                    // Only in type 0 do subscribers get false on "IncompleteData"
                                    // and -1 on "SecQuestion", and these events are posted before
                                    // the screen closes.
                                    EventBus.getDefault().post(false,"IncompleteData");
                                    EventBus.getDefault().post(-1,"SecQuestion");
                                }
                                onBackPressed();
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
        // Example: in type 0, new "abc" and repeat "abc" with an empty verification field enable
        // the blue button. In type 1 the same input leaves it grey.
        if(type != 0 ) {
            tv_confirm.setEnabled(vfLen > 0 && newpsLen > 0 && vppsLen > 0);
            tv_confirm.setBackgroundResource(vfLen > 0 && newpsLen > 0 && vppsLen > 0 ?
                    R.drawable.btn_cricle_blue : R.drawable.btn_cricle_gray);
        }else {
            tv_confirm.setEnabled(newpsLen>0 && vppsLen >0);
            tv_confirm.setBackgroundResource(newpsLen > 0 && vppsLen >0?
                    R.drawable.btn_cricle_blue:R.drawable.btn_cricle_gray);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
