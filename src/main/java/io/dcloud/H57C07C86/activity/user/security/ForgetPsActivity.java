/*
 * Lets a user start password recovery by phone number. The number comes from the stored bound
 * mobile when the "Type" extra is nonzero, or otherwise from the text field. It is checked with
 * Util.isCellphone and sent to Http.DataValid to learn whether an account uses it. If the server
 * answers with a user ID, Http.sendsms asks for a code and the code-entry screen opens for a
 * result, and a RESULT_OK from it closes this screen as well. Each request callback keeps the
 * response body and an error flag, and every decision is made in onFinished.
 */
package io.dcloud.H57C07C86.activity.user.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forgetps)
public class ForgetPsActivity extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.et_moblie)
    TextView et_moblie;
    @ViewInject(R.id.tv_confirm)
    TextView tv_confirm;

    /**
     * Bound mobile read from stored user info. It is set only when type is nonzero, and then it is
     * the number checked instead of the field's text.
     */
    private String moblie;
    /**
     * Value of the "Type" extra, 0 when absent. Zero means the user types the number; any other
     * value means the stored bound mobile is used and the field is locked.
     */
    private int type;

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(R.string.forgetps_title);
        tv_confirm.setText("下一步");

        type = getIntent().getIntExtra("Type", 0);
        if (type != 0) {
            moblie = SPHelper.getUserInfoList(ForgetPsActivity.this).getBindMobile();
            // The field shows Util.setMoblie's rendering of the number, so its text is never read
            // back in this mode; forgetOnlick takes moblie directly.
            et_moblie.setText(Util.setMoblie(moblie));
            et_moblie.setEnabled(false);
        }
    }

    @Override
    protected void setListener() {
        et_moblie.addTextChangedListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Handles both the confirm button and the back arrow; the two ids are tested separately, so a
     * click runs only the branch matching its view.
     */
    @Event({R.id.tv_confirm, R.id.ll_left})
    private void forgetOnlick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            String phone;
            if (type != 0) {
                phone = moblie;
            } else {
                phone = et_moblie.getText().toString().trim();
            }
            // An invalid number stops here with a toast, and no request is sent.
            if (Util.isCellphone(phone)) {
                DataValid(phone);
            } else {
                ToastUtils.showShort("手机号码格式错误");
            }
        }

        if (view.getId() == R.id.ll_left) {
            onBackPressed();
        }
    }


    /**
     * Any RESULT_OK closes this screen whatever the request code, so a successful return from the
     * code screen opened in sendsms also ends this one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Keeps confirm enabled and blue only while the field holds at least one character; clearing
     * it to length 0 makes the button gray and disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int moblieLen = et_moblie.getText().length();
        tv_confirm.setEnabled(moblieLen != 0);
        tv_confirm.setBackgroundResource(moblieLen == 0 ? R.drawable.btn_cricle_gray : R.drawable.btn_cricle_blue);
    }

    /**
     * 用户忘记密码的时候检查手机是否注册过
     */
    private void DataValid(final String phone) {
        // The loading dialog opened here is closed in onError or onFinished. The sendsms request
        // that may follow opens no dialog of its own.
        Util.showDialog(getSupportFragmentManager());
        // In xUtils, onFinished runs after onSuccess or onError, so the body saved in onSuccess
        // and the flag set in onError are both settled before it parses.
        Http.DataValid(phone, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    result = s;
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
                        // A missing or null "Result" ends the flow with no message. Result 1 means
                        // the number has no account and only a toast appears; any other value
                        // counts as registered, and its "UserID" is passed on to request a code.
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") == 1) {
                                ToastUtils.showShort("该手机未被注册，请更换其它手机");
                            } else {
                                sendsms(phone, object.getString("UserID"));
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
     * Requests a code with the fixed type value 14 for the given user. On Result 1 it opens
     * EmsForgetPsActivity with the phone and a title under request code 1, whose outcome
     * onActivityResult handles. Any other Result shows the server's "Err" text.
     */
    private void sendsms(final String phone, String UserID) {
        Http.sendsms(phone, 14, UserID, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    result = s;
                    LogUtil.e(TAG + "\t" + result);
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
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") == 1) {
                                ToastUtils.showShort("验证码发送成功");
                                startActivityForResult(new Intent(ForgetPsActivity.this, EmsForgetPsActivity.class).putExtra("phone", phone).putExtra("title", "找回密码"), 1);
                            } else {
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
}
