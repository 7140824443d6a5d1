/*
 * Shows two child order lists under a two-segment tab bar and swaps them inside the fl_order
 * container. On the first lazy load it shows a loading dialog and posts MSG_LOAD_DATA to mHandler.
 * A worker thread then reads the stored game zone/server JSON, parses it into gameZoneServerList
 * and posts SUCCESS or FAILED back; SUCCESS opens the tab held in Publish. selectFr creates each
 * child on first use and replaceFr shows it, tracking the visible one in baseFragment. EventBus
 * handlers send search text and refresh requests to the child of the current tab, between register
 * in initView and unregister in onDestroy.
 */
package io.dcloud.H57C07C86.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.SearchActivity;
import io.dcloud.H57C07C86.activity.order.fragment.OrderInHandFragment;
import io.dcloud.H57C07C86.activity.order.fragment.OrderReleaseFragment;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.DBUtils;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_order)
public class OrderManagerFragment extends BaseFragment {

    @ViewInject(R.id.tab)
    SegmentTabLayout segmentTabLayout;
    @ViewInject(R.id.ll_order_manager)
    LinearLayout ll_order_manager;// 标题布局
    @ViewInject(R.id.btn_left)
    ImageView btn_left;// 返回按钮
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.iv_right)
    ImageView iv_right;
    private TextView tv_empty;// 空白布局

    private OrderInHandFragment orderInHandFragment;
    private OrderReleaseFragment orderReleaseFragment;
    private BaseFragment baseFragment;
    private FragmentTransaction transaction;

    /**
     * The order of these titles fixes the tab indexes used everywhere below: 0 is the
     * orderInHandFragment list and 1 the orderReleaseFragment list.
     */
    private String[] O_SGTAB_LIST = new String[]{"我接手的", "我发布的"};
    public static final int MSG_LOAD_DATA = 0x0001;
    public static final int MSG_LOAD_SUCCESS = 0x0002;
    public static final int MSG_LOAD_FAILED = 0x0003;
    public List<GameZoneServerListBean> gameZoneServerList;
    /**
     * Read only when loading succeeds; the default 0 opens the first tab, and setting 1 before the
     * load opens the published list instead.
     */
    public int Publish = 0;// 加载完成后显示的标签页

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The Subscriber methods below get events only while this fragment is registered;
        // onDestroy undoes this.
        EventBus.getDefault().register(this);
        Util.dismissLoading();
        // Top padding equal to the status bar height keeps the title row from sitting under the
        // status bar.
        ll_order_manager.setPadding(0, Util.getStatusBarHeight(getActivity()), 0, 0);
        tv_title.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);
        btn_left.setVisibility(View.GONE);
        segmentTabLayout.setVisibility(View.VISIBLE);
        segmentTabLayout.setTabData(O_SGTAB_LIST);
        segmentTabLayout.setOnTabSelectListener(tabSgSelectListener);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    /**
     * The Handler is built without a Looper argument, so it binds to the thread that creates the
     * fragment. The worker thread posts its results back through it, so UI calls in handleMessage
     * run on that thread.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The database read and Gson parsing run off the handler's thread.
                    new Thread(new Runnable() {
                        public void run() {
                            String GameZoneServerListJson = DBUtils.GetJson(Constants.T_GameZoneServerList);
                            // When the stored JSON is empty, FAILED is posted as well.
                            if (!TextUtils.isEmpty(GameZoneServerListJson)) {
                                try {
                                    // A parse exception is caught below and reported as
                                    // MSG_LOAD_FAILED, the same as empty JSON.
                                    gameZoneServerList = GsonTools.fromJsonArray(GameZoneServerListJson, GameZoneServerListBean.class);
                                    mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS); // 通知主线程更新UI
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mHandler.sendEmptyMessage(MSG_LOAD_FAILED); // 通知主线程更新UI
                                }
                            } else {
                                mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
                            }
                        }
                    }).start();
                    break;
                case MSG_LOAD_SUCCESS:
                    // Both steps are needed: setCurrentTab moves the bar's highlight, and selectFr
                    // shows the child. With Publish 1, the second segment is highlighted and
                    // OrderReleaseFragment is shown.
                    segmentTabLayout.setCurrentTab(Publish);
                    selectFr(Publish);
                    break;
                case MSG_LOAD_FAILED:
                    // Closes the dialog opened in onLazyLoadOnce.
                    Util.dismissLoading();
                    ToastUtils.showShort("页面加载失败~请稍后再试！");
                    break;
            }
        }
    };

    @Override
    protected void onLazyLoadOnce() {
        // The load is started through the handler rather than called directly, so the DB work
        // takes the thread path in MSG_LOAD_DATA.
        Util.showDialog(getFragmentManager());
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    /**
     * Switches both the child and the bar to postions. If the release fragment already exists, its
     * ChangeTab is called after it is shown and before the bar moves.
     */
    public void ReleaseSuccess(int postions) {
        if (orderReleaseFragment != null) {
            selectFr(postions);
            orderReleaseFragment.ChangeTab();
            segmentTabLayout.setCurrentTab(postions);
        } else {
            selectFr(postions);
            segmentTabLayout.setCurrentTab(postions);
        }
    }

    /**
     * 监听
     *
     * @param view
     */
    @Event(value = {R.id.ll_right, 2131755340, 2131755361}, type = View.OnClickListener.class)
    private void mainOnlick(View view) {
        // Only ll_right has a case; clicks from the other listed ids reach no branch and do
        // nothing.
        switch (view.getId()) {
            case R.id.ll_right:// 搜索
                MobclickAgent.onEvent(MyApplication.getInstance(), "Order_Search");
                // The searchType value equals the tag of the search subscriber below.
                startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("searchType", "Order_SearchHistory"));
                break;
        }
    }


    @Subscriber(tag = "Order_SearchHistory")
    private void search(String search) {
        // Empty text is ignored. Otherwise the text is stored in the SearchStr of the current
        // tab's child and that child refreshes; if the child has not been created yet, nothing
        // happens.
        if (!TextUtils.isEmpty(search)) {
            if (segmentTabLayout.getCurrentTab() == 0 && orderInHandFragment != null) {// 接手中的
                orderInHandFragment.SearchStr = search;
                orderInHandFragment.Refresh();
            } else if (segmentTabLayout.getCurrentTab() == 1 && orderReleaseFragment != null) {// 我发布的
                orderReleaseFragment.SearchStr = search;
                orderReleaseFragment.Refresh();
            }
        }
    }

    /**
     * 刷新订单列表
     */
    @Subscriber(tag = "RefreshList")
    private void RefreshList(boolean Refresh) {
        // A false value is ignored, and only the child of the current tab refreshes.
        if (Refresh) {
            if (segmentTabLayout.getCurrentTab() == 0 && orderInHandFragment != null) {// 接手中的
                orderInHandFragment.Refresh();
            } else if (segmentTabLayout.getCurrentTab() == 1 && orderReleaseFragment != null) {// 我发布的
                orderReleaseFragment.Refresh();
            }
        }
    }

    /**
     * 切换Tab
     */
    private void selectFr(int position) {
        // Positions other than 0 and 1 do nothing. Each child is built once and reused, so its
        // state lasts across tab switches.
        switch (position) {
            case 0:
                if (orderInHandFragment == null) {
                    orderInHandFragment = new OrderInHandFragment();
                }
                replaceFr(orderInHandFragment);
                break;
            case 1:
                if (orderReleaseFragment == null) {
                    orderReleaseFragment = new OrderReleaseFragment();
                }
                replaceFr(orderReleaseFragment);
                break;
        }
    }

    /**
     * 切换Fragment
     *
     * @param base
     */
    public void replaceFr(BaseFragment base) {
        transaction = getChildFragmentManager().beginTransaction();
        if (base != null) {
            // An added child only needs a visibility swap. Otherwise it is added to fl_order, and
            // the previous child is hidden if one exists. Trace: the first call adds in-hand;
            // switching to 1 hides in-hand and adds release; back to 0, in-hand is already added,
            // so release is hidden and in-hand shown.
            if (base.isAdded()) {
                //展示需要展示的Fragment
                transaction.hide(baseFragment).show(base);
            } else {
                if (baseFragment != null) {
                    transaction.hide(baseFragment);
                }
                transaction.add(R.id.fl_order, base).show(base);
            }
            // baseFragment records the child currently shown, so the next switch hides it first.
            baseFragment = base;
            //提交事务
            transaction.commitAllowingStateLoss();
        }
    }

    private OnTabSelectListener tabSgSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            // The analytics event name depends only on whether position is 0.
            MobclickAgent.onEvent(MyApplication.getInstance(), position == 0 ? "btn_orderInHand" : "orderRelease");
            // ChangeTab runs on the target child before selectFr shows it. On the first visit to a
            // tab the child is still null, so only selectFr runs and creates it.
            if (position == 0 && orderInHandFragment != null) {// 接手中的
                orderInHandFragment.ChangeTab();
            } else if (position == 1 && orderReleaseFragment != null) {// 我发布的
                orderReleaseFragment.ChangeTab();
            }
            selectFr(position);
        }

        @Override
        public void onTabReselect(int position) {
            // Reselecting the visible tab only calls ChangeTab; no fragment transaction is needed.
            if (position == 0 && orderInHandFragment != null) {// 接手中的
                orderInHandFragment.ChangeTab();
            } else if (position == 1 && orderReleaseFragment != null) {// 我发布的
                orderReleaseFragment.ChangeTab();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, search and RefreshList events no longer reach this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
