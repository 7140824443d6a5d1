/*
 * Shows a small prompt with the text of a shared order and cancel and confirm buttons. The intent
 * picks one of three entry paths. A data URI with no type starts two chained requests, first
 * exchanging the link's last path segment for an order link and then loading that order, which
 * fills the text, type and bean. A type of -1 without data shows a notice with a single confirm
 * button. Any other type takes the bean from the extras. Confirm opens ShareOrderDetails with the
 * bean whenever type is not -1, and otherwise only closes.
 */
package io.dcloud.H57C07C86.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.order.ShareOrderDetails;
import io.dcloud.H57C07C86.entity.OrderListBean;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_shareorder)
public class ShareOrderActivity extends AppCompatActivity {

    @ViewInject(R.id.tv_title1)
    TextView tv_title1;
    @ViewInject(R.id.tv_content1)
    TextView tv_content1;
    @ViewInject(R.id.tv_cancel1)
    TextView tv_cancel1;
    @ViewInject(R.id.tv_paste1)
    TextView tv_paste1;
    private int type;
    private String content;
    private OrderListBean.LevelOrderListBean levelOrderListBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Util.setStatusBar(this,false,false);
        Util.setStatusTextColor(true,this);
        x.view().inject(this);
        // -1 means no type extra was given, and it is the value that both the link check and the
        // confirm button test.
        type = getIntent().getIntExtra("type",-1);
        content = getIntent().getStringExtra("content");
        if (getIntent().getData() != null && type == -1) {
            // 点开别人分享的订单链接（分享文案里的短链接，最后一段是口令）：用口令取回订单链接，再取订单
            getSharedOrder(getIntent().getData().getLastPathSegment());
        } else if(type == -1){
            tv_title1.setText("提示");
            tv_paste1.setText("确定");
            tv_cancel1.setVisibility(View.GONE);
        }else {
            levelOrderListBean = (OrderListBean.LevelOrderListBean) getIntent().getSerializableExtra("bean");
        }
        // On the link path the content extra may be absent, and this text is replaced once
        // getOrder finishes.
        tv_content1.setText(content);
    }

    /**
     * 口令换回分享时的订单链接（share.html?B=订单号&Z=2&G=游戏ID），再按订单号取订单；取到后显示订单，
     * “查看”打开订单详情。口令失效或订单不存在时提示原因并关闭。
     */
    private void getSharedOrder(String kouling) {
        Http.vFactionInstructions(kouling, new Callback.CommonCallback<String>() {
            // The response is kept in onSuccess and parsed in onFinished, which runs after success
            // or error. The hasError flag stops parsing once onError has already shown a message
            // and closed the screen.
            String result;
            boolean hasError = false;

            @Override
            public void onSuccess(String s) {
                result = s;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                ToastUtils.showShort("网络异常，请检查后重试");
                finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A missing or null url means the lookup failed, and the server's Err text
                        // is shown before closing.
                        if (object.isNull("url")) {
                            ToastUtils.showShort(object.optString("Err"));
                            finish();
                        } else {
                            // getQueryParameter returns the decoded value of B, or null when the
                            // link has no B.
                            getOrder(Uri.parse(object.getString("url")).getQueryParameter("B"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getOrder(String serialNo) {
        Http.LevelOrderDetail(serialNo, 2, new Callback.CommonCallback<String>() {
            String result;
            boolean hasError = false;

            @Override
            public void onSuccess(String s) {
                result = s;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                ToastUtils.showShort("网络异常，请检查后重试");
                finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Here a non-null Result field marks a failure, and anything else is
                        // parsed as the order itself.
                        if (!object.isNull("Result")) {
                            ToastUtils.showShort(object.getString("Err"));
                            finish();
                        } else {
                            levelOrderListBean = GsonTools.changeGsonToBean(result, OrderListBean.LevelOrderListBean.class);
                            // Taking type from isPub is what later decides whether confirm opens
                            // the order details.
                            type = levelOrderListBean.getIsPub();
                            content = "订单任务:" + levelOrderListBean.getTitle() + "\n订单价格:" + levelOrderListBean.getPrice() + "元";
                            tv_content1.setText(content);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Event({R.id.item,R.id.tv_cancel1,R.id.tv_paste1})
    private  void shareOrderOnlick(View view){
        // Tapping the outer item or cancel always closes the screen.
        if(view.getId() == R.id.item||view.getId() == R.id.tv_cancel1) {
            finish();
        }
        if(view.getId() == R.id.tv_paste1){
            // With type -1 nothing was loaded to show, so confirm only closes.
            if(type != -1){
                finish();
                startActivity(new Intent(MyApplication.getInstance(), ShareOrderDetails.class).putExtra("bean",levelOrderListBean));
            }else {
                finish();
            }
        }
    }
}
