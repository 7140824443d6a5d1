/*
 * Shows a two-tab order screen, with one lazily created order fragment per tab in a single
 * container. processLogic calls Util.showDialog and posts MSG_LOAD_DATA. The handler then reads
 * the cached game zone and server list on a worker thread. On success it shows the tab index
 * passed in the intent extra "Publish"; on failure it toasts and leaves. Tab taps swap fragments
 * through selectFr and replaceFr, which track the visible one in baseFragment. EventBus search and
 * refresh events go to the current tab's fragment, and registration is undone in onDestroy.
 */
package io.dcloud.H57C07C86.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.SearchActivity;
import io.dcloud.H57C07C86.activity.order.fragment.OrderInHandFragment;
import io.dcloud.H57C07C86.activity.order.fragment.OrderReleaseFragment;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.fragment.BaseFragment;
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
public class OrderManagerActivity extends BaseActivity {

    @ViewInject(R.id.btn_left)
    ImageView btn_left;
    @ViewInject(R.id.toolbar)
    LinearLayout toolbar;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.iv_right)
    ImageView iv_right;

    @ViewInject(R.id.tab)
    SegmentTabLayout segmentTabLayout;

    private TextView tv_empty;//列表为空显示


    /**
     * Tab labels: index 0 maps to the in-hand fragment and index 1 to the release fragment, the
     * same indexes that selectFr and the current-tab checks use.
     */
    private String[] O_SGTAB_LIST = {"我接手的", "我发布的"};
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private OrderInHandFragment orderInHandFragment;//我接手的
    private OrderReleaseFragment orderReleaseFragment;//我发布的
    /**
     * The fragment now shown in fl_order, null until the first one is added; replaceFr hides it
     * before showing another and then replaces it.
     */
    private BaseFragment baseFragment;

    /**
     * Initial tab, read from the intent in initView and applied only once the load succeeds; a
     * value other than 0 or 1 matches no case in selectFr, so no fragment is added.
     */
    private int Publish = 0;//selectPosition 0-接手 1-发布
    public static final int MSG_LOAD_DATA = 0x01;
    public static final int MSG_LOAD_SUCCESS = 0x02;
    public static final int MSG_LOAD_FAILED = 0x03;
    /**
     * Assigned on the worker thread, and MSG_LOAD_SUCCESS is posted only after the assignment
     * succeeds, so the success branch runs with it set.
     */
    public List<GameZoneServerListBean> gameZoneServerList;//从缓存中读取游戏区和服务器
    /**
     * Set in onDestroy and checked first in handleMessage, so a late message, including one posted
     * by a worker thread still running, does nothing.
     */
    private boolean destroyed = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * success and failure branches touch views on that thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The cache read and the JSON parse run off the handler's thread, and their
                    // result returns only as a message to mHandler, which does the UI work.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String GameZoneServerListJson = DBUtils.GetJson(Constants.T_GameZoneServerList);
                            // When the cached JSON is empty, failure is posted and the screen
                            // closes.
                            if (!TextUtils.isEmpty(GameZoneServerListJson)) {
                                try {
                                    // If parsing throws, control goes to the catch, which posts
                                    // MSG_LOAD_FAILED instead of success.
                                    gameZoneServerList = GsonTools.fromJsonArray(GameZoneServerListJson, GameZoneServerListBean.class);
                                    mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
                                }
                            } else {
                                mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
                            }
                        }
                    }).start();
                    break;
                case MSG_LOAD_SUCCESS:
                    //成功加载游戏服务器区
                    selectFr(Publish);
                    segmentTabLayout.setCurrentTab(Publish);
                    break;
                case MSG_LOAD_FAILED:
                    ToastUtils.showShort("页面加载失败~请稍后再试！");
                    // Without the zone and server list there is nothing to show, so the screen is
                    // left after the toast.
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so the @Subscriber methods get search and
        // refresh events only while this activity is alive.
        EventBus.getDefault().register(this);
        Publish = getIntent().getIntExtra("Publish", 0);
        tv_title.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);
        segmentTabLayout.setVisibility(View.VISIBLE);
        segmentTabLayout.setTabData(O_SGTAB_LIST);
        segmentTabLayout.setOnTabSelectListener(tabSgSelectListener);
        // Every transaction in replaceFr is begun on this manager.
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        Util.showDialog(getSupportFragmentManager());
        // The cache is read only after this message reaches the handler, so the first fragment
        // appears after the background read finishes.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    @Event({R.id.ll_left, R.id.ll_right, R.id.btn_left})
    private void mainOnlick(View view) {
        // btn_left is listed in @Event but has no case here, so a click on it falls through the
        // switch.
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_right://搜索订单
                // The search type passed is the same string as the tag that search() subscribes
                // to.
                startActivity(new Intent(this, SearchActivity.class).putExtra("searchType", "Order_SearchHistory"));
                break;
        }
    }

    @Subscriber(tag = "Order_SearchHistory")
    private void search(String search) {
        // Null or empty strings are ignored; otherwise the query is stored on the fragment before
        // Refresh, so the reload can use it.
        if (!TextUtils.isEmpty(search)) {
            // The result goes to whichever tab is showing, skipping a tab whose fragment does
            // not exist yet.
            if (segmentTabLayout.getCurrentTab() == 0 && orderInHandFragment != null) {
                orderInHandFragment.SearchStr = search;
                orderInHandFragment.Refresh();
            } else if (segmentTabLayout.getCurrentTab() == 1 && orderReleaseFragment != null) {
                orderReleaseFragment.SearchStr = search;
                orderReleaseFragment.Refresh();
            }
        }
    }

    /**
     * 订单取消 刷新接手 发布列表
     */
    @Subscriber(tag = "RefreshList")
    private void RefreshList(boolean Refresh) {
        // Only the fragment of the selected tab reloads; the other tab keeps its current list.
        if (Refresh) {
            if (segmentTabLayout.getCurrentTab() == 0 && orderInHandFragment != null) {
                orderInHandFragment.Refresh();
            } else if (segmentTabLayout.getCurrentTab() == 1 && orderReleaseFragment != null) {
                orderReleaseFragment.Refresh();
            }
        }
    }

    /**
     * tab改变监听
     */
    private OnTabSelectListener tabSgSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            selectFr(position);
        }

        @Override
        public void onTabReselect(int position) {
            // Tapping the tab that is already selected calls ChangeTab on that fragment instead of
            // swapping fragments.
            if (position == 0 && orderInHandFragment != null) {
                orderInHandFragment.ChangeTab();
            } else if (position == 1 && orderReleaseFragment != null) {
                orderReleaseFragment.ChangeTab();
            }
        }
    };

    /**
     * 选中标签
     *
     * @param position 选中位置
     */

    private void selectFr(int position) {
        // Each fragment is created once on first use and cached in its field, so switching back
        // reuses the same instance along with its state.
        switch (position) {
            case 0://我接手的
                OrderInHandFragment orderInHandFragment;
                if (this.orderInHandFragment == null) {
                    orderInHandFragment = new OrderInHandFragment();
                    this.orderInHandFragment = orderInHandFragment;
                } else {
                    orderInHandFragment = this.orderInHandFragment;
                }
                replaceFr(orderInHandFragment);
                break;
            case 1://我发布的
                OrderReleaseFragment orderReleaseFragment;
                if (this.orderReleaseFragment == null) {
                    orderReleaseFragment = new OrderReleaseFragment();
                    this.orderReleaseFragment = orderReleaseFragment;
                } else {
                    orderReleaseFragment = this.orderReleaseFragment;
                }
                replaceFr(orderReleaseFragment);
                break;
        }
    }

    /**
     * Builds one transaction that hides the shown fragment and shows base, adding base to fl_order
     * only on its first use. commitNow applies the transaction at once, so isAdded is already true
     * on the next call. A null base commits nothing.
     */
    public void replaceFr(BaseFragment base) {
        transaction = fragmentManager.beginTransaction();
        if (base != null) {
            if (base.isAdded()) {
                // An already added fragment is only unhidden, so its views and loaded data stay as
                // they were.
                transaction.hide(baseFragment).show(base);
            } else {
                if (baseFragment != null) {
                    transaction.hide(baseFragment);
                }
                transaction.add(R.id.fl_order, base)
                        .show(base);

            }

            // Recorded so the next switch hides this fragment; for example, tab 0 then tab 1 hides
            // the in-hand fragment and adds the release one.
            baseFragment = base;
            transaction.commitNow();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that returns RESULT_OK closes this screen too, whatever the
        // requestCode.
        if (resultCode == Activity.RESULT_OK) {

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Once this is set, any message still dispatched returns early in handleMessage.
        destroyed = true;

        if (mHandler != null) {
            // Drops pending load messages so none of them touch views after the activity is
            // destroyed. A worker thread that is still running can still post once more, and
            // the handler ignores that message.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
