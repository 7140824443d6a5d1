/*
 * Lets the user edit a personal signature, prefilled from the AccountAttributeBean passed in the
 * launching intent, and sends it to the server through Http.UserInfoUpdate with every other
 * profile argument empty or "-1". A loading dialog opens before the request. The xUtils callback
 * only stores the raw response in onSuccess and acts on it in onFinished, after the dialog is
 * dismissed. On a Result of 1 it posts "6&&<signature>" on the EventBus tag "UpdateList", shows a
 * success toast and closes; any other Result shows the server's Err text.
 */
package io.dcloud.H57C07C86.activity.user.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.order.fragment.OrderPhotoFragment;
import io.dcloud.H57C07C86.entity.AccountAttributeBean;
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

@ContentView(R.layout.activity_autograph)
public class AutographActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView                   title;
    @ViewInject(R.id.et_autograph)
    EditText                   et_autograph;

    private AccountAttributeBean bean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(R.string.autograph_title);
        // The launching intent must carry an AccountAttributeBean under "bean"; its content
        // becomes the starting text of the field.
        bean = (AccountAttributeBean) getIntent().getSerializableExtra("bean");
        et_autograph.setText(bean.getContent());
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    /**
     * xUtils binds both view ids to this private handler; the two ids are tested separately, so a
     * click runs at most one branch.
     */
    @Event({R.id.ll_left, R.id.tv_confirm})
    private void setPayPsOnclick(View view) {
        if (view.getId() == R.id.ll_left) {
            onBackPressed();
        }
        if (view.getId() == R.id.tv_confirm) {
            String autograph = et_autograph.getText().toString();
            // Whitespace-only input counts as empty, but a non-blank value is sent untrimmed, so "
            // hi " goes out with its spaces.
            if (TextUtils.isEmpty(autograph.trim())) {
                ToastUtils.showShort("请输出个性签名");
            } else {
                // Only the MySign slot carries the signature; LoginMode and IconIndex get "-1" and
                // the remaining slots get empty strings.
                UserInfoUpdate("", "", "", "", "-1", "-1", autograph, "", "");
            }
        }
    }

    /**
     * The nine arguments pass straight to Http.UserInfoUpdate in the same order; MySign is final
     * so the anonymous callback can post it once the response is handled.
     */
    private void UserInfoUpdate(String NickName, String Email, String QQ, String Mobile, String LoginMode, String IconIndex, final String MySign, String MySet, String IconUrl) {
        Util.showDialog(getSupportFragmentManager());
        Http.UserInfoUpdate(NickName, Email, QQ, Mobile, LoginMode, IconIndex, MySign, MySet, IconUrl, new Callback.CommonCallback<String>() {
            // These fields on the callback instance carry state from onSuccess and onError to
            // onFinished, which xUtils calls after either outcome.
            public boolean hasError = false;
            public String  result   = null;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(OrderPhotoFragment.class.getSimpleName() + "\t" + this.result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Util.dismissLoading();
                hasError = true;
                if (ex instanceof HttpException) { // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Util.dismissLoading();
            }

            @Override
            public void onFinished() {
                Util.dismissLoading();
                // Only a response that arrived without error is parsed; a cancelled request leaves
                // result null, so only the dialog is closed.
                if (!hasError && result != null) {

                    try {
                        JSONObject object = new JSONObject(result);
                        // A missing or null Result key gives no toast and keeps the screen open.
                        if (!object.isNull("Result")) {
                            int resultCode = object.getInt("Result");
                            if (resultCode != 1) {
                                ToastUtils.showShort(object.getString("Err"));
                            } else {
                                // Listeners on "UpdateList" receive the code and new value joined
                                // by "&&", here for example "6&&hello".
                                EventBus.getDefault().post("6&&" + MySign, "UpdateList");
                                ToastUtils.showShort("设置成功");
                                onBackPressed();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
