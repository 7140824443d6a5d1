/*
 * Login screen that sends the typed account and password to the server and handles the reply. On
 * the login button, input is checked, a loading dialog is shown, and the request takes one of
 * three paths: the cached phone lookup in mUerAccoutMes, a fresh phone lookup through getLoginId,
 * or the typed text used directly as the login id. Login parses the reply in onFinished. Result 1
 * saves the user, binds the push client id and posts EventBus events. Result -5 opens a
 * verification dialog whose answer re-runs the same routing with the answer as Tip. EventBus is
 * registered in initView and unregistered in onDestroy, where the LOGIN_FLAG value decides which
 * event is posted.
 */
package io.dcloud.H57C07C86.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.user.security.ForgetPsActivity;
import io.dcloud.H57C07C86.entity.UserAccountMes;
import io.dcloud.H57C07C86.entity.UserBean;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.RechargeDialog;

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

/**
 * 登录页面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.tv_right)
    TextView tv_right;
    @ViewInject(R.id.et_account)
    EditText et_account;
    @ViewInject(R.id.et_password)
    EditText et_password;
    /**
     * Result of the last successful phone-number lookup. It starts as a fresh bean and is replaced
     * in getLoginId, so a second try with the same mobile skips the lookup.
     */
    private UserAccountMes mUerAccoutMes;
    /**
     * Replaced by the parsed login reply on Result 1 and on Result -5. The verification dialog
     * reads its Tip, BindMobile and UserID, and its listener refuses to run if this is null.
     */
    private UserBean mUserBean;
    /**
     * Set from the LOGIN_FLAG extra in initView. It becomes null when that extra is absent, and
     * onDestroy branches on that.
     */
    private String flag = "";
    private String account = "";
    private String pass = "";

    /**
     * Runs only while this activity is registered. A String post under the tag "finsh" from
     * elsewhere closes this screen.
     */
    @Subscriber(tag = "finsh")
    private void finsh(String s) {
        this.finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // getStringExtra returns null when the extra is missing, replacing the "" default.
        flag = getIntent().getStringExtra(Constants.LOGIN_FLAG);

        title.setText(R.string.login);
        tv_right.setText(R.string.register);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(ContextCompat.getColor(this, R.color.text_color_lord));
        mUerAccoutMes = new UserAccountMes();
        mUserBean = new UserBean();
        //发送邮箱列表刷新
        EventBus.getDefault().post(-1, "MailUnRead");
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    //登录输入验证
    private boolean ParamInspect() {
        // This local shadows the field flag. The method returns true only when both trimmed fields
        // are non-empty; if both are blank, only the account toast appears.
        boolean flag = false;
        if (et_account.getText().toString().trim().length() <= 0) {
            ToastUtils.showShort("请输入账号");
        } else if (et_password.getText().toString().trim().length() <= 0) {
            ToastUtils.showShort("请输入密码");
        } else {
            flag = true;
        }
        return flag;
    }

    //拨打电话
    private void call(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets the dialer start in its own task rather than on top of this screen's
        // stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Event({R.id.ll_left, R.id.ll_right, R.id.tv_forget, R.id.tv_call, R.id.tv_login})
    private void LoginOnlick(View view) {
        switch (view.getId()) {
            //登录
            case R.id.tv_login:
                if (ParamInspect()) {
                    // Every path below has to close this dialog. Login's onFinished closes it, and
                    // getLoginId closes it on error or when the lookup fails.
                    Util.showDialog(getSupportFragmentManager());
                    // If an earlier phone-number lookup returned a user and the typed text is still
                    // that user's mobile, log in with its login id; any other text is looked up anew.
                    // Without the non-zero check, the two empty beans would differ and skip this branch.
                    if (mUerAccoutMes.getUserID() != mUserBean.getUserID() && mUerAccoutMes.getUserID() != 0
                            && et_account.getText().toString().trim().equals(mUerAccoutMes.getBindMobile())) {
                        Login(mUerAccoutMes.getLoginID(), et_password.getText().toString().trim(), "");
                    } else {
                        // Text that passes Util.isCellphone is first turned into a login id on the
                        // server. Anything else is sent as the login id itself, with an empty Tip
                        // on this first attempt.
                        if (Util.isCellphone(et_account.getText().toString())) {
                            getLoginId(et_account.getText().toString().trim(), "");
                        } else {
                            Login(et_account.getText().toString().trim(), et_password.getText().toString().trim(), "");

                        }

                    }

                }
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, ForgetPsActivity.class));
                break;

            case R.id.tv_call:
                // Opens the Util.toKeFu contact page with a message built from the current version
                // name and the Constants.QYGroupId2 group.
                Util.toKeFu(this,
                        "当前版本：" + Util.getVersionName(this) + "安卓原生代练通登录界面",
                        Constants.QYGroupId2);
                break;

            //返回
            case R.id.ll_left:
                onBackPressed();
                break;
            //注册
            case R.id.ll_right:
                // The current flag is passed on to registration. A RESULT_OK from that screen
                // closes this one through onActivityResult.
                startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("flag", flag), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes the login screen, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 登录
     *
     * @param id     ID
     * @param ps     PS
     * @param Tip    验证信息
     */
    private void Login(final String id, final String ps, final String Tip) {
        // Tip is "" on a first attempt and carries the verification-dialog answer on a retry.
        Http.UserLogin(id, ps, Tip,
                new Callback.CommonCallback<String>() {
                    // The body is only stored in onSuccess. Parsing waits for onFinished, which
                    // xUtils calls after both success and error, so hasError tells the two cases
                    // apart.
                    public String result;
                    public boolean hasError = false;
                    @Override
                    public void onSuccess(String s) {
                        if (s != null) {
                            result = s;
                            LogUtil.e(TAG + result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        hasError = true;
                        // onFinished dismisses again, so the loading dialog is closed on every
                        // outcome.
                        Util.dismissLoading();
                        if (ex instanceof HttpException) {
                            ToastUtils.showShort("网络异常，请检查后重试");
                        } else if (ex instanceof SocketTimeoutException) {
                            ToastUtils.showShort("网络请求超时，请检查后重试");
                        } else {
                            ToastUtils.showShort("网络异常，请检查后重试");
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        Util.dismissLoading();
                        // Parsing happens only when no error came in and a non-null body arrived.
                        if (!hasError && result != null) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // A reply with no Result key only shows Err, if it has one, and
                                // leaves the user on this screen.
                                if (!object.isNull("Result")) {
                                    int Result = object.getInt("Result");
                                    if (Result == 1) {
                                        mUserBean = GsonTools.changeGsonToBean(result, UserBean.class);
                                        // The raw JSON string is saved, not the parsed bean.
                                        SPHelper.saveUserInfo(LoginActivity.this, result);
                                        ToastUtils.showShort("登录成功");

                                        //绑定用户和推送CID
                                        ClientIdUpdate(SPHelper.getFixedString(MyApplication.getInstance(), "ClientIdUpdate", ""));

                                        EventBus.getDefault().
                                                post(true, "IncompleteData");
                                        EventBus.getDefault().
                                                post(0, "LoginSucceed");
                                        EventBus.getDefault().
                                                post("", "RefreshADD");

                                        // Tells Umeng analytics which user signed in, by UID.
                                        MobclickAgent.onProfileSignIn(mUserBean.getUID());

                                        // Leaves the screen, so onDestroy then posts replaceFr or
                                        // setCurrentTab depending on flag.
                                        onBackPressed();
                                    } else if (Result == -5) {
                                        //登录时增强验证
                                        mUserBean = GsonTools.changeGsonToBean(result, UserBean.class);
                                        // getInt throws if LoginVerifyType is absent. The outer
                                        // catch then only prints it, so no dialog appears, while
                                        // the loading dialog is already closed.
                                        int LoginVerifyType = object.getInt("LoginVerifyType");
                                        if (LoginVerifyType == 11) {
                                            // Security-question case. The dialog is created with
                                            // 1011 here and 1012 below, and both use
                                            // rechargeOnclickListener for the answer.
                                            RechargeDialog.create("您的密保问题是："+mUserBean.getTip()+"\n请输入您的答案:", 1011).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), "login");
                                        } else if (LoginVerifyType == 12) {
                                            // SMS case. The code goes to the bound mobile, with
                                            // the numeric user id passed as a string, and sendsms
                                            // toasts its own outcome. Any other LoginVerifyType
                                            // value shows nothing.
                                            sendsms(mUserBean.getBindMobile(), mUserBean.getUserID()+"");
                                            RechargeDialog.create("您的手机号是："+mUserBean.getTip()+"\n请输入收到的验证码:", 1012).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), "login");
                                        }
                                    } else if (!object.isNull("Err")) {
                                        ToastUtils.showShort(object.getString("Err"));
                                    }
                                } else if (!object.isNull("Err")) {
                                    ToastUtils.showShort(object.getString("Err"));
                                }

                            } catch (JSONException e) {
                                // Parse failures are only logged; the user gets no message.
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Handles the verification answer. It does nothing for an empty answer or a null mUserBean;
     * otherwise it repeats the login button's routing with the trimmed answer as Tip. Exceptions
     * are swallowed silently.
     */
    private RechargeDialog.RechargeOnclickListener rechargeOnclickListener = new RechargeDialog.RechargeOnclickListener() {
        @Override
        public void Recharge(String s) {
            if (!TextUtils.isEmpty(s) && mUserBean != null) {
                try {
                    // Needed again because the first Login's onFinished has already closed the
                    // loading dialog.
                    Util.showDialog(getSupportFragmentManager());
                    if (mUerAccoutMes.getUserID() != mUserBean.getUserID() && mUerAccoutMes.getUserID() != 0
                            && et_account.getText().toString().trim().equals(mUerAccoutMes.getBindMobile())) {
                        Login(mUerAccoutMes.getLoginID(), et_password.getText().toString().trim(), s.trim());
                    } else {
                        // This path tests the text with Util.isMobileNO, while the button path
                        // uses Util.isCellphone.
                        if (Util.isMobileNO(et_account.getText().toString())) {
                            LogUtil.e("是手机号");
                            getLoginId(et_account.getText().toString().trim(), s.trim());
                        } else {
                            LogUtil.e("不是手机号");
                            Login(et_account.getText().toString().trim(), et_password.getText().toString().trim(), s.trim());

                        }

                    }

                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * 绑定用户和推送cid
     *
     * @param CIDUp 登录获取的CID
     */
    private void ClientIdUpdate(final String CIDUp) {
        // Nothing on the login path waits for this request or reacts to its outcome. An error only
        // sets hasError, and a reply has its Result read but nothing done with it.
        Http.ClientIdUpdate(CIDUp,
                new Callback.CommonCallback<String>() {
                    public String result;
                    public boolean hasError = false;

                    @Override
                    public void onSuccess(String s) {
                        if (s != null) {
                            result = s;
                            LogUtil.e(LoginActivity.this.TAG + "\t" + result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        hasError = true;
                        if (ex instanceof HttpException) {
                            HttpException httpEx = (HttpException) ex;
                            int responseCode = httpEx.getCode();
                            String responseMsg = httpEx.getMessage();
                            String errorResult = httpEx.getResult();
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        if (!hasError && result != null) {
                            try {
                                JSONObject object = new JSONObject(result);
                                if (!object.isNull("Result")) {
                                    object.getInt("Result");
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

    //    发送验证码
    private void sendsms(String mobile, final String toUserId) {
        // Sends type 12, the same number as the SMS verification type that triggers this call.
        Http.sendsms(mobile, 12, toUserId,
                new Callback.CommonCallback<String>() {
                    public String result;
                    public boolean hasError = false;

                    @Override
                    public void onSuccess(String s) {
                        if (s != null) {
                            result = s;
                            LogUtil.e(LoginActivity.this.TAG + "\t" + result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        hasError = true;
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
                        // No dismissLoading here, because Login's onFinished already closed the
                        // dialog before this request started.
                        if (!hasError && result != null) {
                            try {
                                JSONObject object = new JSONObject(result);
                                if (!object.isNull("Result")) {
                                    int Result = object.getInt("Result");
                                    if (Result != 1) {
                                        // getString throws if Err is missing. The catch below then
                                        // only prints it, and no toast appears.
                                        ToastUtils.showShort(object.getString("Err"));
                                    } else {
                                        ToastUtils.showShort("验证码发送成功");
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
     * 根据手机号获取登录Id
     *
     * @param mobile ID
     * @param pass pass
     */
    private void getLoginId(final String mobile, final String pass) {
        // The pass parameter is the verification answer, not the password. It is forwarded as
        // Login's Tip, and the password is read from the field again.
        Http.GetLoginID(mobile,
                new Callback.CommonCallback<String>() {
                    public String result;
                    public boolean hasError = false;

                    @Override
                    public void onSuccess(String s) {
                        if (s != null) {
                            result = s;
                            LogUtil.e(LoginActivity.this.TAG + result);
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
                        if (!hasError && result != null) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // The meaning is inverted from Login. Here a Result key marks a
                                // failed lookup, so Err is shown, and a reply with no Result is
                                // taken as the account record.
                                if (!object.isNull("Result")) {
                                    Util.dismissLoading();
                                    ToastUtils.showShort(object.getString("Err"));

                                } else {
                                    // The account info is saved and kept in memory so a retry
                                    // with the same mobile reuses the resolved login id.
                                    SPHelper.saveUserAccountMes(LoginActivity.this, result);
                                    // Stored so the login button's first branch can reuse this
                                    // login id while the typed text still equals getBindMobile().
                                    mUerAccoutMes = GsonTools.changeGsonToBean(result, UserAccountMes.class);

                                    LogUtil.e(mUerAccoutMes.getLoginID()+"///"+mUerAccoutMes.getUID());
                                    Login(mUerAccoutMes.getLoginID(), et_password.getText().toString(), pass);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in initView, so finsh is not called on a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (flag != null) {
            // replaceFr is posted for every non-null flag except the order-details and action
            // flags.
            if (!flag.equals(Constants.LOGIN_ORDERDEAILSAC)&&!flag.equals(Constants.LOGIN_ActionAc)) {
                EventBus.getDefault().
                        post(0, "replaceFr");
            }
        } else {
            EventBus.getDefault().
                    post(0, "setCurrentTab");
        }

    }
}
