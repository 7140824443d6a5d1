/*
 * Edits one text attribute of the account, chosen by the type of the AccountAttributeBean passed
 * under "bean". processLogic fills the title, heading, hint and text from the bean. On confirm,
 * the text goes through Http.UserInfoUpdate in the argument slot that the type picks, and the
 * other slots are empty or "-1". As on the signature screen, the xUtils callback stores the
 * response in onSuccess and parses it in onFinished after the loading dialog closes. On success it
 * posts "<code>&&<text>" to the EventBus tag "UpdateList" and closes, with the code derived again
 * from which argument was non-empty.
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

@ContentView(R.layout.activity_set_attribute)
public class SetAttributeActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView                   title;
    @ViewInject(R.id.tv_head)
    TextView                   tv_head;
    @ViewInject(R.id.et_content)
    EditText                   et_content;

    private AccountAttributeBean bean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The bean may be null; processLogic and the click handler both check for it, so without
        // it the screen stays unfilled and confirm sends nothing.
        bean = (AccountAttributeBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        if (bean != null) {
            tv_head.setText(bean.getHead());
            et_content.setHint(bean.getHit());
            et_content.setText(bean.getContent());
            et_content.requestFocus();
            // Moves the cursor to the end of the prefilled text, e.g. to index 3 after "abc".
            et_content.setSelection(et_content.getText().toString().length());
            if (!TextUtils.isEmpty(bean.getContent())) {
                et_content.setText(bean.getContent());
            }
            title.setText(bean.getTitle());
        }
    }

    @Event({R.id.ll_left, R.id.iv_clear, R.id.tv_confirm})
    private void setPayPsOnclick(View view) {
        if (view.getId() == R.id.ll_left) {
            onBackPressed();
        }
        if (view.getId() == R.id.tv_confirm) {
            String content = et_content.getText().toString();
            if (bean != null) {
                // Type 2 fills NickName, 3 fills Mobile and 4 fills QQ; any other type sends no
                // request and shows nothing.
                switch (bean.getType()) {
                    case 2:
                        // Content is sent exactly as typed; this handler has no blank check, so
                        // empty text is sent as well.
                        UserInfoUpdate(content, "", "", "", "-1", "-1", "", "", "");
                        break;
                    case 3:
                        UserInfoUpdate("", "", "", content, "-1", "-1", "", "", "");
                        break;
                    case 4:
                        UserInfoUpdate("", "", content, "", "-1", "-1", "", "", "");
                        break;
                }
            }
        }
    }

    /**
     * onFinished reads NickName, QQ and Mobile, so these parameters must stay effectively final
     * for the anonymous callback to capture them.
     */
    private void UserInfoUpdate(String NickName, String Email, String QQ, String Mobile, String LoginMode, String IconIndex, String MySign, String MySet, String IconUrl) {
        Util.showDialog(getSupportFragmentManager());
        Http.UserInfoUpdate(NickName, Email, QQ, Mobile, LoginMode, IconIndex, MySign, MySet, IconUrl, new Callback.CommonCallback<String>() {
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
                // Parsing happens only when the request neither failed nor was cancelled, since
                // both leave result null or hasError set.
                if (!hasError && result != null) {

                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            int resultCode = object.getInt("Result");
                            if (resultCode != 1) {
                                ToastUtils.showShort(object.getString("Err"));
                            } else {
                                // Later checks override earlier ones, so the last non-empty
                                // argument decides the code: bean type 2 posts 2, type 4 (QQ)
                                // posts 5, type 3 (Mobile) posts 4, and 0 is posted if none was
                                // set.
                                int type = 0;
                                if (!TextUtils.isEmpty(NickName)) {
                                    type = 2;
                                }
                                if (!TextUtils.isEmpty(QQ)) {
                                    type = 5;
                                }
                                if (!TextUtils.isEmpty(Mobile)) {
                                    type = 4;
                                }
                                // The text is read again from the field rather than taken from the
                                // value sent, so the post carries whatever the EditText holds when
                                // the response finishes.
                                EventBus.getDefault().post(type + "&&" + et_content.getText().toString(), "UpdateList");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
