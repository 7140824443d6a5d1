/*
 * Shows order-status filter tiles in two two-column grids. On start it fetches per-status order
 * counts once, then builds the top tiles with counts from either the taker lists (Acc) or the
 * publisher lists (Pub), according to the "type" extra. The bottom tiles are fixed and have no
 * counts. Tapping any tile logs an analytics event, posts the tile's Bean on EventBus under a tag
 * for the taker or publisher order list, and closes the screen.
 */
package io.dcloud.H57C07C86.activity.order;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderCount;
import io.dcloud.H57C07C86.adapter.OrderTabsAdapter;
import io.dcloud.H57C07C86.fragment.HomeFragment;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.ToastUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @ 类描述：按订单状态筛选订单
 */
@ContentView(R.layout.activity_order_tabs)
public class OrderTabsActivity extends BaseActivity {

    @ViewInject(R.id.recycleview_top)
    RecyclerView recycleview_top;// 顶部的两列,进行中的状态
    @ViewInject(R.id.recycleview_bottom)
    RecyclerView recycleview_bottom;// 底部的两列,已处理的状态

    /**
     * arry1 with status1 and arry2 with status2 are parallel arrays: the same index gives a label
     * and its code. The last two entries of each are matched against cancel status, not order
     * status. arry2 starts with an extra "未接手" entry, which shifts every later index by one.
     */
    private String[] arry1 = {"正在代练", "等待验收", "订单异常", "锁定订单", "协商撤销中", "客服介入中"};
    private String[] arry2 = {"未接手", "正在代练", "等待验收", "订单异常", "锁定订单", "协商撤销中", "客服介入中"};
    private String[] arry3 = {"协商已处理", "客服已处理", "客服强制撤销", "已结算"};
    private int[] status1 = {12, 13, 14, 15, 11, 14};
    private int[] status2 = {11, 12, 13, 14, 15, 11, 14};
    /**
     * Parallel to arry3. The first three codes are cancel statuses and the last is an order
     * status.
     */
    private int[] status3 = {12, 15, 16, 17};
    private OrderTabsAdapter topAdapter;
    private OrderTabsAdapter bottpmAdapter;
    /**
     * setData appends to these lists without clearing them.
     */
    private ArrayList<Bean> list1 = new ArrayList<>();
    private ArrayList<Bean> list2 = new ArrayList<>();
    /**
     * Sent as "0" on every request, since nothing in this class reassigns it.
     */
    private String GameId = "0";
    private int type = 0;// 接手者（0），发布者（I）

    /**
     * Requires non-null Intent extras. A missing "type" key yields 0, which is handled as the
     * taker.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // 判断是接手者（0），还是发布者（I）
        type = getIntent().getExtras().getInt("type");
        recycleview_top.setLayoutManager(new GridLayoutManager(this, 2));
        recycleview_bottom.setLayoutManager(new GridLayoutManager(this, 2));
        topAdapter = new OrderTabsAdapter();
        bottpmAdapter = new OrderTabsAdapter();
        recycleview_top.setAdapter(topAdapter);
        recycleview_bottom.setAdapter(bottpmAdapter);
    }

    @Override
    protected void setListener() {
        // Both grids share one listener, which tells them apart by num: bottom tiles carry -1.
        topAdapter.setOnClick(listener);
        bottpmAdapter.setOnClick(listener);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        getLevelOrderCount();
    }

    /**
     * 设置数据源
     */
    private void setData(LevelOrderCount bean) {
        // 接手和发布的集合不同
        if (type == 0) {// 接手者
            bean.getAcc();
            bean.getAcc_cancel();
        } else {
            bean.getPub();
            bean.getPub_cancel();
        }
        // Loops over six taker labels or seven publisher labels.
        for (int i = 0; i < (type == 0 ? arry1.length : arry2.length); i++) {
            // 如果type不等于0，则需要调用第2个状态列表
            int state = type == 0 ? status1[i] : status2[i];
            String content = type == 0 ? arry1[i] : arry2[i];
            int num = 0;
            // The first length-2 entries count by order status. For the taker, i 0..3 use Acc, and
            // i 4 and 5 (codes 11 and 14) use Acc_cancel.
            if (i < (type == 0 ? arry1.length : arry2.length) - 2) {
                // 除最后两个以外的订单状态
                for (int j = 0; j < (type == 0 ? bean.getAcc().size() : bean.getPub().size()); j++) {
                    if (type == 0) {
                        // If several entries share the code, the last match's count wins. With no
                        // match, num stays 0.
                        if (state == bean.getAcc().get(j).getStatus()) {
                            num = bean.getAcc().get(j).getICount();
                        }
                    } else {
                        if (state == bean.getPub().get(j).getStatus()) {
                            num = bean.getPub().get(j).getICount();
                        }
                    }
                }
                // For example, a taker at i=0 gives "正在代练" with state 12 and the ICount of the Acc
                // entry whose Status is 12.
                list1.add(new Bean("status", content, num, state));
            } else {// 后面两个集合
                // 后面的2个按撤销状态统计数量
                for (int j = 0; j < (type == 0 ? bean.getAcc_cancel().size() : bean.getPub_cancel().size()); j++) {
                    if (type == 0) {
                        if (state == bean.getAcc_cancel().get(j).getCancelStatus()) {
                            num = bean.getAcc_cancel().get(j).getICount();
                        }
                    } else {
                        if (state == bean.getPub_cancel().get(j).getCancelStatus()) {
                            num = bean.getPub_cancel().get(j).getICount();
                        }
                    }
                }
                // 这个代表的是cancel的集合
                list1.add(new Bean("cancelstatus", content, num, state));
            }
        }
        topAdapter.setLists(list1, null);
        // 第二个集合不显示数量,num=-1
        for (int i = 0; i < arry3.length; i++) {
            // 最后一项按订单状态筛选,其余按撤销状态筛选
            list2.add(new Bean((i == arry3.length - 1) ? ("status") : ("cancelstatus"), arry3[i], -1, status3[i]));
        }
        // Bottom tiles get num -1, which hides their counts and also tells the click listener to
        // use the +7 event offset. The last tile, "已结算", is tagged "status", so its code 17 is an
        // order status.
        bottpmAdapter.setLists(list2, null);
    }

    @Event(value = {R.id.ll_back})
    private void orderTabOnlick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
        }
    }


    /*
    * 获取各状态的订单数量
    * */
    private void getLevelOrderCount() {

        // As with other requests here, onSuccess only keeps the body and onFinished parses it
        // unless an error was recorded.
        Http.LevelOrderCount(GameId, new org.xutils.common.Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(HomeFragment.class.getSimpleName() + "\t" + this.result);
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
                if (!hasError && result != null) {
                    JSONObject josnobj;
                    try {
                        josnobj = new JSONObject(result);
                        if (!josnobj.isNull("Result")) { // 有Result时为错误信息
                            ToastUtils.showShort(josnobj.getString("Err"));
                        } else {
                            // The whole body is mapped to LevelOrderCount only when Result is
                            // absent, and the tiles are built from it.
                            LevelOrderCount bean = GsonTools.changeGsonToBean(result, LevelOrderCount.class);
                            setData(bean);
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

    private MyClickListener<Bean> listener = new MyClickListener<Bean>() {
        @Override
        public void onClick(Bean object, int position) {
            // Builds the analytics event name. Bottom tiles use position+7, so positions 0..3 give
            // order_label_7..10. Top tiles use position+1 for the taker and position for the
            // publisher. Because of the publisher's extra leading tile, "正在代练" maps to
            // order_label_1 in both roles.
            StringBuffer stringBuffer = new StringBuffer("order_label_");
            if (object.getNum() == -1) {
                stringBuffer.append(String.valueOf(position + 7));
            } else {
                stringBuffer.append(String.valueOf(type == 0 ? position + 1 : position));
            }

            MobclickAgent.onEvent(MyApplication.getInstance(), stringBuffer.toString());

            // 将选择的条目回传给接手或发布的订单列表
            EventBus.getDefault().post(object, type == 0 ? "UpInHandOrders" : "UpReleaseOrders");
            // The Bean goes out under "UpInHandOrders" for the taker or "UpReleaseOrders" for the
            // publisher, and the screen closes right after posting.
            onBackPressed();
        }
    };

    /**
     * A non-static inner class, so each instance, including those posted on EventBus, holds a
     * reference to this activity.
     */
    public class Bean {
        String type;// "status"按订单状态筛选;"cancelstatus"按撤销状态筛选
        String content;
        int num;// 订单数量,-1代表不需要数量显示
        int state;// 代表类型对应的 订单状态或撤销状态

        public Bean(String type, String content, int num, int state) {
            this.type = type;
            this.content = content;
            this.num = num;
            this.state = state;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public String toString() {
            return "Bean{" + "type='" + type + '\'' + ", content='" + content + '\'' + ", num=" + num + ", state=" + state + '}';
        }
    }
}
