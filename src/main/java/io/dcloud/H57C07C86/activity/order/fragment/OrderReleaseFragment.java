/*
 * Lists the orders the current user has published, in pages of ten, with a game filter, three
 * status tabs and a status or cancel-status filter delivered over EventBus. Every filter change
 * leads to Refresh, which clears the list and runs a two-phase fetch: unfinished orders (OverDays
 * "-99") first, then completed ones ("99"). Both phases are appended to one list, and each order
 * is tagged with its phase. The network callbacks share the paging fields PageIndex, OverDays and
 * RecordCount, and report back through mHandler message 4, which stops the spinners and sets the
 * footer. Tapping an order chains a detail request and a message-list request before message 2
 * opens the detail screen.
 */
package io.dcloud.H57C07C86.activity.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.order.OrderDetailsActivity;
import io.dcloud.H57C07C86.activity.order.OrderTabsActivity;
import io.dcloud.H57C07C86.activity.order.adapter.OrderManagerAdapter;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderList;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderMessageList;
import io.dcloud.H57C07C86.adapter.ScreenGameAdapter;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.OrderDeatilsBean;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.fragment.BaseFragment;
import io.dcloud.H57C07C86.fragment.HomeFragment;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.AnimationUtil;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.DBUtils;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.ScreenGameBox;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
* @Description: 发布的订单
*/

@ContentView(R.layout.fragment_order_release)
public class OrderReleaseFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.bgarefreshlayout)
    BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.recycleview)
    RecyclerView recyclerView;
    private OrderManagerAdapter adapter;
    private BGANormalRefreshViewHolder refreshViewHolder;
    @ViewInject(R.id.screen_recyclerView)
    RecyclerView screen_recyclerView;
    @ViewInject(R.id.ll_screen)
    LinearLayout ll_screen;
    @ViewInject(R.id.ll_screen_add)
    LinearLayout screenAdd;

    @ViewInject(R.id.rl_top)
    RelativeLayout toTop;

    private ScreenGameAdapter screenGameAdapter;
    /**
     * Selection state of the game filter list; its position string is "-1" for the header row (all
     * games) or the tapped item's index.
     */
    private State screenState;
    private View headView;
    /**
     * Handed to the order adapter in processLogic, together with the postions list.
     */
    private State state;

    /**
     * Labels for tv1 to tv4, set once by setTabText; tv1 is later overwritten with the chosen
     * game's name.
     */
    private String[] RIGHT_SCREENLABLE_LIST = {"全部游戏", "未接手", "正在代练", "等待验收"};

    @ViewInject(R.id.order_tv1)
    TextView tv1;
    @ViewInject(R.id.order_tv2)
    TextView tv2;
    @ViewInject(R.id.order_tv3)
    TextView tv3;
    @ViewInject(R.id.order_tv4)
    TextView tv4;

    @ViewInject(R.id.iv_add)
    ImageView iv_add;

    private TextView tv_empty;

    /**
     * Orders shown by the adapter; Refresh clears it and each page response appends to it,
     * unfinished orders before completed ones.
     */
    private List<LevelOrderList.LevelOrderListBean> list = new ArrayList<>();

    /**
     * Given to the adapter's State through setPostionS; nothing in this class adds to it.
     */
    private List<Integer> postions = new ArrayList<>();

    //-----数据请求参数
    private int Publish = 1;
    /**
     * Next page to request, 1-based; each page response advances it, and the switch from the
     * unfinished to the completed phase resets it to 1.
     */
    private int PageIndex = 1;
    private int PageSize = 10;
    /**
     * Status filter sent with each request: 0 for none, 11, 12 or 13 from tabs tv2 to tv4, or any
     * state delivered to UpReleaseOrders.
     */
    private int Status = 0;
    /**
     * Cancel-status filter; UpReleaseOrders sets either this or Status and zeros the other.
     */
    private int CancelStatus = 0;
    /**
     * Game filter; 0 requests all games. ResetAllParam leaves it unchanged, so ChangeTab keeps the
     * chosen game.
     */
    private int GameID = 0;
    /**
     * Phase of the current paged fetch; this class sets it only to OrderUnfinished or
     * OrderComplete, and Refresh returns it to OrderUnfinished.
     */
    public String OverDays = "-99";
    public String SearchStr = "";
    /**
     * Phase values sent as the OverDays request parameter and also stamped onto each loaded order
     * by setListOverdays.
     */
    private String OrderComplete = "99";
    private String OrderUnfinished = "-99";
    /**
     * Total from the latest list response, so it describes the current phase only; paging checks
     * compare it with (PageIndex - 1) * PageSize.
     */
    private int RecordCount = 0;
    private List<GameZoneServerListBean> gameZoneServerList = new ArrayList<>();

    /**
     * Handles UI work by message code: 1 starts the detail fetch, 2 opens the detail screen, 3
     * only dismisses the loading dialog, and 4 ends refresh and load-more and sets the footer.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The order tapped in clickListener arrives in the bundle under "bean".
                    final LevelOrderList.LevelOrderListBean bean = (LevelOrderList.LevelOrderListBean) msg.getData().getSerializable("bean");
                    // The detail request is issued from a new worker thread; its result comes back
                    // through the callback chain of getLevelOrderDetail and LevelOrderMessageList.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getLevelOrderDetail(bean.getSerialNo(), Publish);
                        }
                    }).start();
                    break;
                case 2:
                    Util.dismissLoading();
                    // Bean put by LevelOrderMessageList; the loading dialog shown on tap is closed
                    // first.
                    OrderDeatilsBean orderDeatilsBean = (OrderDeatilsBean) msg.getData().getSerializable("bean");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("bean", orderDeatilsBean);
                    intent.putExtra("type", "fa");
                    intent.putExtra("IsPublish", Publish);
                    // The game id is not in the detail bean; it is looked up from the order's zone
                    // server id through DBUtils and parsed as an int.
                    intent.putExtra("GameID", Integer.parseInt(DBUtils.GetServiceArea(orderDeatilsBean.getZoneServerID()).getGameID()));
                    List<LevelOrderMessageList.LevelOrderMessageListBean> list;
                    // The message list is optional: LevelOrderMessageList leaves it out when
                    // parsing fails, and then this extra is not added.
                    if ((list = (List<LevelOrderMessageList.LevelOrderMessageListBean>) msg.getData().getSerializable("list")) != null) {
                        intent.putExtra("list", (Serializable) list);
                    }
                    startActivityForResult(intent, 1);
                    break;
                // Sent by the detail and message-list callbacks on an error or a server "Result",
                // to close the loading dialog.
                case 3:
                    Util.dismissLoading();
                    break;
                case 4:
                    // Shows the footer text only when no further page exists. With RecordCount 23,
                    // PageIndex 3 (two pages loaded) and PageSize 10, 20 < 23 hides it. When
                    // RecordCount is 0, it is always shown.
                    if (RecordCount != 0 && (PageIndex - 1) * PageSize < RecordCount) {
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    break;
            }
        }
    };

    /**
     * Row tap handler for the adapter; it does nothing when Util.getUserId() is 0, otherwise it
     * shows the loading dialog and posts message 1 with the order.
     */
    private MyClickListener<LevelOrderList.LevelOrderListBean> clickListener = new MyClickListener<LevelOrderList.LevelOrderListBean>() {

        @Override
        public void onClick(LevelOrderList.LevelOrderListBean bean, int index) {
            if (Util.getUserId() != 0) {
                Util.showDialog(getFragmentManager());
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                message.setData(bundle);
                message.what = 1;
                mHandler.sendMessageDelayed(message, 0);
            }

        }
    };

    /**
     * Restores the default filters for ChangeTab; GameID and PageSize are not touched.
     */
    private void ResetAllParam() {
        Publish = 1;
        PageIndex = 1;
        Status = 0;
        CancelStatus = 0;
        SearchStr = "";
        OverDays = OrderUnfinished;
    }

    /**
     * Initial load; posting defers Refresh to a later turn of the current thread's message queue
     * instead of running it inside the lifecycle callback.
     */
    @Override
    protected void onLazyLoadOnce() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Refresh();
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Lets UpReleaseOrders receive posts tagged "UpReleaseOrders"; onDestroy removes the
        // registration.
        EventBus.getDefault().register(this);
        state = new State();
        refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        recyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getInstance(), LinearLayoutManager.VERTICAL, false));
        screen_recyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getInstance(), LinearLayoutManager.VERTICAL, false));
        getInentData();
        setTabText();
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        recyclerView.addOnScrollListener(recyclerViewListener);
    }

    /**
     * Builds the adapter, attaches the footer that holds tv_empty and binds list and state;
     * message 4 and pull-to-refresh both use tv_empty.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        adapter = new OrderManagerAdapter(MyApplication.getInstance());
        recyclerView.setAdapter(adapter);
        adapter.setIsPub(Publish);
        // The footer is inflated with no parent, so its layout params are set by hand to full
        // width and content height.
        View view = View.inflate(MyApplication.getInstance(), R.layout.layout_foot, null);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        adapter.addfooter(view);
        adapter.setPayClick(clickListener);
        state.setPostionS(postions);
        adapter.setLists(list, state);
    }

    /**
     * Restores the default filters, highlights tv1 and reloads from page one.
     */
    public void ChangeTab() {
        setTabTextColor(0);
        ResetAllParam();
        Refresh();
    }

    /**
     * Pull-to-refresh hides the footer text and reloads, posted so that it runs after this
     * callback returns.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                tv_empty.setVisibility(View.GONE);
                Refresh();
            }
        });
    }

    /**
     * Restarts the two-phase fetch at page 1 of unfinished orders with the current filters; the
     * cleared list appears empty only once a response notifies the adapter.
     */
    public void Refresh() {
        PageIndex = 1;
        recyclerView.removeAllViews();
        list.clear();
        OverDays = OrderUnfinished;
        getOrderList();
    }

    // 获取发单列表
    private void getOrderList() {
        // The current paging and filter fields are passed by value, so the response handler judges
        // the phase by the OverDays this request sent, not by the field's later value.
        GetLevelOrderMyList(PageIndex, PageSize, Publish, Status, CancelStatus, GameID, OverDays, SearchStr);
    }

    /**
     * Load-more continues the phase in progress. With RecordCount 23 and PageIndex 3, 20 < 23, so
     * page 3 is requested after 500 ms, and the handler for that page then moves on to the
     * completed phase.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Refuses load-more once every record of the current phase is loaded. Returning false after
        // endLoadingMore stops the spinner at once.
        if (RecordCount == 0 || (PageIndex - 1) * PageSize >= RecordCount) {
            refreshLayout.endLoadingMore();
            return false;
        }
        // The delayed request uses PageIndex as the last response left it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrderList();
            }
        }, 500);
        return true;
    }

    /**
     * Builds the game filter panel: parses the cached game list from DBUtils, adds a header row
     * meaning all games, and wires header and item taps to reset the filters and reload.
     */
    private void getInentData() {
        String GameZoneServerListJson = DBUtils.GetJson(Constants.T_GameZoneServerList);
        // If parsing fails, the field keeps the empty list it starts with.
        try {
            gameZoneServerList = GsonTools.fromJsonArray(GameZoneServerListJson,
                    GameZoneServerListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "-1" marks the header row as selected.
        screenState = new State("-1");
        screenGameAdapter = new ScreenGameAdapter();
        headView = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_screen_type4, null);
        screenGameAdapter.addHeader(headView);
        screenGameAdapter.setLists(gameZoneServerList, screenState);
        screen_recyclerView.setAdapter(screenGameAdapter);
        // Header tap selects all games, with the same reset as an item tap but GameID 0.
        headView.findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameID = 0;
                tv1.setText("全部游戏");
                screenState.setPostion("-1");
                Status = 0;
                CancelStatus = 0;
                OverDays = OrderUnfinished;
                SearchStr = "";
                setTabTextColor(0);
                Refresh();
            }
        });

        // Item tap filters by that game; status, cancel status, phase and search text are reset,
        // tv1 is highlighted and the list reloads. setTabTextColor also hides the panel.
        screenGameAdapter.setOnClick(new MyClickListener<GameZoneServerListBean>() {
            @Override
            public void onClick(GameZoneServerListBean bean, int index) {
                GameID = bean.getGameID();
                tv1.setText(bean.getGameName());
                screenState.setPostion("" + index);
                Status = 0;
                CancelStatus = 0;
                OverDays = OrderUnfinished;
                SearchStr = "";
                setTabTextColor(0);
                Refresh();
            }
        });
    }

    /**
     * Acts only while the panel is shown, so repeated calls don't replay the hide animation.
     */
    private void hideScreenList() {
        if (ll_screen != null && ll_screen.isShown()) {
            ll_screen.setVisibility(View.GONE);
            ll_screen.startAnimation(AnimationUtil.disappearAniation());
        }
    }

    /**
     * Re-applies the saved selection before the panel opens and highlights the header row when it
     * is "-1".
     */
    private void setRecyclerCheck(String index) {
        screenState.setPostion(index);
        headView.setBackgroundResource(index.equals("-1") ? R.color.bg_color_item_select : R.color.bg_color_page);
        screenGameAdapter.notifyDataSetChanged();
    }

    @Event({R.id.rl_top, R.id.order_tv1, R.id.order_tv2, R.id.order_tv3, R.id.order_tv4,
            R.id.ll_screen, R.id.ll_screen_add})
    private void mainOnlick(View view) {
        switch (view.getId()) {
            case R.id.rl_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.order_tv1:
                // tv1 toggles the game filter panel instead of setting a status.
                if (!ll_screen.isShown()) {
                    setRecyclerCheck(screenState.getPostion());
                    ll_screen.setVisibility(View.VISIBLE);
                    ll_screen.startAnimation(AnimationUtil.appearAniation());
                } else {
                    hideScreenList();
                }
                break;
            // Tabs tv2 to tv4 set Status to 11, 12 or 13; CancelStatus and GameID keep their
            // current values.
            case R.id.order_tv2:
                setTabTextColor(1);
                Status = 11;
                Refresh();
                break;
            case R.id.order_tv3:
                setTabTextColor(2);
                Status = 12;
                Refresh();
                break;
            case R.id.order_tv4:
                setTabTextColor(3);
                Status = 13;
                Refresh();
                break;
            // Opens OrderTabsActivity with type 1.
            case R.id.ll_screen_add:
                startActivity(new Intent(getActivity(), OrderTabsActivity.class).putExtra("type",1));
                break;
            // Tapping the panel's background closes it.
            case R.id.ll_screen:
                hideScreenList();
                break;
        }
    }

    private void setAnimot() {
    }

    /**
     * EventBus receiver: a bean of type "status" sets Status, any other type sets CancelStatus,
     * and the other filter is zeroed before the reload.
     */
    @Subscriber(tag = "UpReleaseOrders")
    public void UpReleaseOrders(OrderTabsActivity.Bean bean) {
        LogUtil.e(bean.toString());
        if (bean.getType().equals("status")) {
            Status = bean.getState();
            CancelStatus = 0;
        } else {
            Status = 0;
            CancelStatus = bean.getState();
        }
        // A state of 11, 12 or 13 maps to its tab unless the type is "cancelstatus"; every other
        // case highlights the add icon (index 4). Example: type "status" with state 12 gives tab 2
        // (tv3), while type "cancelstatus" with state 12 gives the icon.
        if ((bean.getState() != 11 && bean.getState() != 12 && bean.getState() != 13) || bean.getType().equals("cancelstatus")) {
            setTabTextColor(4);
        } else {
            setTabTextColor(bean.getState() == 11 ? 1 : (bean.getState() == 12 ? 2 : 3));
        }
        Refresh();
    }

    //****  切换二级标题样式
    private void setTabText() {
        // Highlights tv1, then writes the four labels.
        setTabTextColor(0);
        tv1.setText(RIGHT_SCREENLABLE_LIST[0]);
        tv2.setText(RIGHT_SCREENLABLE_LIST[1]);
        tv3.setText(RIGHT_SCREENLABLE_LIST[2]);
        tv4.setText(RIGHT_SCREENLABLE_LIST[3]);
    }

    /**
     * Index of the highlighted control for setTabTextColor: 0 to 3 are tv1 to tv4, and 4 is the
     * add icon. It starts at 0 to match the first highlight.
     */
    private int current = 0;

    /**
     * Hides the panel, returns the previously highlighted control to the normal color or the
     * unselected icon, then highlights position. A value outside 0 to 4 clears the old highlight
     * and highlights nothing.
     */
    private void setTabTextColor(int position) {
        hideScreenList();
        switch (current) {
            case 0:
                tv1.setTextColor(ContextCompat.getColor(mApp, R.color.text_color_lord));
                break;
            case 1:
                tv2.setTextColor(ContextCompat.getColor(mApp, R.color.text_color_lord));
                break;
            case 2:
                tv3.setTextColor(ContextCompat.getColor(mApp, R.color.text_color_lord));
                break;
            case 3:
                tv4.setTextColor(ContextCompat.getColor(mApp, R.color.text_color_lord));
                break;
            case 4:
                iv_add.setImageResource(R.mipmap.icon_screen_add_unselect);
                break;
        }
        current = position;
        switch (position) {
            case 0:
                tv1.setTextColor(ContextCompat.getColor(mApp, R.color.text_color_blue));
                break;
            case 1:
                tv2.setTextColor(ContextCompat.getColor(mApp, R.color.text_color_blue));
                break;
            case 2:
                tv3.setTextColor(ContextCompat.getColor(mApp, R.color.text_color_blue));
                break;
            case 3:
                tv4.setTextColor(ContextCompat.getColor(mApp, R.color.text_color_blue));
                break;
            case 4:
                iv_add.setImageResource(R.mipmap.icon_screen_add_select);
                break;
        }
    }


    /**
     * Shows the back-to-top button once the first visible row index exceeds 1; the check runs when
     * the scroll state changes.
     */
    private RecyclerView.OnScrollListener recyclerViewListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                linearManager.findLastVisibleItemPosition();
                int firstVisibleItemPosition = linearManager.findFirstVisibleItemPosition();

                if (firstVisibleItemPosition > 1) {
                    toTop.setVisibility(View.VISIBLE);
                } else {
                    toTop.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    //region 网络请求
    private void GetLevelOrderMyList(final int pageIndex, final int pageSize, final int publish, final int status, final int cancelstatus, final int gameid, final String overdays, final String searchstr) {
        // Numeric parameters are sent as strings.
        Http.GetLevelOrderMyList("" + pageIndex, "" + pageSize, "" + publish, "" + status, "" + cancelstatus, "" + gameid, overdays, searchstr, new org.xutils.common.Callback.CommonCallback<String>() {
            // onSuccess only stores the body. Parsing waits for onFinished, and hasError keeps
            // onFinished from parsing after a failure.
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String Result) {
                if (Result != null) {
                    result = Result;
                    LogUtil.e(HomeFragment.class.getSimpleName() + "\t" + result);
                }
            }

            // Closes the dialog and sends message 4 so the spinners stop; only HTTP and timeout
            // errors show a toast.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                Util.dismissLoading();
                mHandler.sendEmptyMessage(4);
                if (ex instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendEmptyMessage(4);
            }

            @Override
            public void onFinished() {
                Util.dismissLoading();
                // Returns early on an error, where message 4 was already sent, or when there is no
                // body.
                if (hasError || result == null) return;
                try {
                    JSONObject object = new JSONObject(result);
                    // A non-null "Result" marks a server error: "-102" sends the user to login,
                    // and other codes only stop the spinners.
                    if (!object.isNull("Result")) {
                        mHandler.sendEmptyMessage(4);
                        if (object.getString("Result").equals("-102")) {
                            Util.ToLogin(getActivity());
                        }
                    } else {
                        RecordCount = object.getInt("RecordCount");
                        // Decides the phase from the overdays this request carried.
                        if (overdays.equals(OrderUnfinished)) {
                            // No unfinished orders, so page 1 of completed orders is requested at
                            // once; the spinners stop when that response arrives.
                            if (RecordCount == 0) {
                                PageIndex = 1;
                                OverDays = OrderComplete;

                                getOrderList();
                                return;
                            }
                            // Last page of unfinished orders. With RecordCount 23, PageSize 10 and
                            // PageIndex 3, 23 <= 30, so three rows are added and the completed
                            // phase starts at page 1 in the same chain; the adapter is notified
                            // when that response lands.
                            if (RecordCount <= PageSize * PageIndex) {
                                LevelOrderList bean = GsonTools.changeGsonToBean(result, LevelOrderList.class);
                                list.addAll(setListOverdays(bean.getLevelOrderList(),OrderUnfinished));
                                PageIndex = 1;
                                OverDays = OrderComplete;
                                getOrderList();
                            } else if (RecordCount > PageSize * PageIndex) {
                                LevelOrderList bean = GsonTools.changeGsonToBean(result, LevelOrderList.class);
                                list.addAll(setListOverdays(bean.getLevelOrderList(),OrderUnfinished));
                                PageIndex++;
                                adapter.notifyDataSetChanged();
                                mHandler.sendEmptyMessage(4);
                            }

                        } else {
                            // Completed phase with no records: the list keeps any unfinished
                            // orders already loaded, and message 4 shows the footer because
                            // RecordCount is 0.
                            if (RecordCount == 0) {
                                recyclerView.removeAllViews();
                                adapter.notifyDataSetChanged();
                                mHandler.sendEmptyMessage(4);
                            } else {
                                // Appends a completed page. With RecordCount 5, page 1 leaves
                                // PageIndex at 2; 10 >= 5 then shows the footer and blocks
                                // load-more.
                                LevelOrderList bean = GsonTools.changeGsonToBean(result, LevelOrderList.class);
                                list.addAll(setListOverdays(bean.getLevelOrderList(),OrderComplete));
                                PageIndex++;
                                adapter.notifyDataSetChanged();
                                mHandler.sendEmptyMessage(4);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Stamps each order with its phase in place and returns the same list; a null list throws, and
     * the catch in onFinished absorbs it.
     */
    private List<LevelOrderList.LevelOrderListBean> setListOverdays(List<LevelOrderList.LevelOrderListBean> list,String Overdays){
        for (LevelOrderList.LevelOrderListBean bean : list) {
            bean.setOverdays(Overdays);
        }
        return list;
    }

    /**
     * First step after a tap fetches the order's details and passes them to LevelOrderMessageList.
     * An error sends message 3 to close the dialog; cancellation does nothing.
     */
    private void getLevelOrderDetail(String SerialNo, final int IsPublish) {
        Http.LevelOrderDetail(SerialNo, IsPublish, new org.xutils.common.Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String Result) {
                if (Result != null) {
                    result = Result;
                    LogUtil.e(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                mHandler.sendEmptyMessage(3);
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
                if (hasError || result == null) return;
                try {
                    JSONObject object = new JSONObject(result);
                    // Only "-102" is handled as an error here; any other body, including one with
                    // a different Result, is parsed as order details.
                    if (!object.isNull("Result") && object.getString("Result").equals("-102")) {
                        Util.ToLogin(getActivity());
                    } else {
                        OrderDeatilsBean orderDeatilsBean = GsonTools.changeGsonToBean(result, OrderDeatilsBean.class);
                        // max and sid are both passed as 0.
                        LevelOrderMessageList(orderDeatilsBean.getSerialNo(), 0, 0, orderDeatilsBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Second step fetches the order's messages, then posts message 2 with the details and the list
     * so the handler opens the detail screen.
     */
    private void LevelOrderMessageList(String SerialNo, int max, int sid, final OrderDeatilsBean orderDeatilsBean) {
        Http.LevelOrderMessageList(SerialNo, max, sid, new org.xutils.common.Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String Result) {
                if (Result != null) {
                    result = Result;
                    LogUtil.e(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                mHandler.sendEmptyMessage(3);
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
                if (hasError || result == null) return;
                try {
                    JSONObject object = new JSONObject(result);
                    // A "Result" field means failure: the dialog closes, then "-102" sends the
                    // user to login and any other code toasts the server's "Err" text.
                    if (!object.isNull("Result")) {
                        mHandler.sendEmptyMessage(3);
                        if (object.getString("Result").equals("-102")) {
                            Util.ToLogin(getActivity());
                        } else {
                            ToastUtils.showShort(object.getString("Err"));
                        }
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", orderDeatilsBean);
                        // A failure while parsing the message list is swallowed, so the screen
                        // still opens, without the "list" extra.
                        try {
                            LevelOrderMessageList levelOrderMessageList = GsonTools.changeGsonToBean(result, LevelOrderMessageList.class);
                            List<LevelOrderMessageList.LevelOrderMessageListBean> msgList = levelOrderMessageList.getLevelOrderMessageList();
                            // The list is reversed in place before it is bundled.
                            Collections.reverse(msgList);
                            bundle.putSerializable("list", (Serializable) msgList);
                            LogUtil.e("msgList:" + msgList.size());
                        } catch (Exception e) {
                        }
                        message.setData(bundle);
                        mHandler.sendMessageDelayed(message, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    //endregion

    private ScreenGameBox.OnStateCheck stateCheck = new ScreenGameBox.OnStateCheck() {
        // Game-filter callback with the same reset as the panel taps; a null bean means all games.
        @Override
        public void onCheck(GameZoneServerListBean bean, int index) {
            if (bean == null){
                GameID = 0;
                tv1.setText("全部游戏");
            }else {
                GameID = bean.getGameID();
                tv1.setText(bean.getGameName());
            }

            screenState.setPostion("" + index);
            Status = 0;
            CancelStatus = 0;
            OverDays = OrderUnfinished;
            SearchStr = "";
            setTabTextColor(0);
            Refresh();
        }
    };

    /**
     * Matches the register in initView, so the destroyed fragment stops receiving posts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
