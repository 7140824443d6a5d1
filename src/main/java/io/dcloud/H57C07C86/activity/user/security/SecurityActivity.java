/*
 * Shows five security settings and the current state of each. The stored user info fills the rows
 * first. Each onResume then asks the server again, stores a fresh answer and rebuilds the rows
 * through setData; when Result equals Constants.LOGIN_OUT it calls Util.ToLogin instead. Tapping a
 * row starts the page for that setting, chosen by the row's index.
 */
package io.dcloud.H57C07C86.activity.user.security;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.user.security.adapter.SecurityAdapter;
import io.dcloud.H57C07C86.entity.UserInfoListBean;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.Util;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 安全中心：lists the account's security settings with their current state; each row opens the
 * page that changes it. The states are reloaded from the server whenever the page comes back,
 * because those pages change them.
 */
@ContentView(R.layout.activity_security)
public class SecurityActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.recycleview)
    RecyclerView recyclerView;

    /**
     * The row index is what itemOnclick switches on, so the order here decides which page each
     * row opens.
     */
    private String[] heads = {"登录密码", "支付密码", "密保问题", "绑定手机", "登录验证"};
    /**
     * Reused on every rebuild. setData clears it first, so repeated reloads never stack duplicate
     * rows.
     */
    private ArrayList<SecuritItemBean> list = new ArrayList<>();
    private SecurityAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText("安全中心");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SecurityAdapter();
        adapter.setOnClick(itemOnclick);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The stored user info fills the rows at once; onResume then asks the server.
        setData(SPHelper.getUserInfoList(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetUserInfoList();
    }

    @Event(R.id.ll_left)
    private void securityOnclick(View view) {
        if (view.getId() == R.id.ll_left) {
            onBackPressed();
        }
    }

    /**
     * info must not be null, since its getters are called right away.
     */
    private void setData(UserInfoListBean info) {
        list.clear();
        String payPass = info.getHavePayPass();
        String phone = info.getBindMobile();
        String mode = info.getLoginMode();
        list.add(new SecuritItemBean(heads[0], "修改", R.mipmap.icon_user_account));
        // An empty or "0" value reads 未设置; any other value, such as "1", reads 修改.
        list.add(new SecuritItemBean(heads[1], TextUtils.isEmpty(payPass) || payPass.equals("0") ? "未设置" : "修改", R.mipmap.icon_user_account));
        // Only whether a question exists matters here; its text is not shown.
        list.add(new SecuritItemBean(heads[2], TextUtils.isEmpty(info.getQuestion()) ? "未设置" : "修改", R.mipmap.icon_user_account));
        // Any non-empty number is shown through Util.setMoblie; an empty one reads 未绑定.
        list.add(new SecuritItemBean(heads[3], TextUtils.isEmpty(phone) ? "未绑定" : Util.setMoblie(phone), R.mipmap.icon_user_account));
        // 10 none, 11 security question, 12 SMS code, as LoginVerificationActivity sets it.
        list.add(new SecuritItemBean(heads[4], "11".equals(mode) ? "密保问题" : "12".equals(mode) ? "手机短信" : "不验证", R.mipmap.icon_user_account));
        // The adapter receives this activity's own list each time, freshly cleared and refilled.
        adapter.setLists(list, null);
    }

    private MyClickListener<SecuritItemBean> itemOnclick = new MyClickListener<SecuritItemBean>() {
        @Override
        public void onClick(SecuritItemBean bean, int index) {
            // Indices 0 to 4 follow the order of heads; any other index opens nothing.
            switch (index) {
                case 0:
                    startActivity(new Intent(SecurityActivity.this, SetLoginPsActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(SecurityActivity.this, SetPayPsActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(SecurityActivity.this, PsProtectActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(SecurityActivity.this, BoundPhoneActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(SecurityActivity.this, LoginVerificationActivity.class));
                    break;
            }
        }
    };

    /**
     * 获取用户信息：stores the answer like UserFragment does, so the pages opened from here read
     * the current state too.
     */
    private void GetUserInfoList() {
        Http.GetUserInfoList(new Callback.CommonCallback<String>() {
            // Set by onError so that onFinished skips the update. result stays null if onSuccess
            // got no body.
            boolean hasError = false;
            String result;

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
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // isFinishing stops a late answer from touching a page that is closing. A network
                // error or a null body leaves the rows as they were.
                if (!hasError && result != null && !isFinishing()) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A body without Result is the user info itself. A Result key means a
                        // status code instead; only LOGIN_OUT acts on it, and any other code is
                        // ignored.
                        if (object.isNull("Result")) {
                            SPHelper.saveUserInfoList(SecurityActivity.this, result);
                            setData(GsonTools.changeGsonToBean(result, UserInfoListBean.class));
                        } else if (object.getInt("Result") == Constants.LOGIN_OUT) {
                            Util.ToLogin(SecurityActivity.this);
                        }
                    } catch (Exception e) {
                        // A body that fails to parse as JSON changes nothing; the exception is
                        // only printed.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * One row: the setting's name, its current state and the row icon.
     */
    public static class SecuritItemBean {
        /**
         * head names the setting, end is the state text built in setData, and img is a drawable
         * resource id.
         */
        private String head;
        private String end;
        private int img;

        public SecuritItemBean(String head, String end, int img) {
            this.head = head;
            this.end = end;
            this.img = img;
        }

        public String getHead() {
            return head;
        }

        public String getEnd() {
            return end;
        }

        public int getImg() {
            return img;
        }
    }
}
