/*
 * Shows a paged, filterable list of orders for the Publish value 0 and opens an order's details on
 * tap. Each list load runs in two passes over Http.GetLevelOrderMyList. The first pass uses
 * OverDays = OrderUnfinished and the second uses OrderComplete, and both append to the one shared
 * list that the adapter holds. Filter changes come from the four tab labels, the game picker
 * header and rows, and the EventBus tag "UpInHandOrders"; each change ends in Refresh, which
 * restarts paging. A tap chains three steps through mHandler: message 1 fetches the detail, the
 * detail fetch then loads the message list, and message 2 opens OrderDetailsActivity. Message 3
 * closes the loading dialog on failure, and message 4 sets the footer and stops the refresh
 * indicators.
 */
package io.dcloud.H57C07C86.activity.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.order.OrderDetailsActivity;
import io.dcloud.H57C07C86.activity.order.OrderTabsActivity;
import io.dcloud.H57C07C86.activity.order.adapter.OrderManagerAdapter;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderList;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderList.LevelOrderListBean;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderMessageList;
import io.dcloud.H57C07C86.adapter.ScreenGameAdapter;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.OrderDeatilsBean;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.fragment.BaseFragment;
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
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 接手的订单的管理
 */
@ContentView(R.layout.fragment_order_in_hand)
public class OrderInHandFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.bgarefreshlayout)
    BGARefreshLayout mRefreshLayout;
    private BGANormalRefreshViewHolder refreshViewHolder;
    @ViewInject(R.id.mask)
    View mask;
    @ViewInject(R.id.ll_screen)
    LinearLayout ll_screen;// 游戏筛选列表布局
    @ViewInject(R.id.recycleview)
    RecyclerView recyclerView;
    @ViewInject(R.id.screen_recyclerView)
    RecyclerView screen_recyclerView;

    private State state;
    private State screenState;

    private OrderManagerAdapter adapter;
    private TextView tv_empty;
    @ViewInject(R.id.rl_top)
    RelativeLayout toTop;// 滑动置顶布局

    @ViewInject(R.id.ll_screen_add)
    LinearLayout screenAdd;
    @ViewInject(R.id.iv_add)
    ImageView iv_add;

    @ViewInject(R.id.order_tv1)
    TextView tv1;
    @ViewInject(R.id.order_tv2)
    TextView tv2;
    @ViewInject(R.id.order_tv3)
    TextView tv3;
    @ViewInject(R.id.order_tv4)
    TextView tv4;
    /**
     * Labels for tv1 to tv4 in that order. The game header's click handler writes index 0 back
     * onto tv1 to undo an earlier game name.
     */
    private String[] LEFT_SCREENLABLE_LIST = {"全部游戏", "正在代练", "等待验收", "订单异常"};

    private List<LevelOrderListBean> list = new ArrayList<>();// 订单数据
    /**
     * Passed to state in processLogic, so the adapter and this fragment share the same selection
     * list.
     */
    private List<Integer> postions = new ArrayList<>(); // 记录 某些条目 选中状态的pos

    private int Publish = 0;// 1我发布的，0我接手的
    private int PageIndex = 1; // 查询第几页
    private int PageSize = 10; // 每页显示多少条
    private int Status = 0;// 订单状态，12正在代练,13等待验收,14订单异常
    /**
     * Only the EventBus handler sets this to a nonzero value, and that handler makes it and Status
     * exclusive: one holds the state and the other is 0.
     */
    private int CancelStatus = 0;
    /**
     * 0 means no game filter; the picker header sets it, and a picker row replaces it with that
     * row's game ID.
     */
    private int GameID = 0;
    /**
     * Holds the pass being loaded, either OrderUnfinished or OrderComplete. Refresh always sets it
     * back to OrderUnfinished.
     */
    public String OverDays = "-99";
    public String SearchStr = "";

    /**
     * Sent as OverDays in the second pass. setListOverdays also stamps it on each row loaded in
     * that pass.
     */
    private String OrderComplete = "99";
    private String OrderUnfinished = "-99";

    private List<GameZoneServerListBean> gameZoneServerList = new ArrayList<>();
    private ScreenGameAdapter screenGameAdapter;
    private View headView;

    /**
     * Total reported by the latest list response, so it describes whichever pass answered last.
     * Load-more and the footer both compare it against the pages already fetched.
     */
    private int RecordCount = 0;

    /**
     * Clears paging and the status filters but leaves GameID alone, so a game chosen in the picker
     * survives ChangeTab.
     */
    private void ResetAllParam() {
        Publish = 0;
        PageIndex = 1;
        Status = 0;
        CancelStatus = 0;
        SearchStr = "";
        OverDays = OrderUnfinished;
    }

    @Override
    protected void onLazyLoadOnce() {
        // Runs the first load on a later turn of the message loop rather than inside the lazy-load
        // callback itself.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Refresh();
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; without it UpInHandOrders never receives filter
        // events.
        EventBus.getDefault().register(this);
        state = new State();

        refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);

        recyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getInstance(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        screen_recyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getInstance(), LinearLayoutManager.VERTICAL, false));//筛选游戏列表

        // Builds the game picker before setTabText runs, because setTabTextColor calls
        // hideScreenList and setRecyclerCheck needs screenState and headView.
        getInentData();

        setTabText();
    }

    @Override
    protected void setListener() { // 设置监听
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        recyclerView.addOnScrollListener(recyclerViewListener);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The adapter keeps references to list and state. Later responses fill that same list and
        // then call setLists or a notify method on the adapter.
        adapter = new OrderManagerAdapter(MyApplication.getInstance());
        recyclerView.setAdapter(adapter);
        adapter.setIsPub(Publish); // Fragemnt 区别
        View view = View.inflate(MyApplication.getInstance(), R.layout.layout_foot, null);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        adapter.addfooter(view); // 添加尾布局

        adapter.setPayClick(clickListener); // 任务点击回掉
        state.setPostionS(postions);
        // list is empty at this point; rows appear only after the first response in
        // GetLevelOrderMyList.
        adapter.setLists(list, state);
    }

    /**
     * Highlights tv1, clears every filter except GameID, and reloads from page 1 in the unfinished
     * pass.
     */
    public void ChangeTab() {
        setTabTextColor(0);
        ResetAllParam();
        Refresh();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Hides the footer text first so a pull does not show the end-of-list hint while the new
        // pages load.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                tv_empty.setVisibility(View.GONE);
                Refresh();
            }
        });
    }

    private void getInentData() {
        // Reads the cached game and zone list as JSON from the local database. If parsing throws,
        // gameZoneServerList keeps its empty initial list and the picker shows only its header.
        String GameZoneServerListJson = DBUtils.GetJson(Constants.T_GameZoneServerList);

        try {
            gameZoneServerList = GsonTools.fromJsonArray(GameZoneServerListJson, GameZoneServerListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置 筛选列表
        screenState = new State("-1");
        // screenState starts at "-1", which setRecyclerCheck treats as the header row being
        // selected.
        screenGameAdapter = new ScreenGameAdapter();
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_screen_type4, null);
        screenGameAdapter.addHeader(headView);
        screenGameAdapter.setLists(gameZoneServerList, screenState);
        screen_recyclerView.setAdapter(screenGameAdapter);

        headView.findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {// 点击全部游戏的头部

            @Override
            public void onClick(View v) {
                // Choosing all games sets GameID to 0 and clears the status, cancel status,
                // OverDays and search filters. setTabTextColor(0) then closes the picker before
                // the reload.
                GameID = 0;
                tv1.setText("" + LEFT_SCREENLABLE_LIST[0]);

                screenState.setPostion("-1");// 位置设置
                Status = 0;
                CancelStatus = 0;
                OverDays = OrderUnfinished;
                SearchStr = "";
                setTabTextColor(0);
                Refresh();
            }
        });

        screenGameAdapter.setOnClick(new MyClickListener<GameZoneServerListBean>() {

            @Override
            public void onClick(GameZoneServerListBean t, int position) {
                // A picker row replaces GameID and the tv1 label. Its adapter position is stored
                // as a string so that setRecyclerCheck can mark the row when the picker reopens.
                GameID = t.getGameID();
                tv1.setText(t.getGameName());

                screenState.setPostion("" + position);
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
     * 刷   新
     */
    public void Refresh() {
        // 重置数据
        PageIndex = 1;
        // The adapter is not notified here. The first response of the new load redraws it through
        // setLists, or through notifyDataSetChanged when both passes come back empty.
        recyclerView.removeAllViews();
        list.clear();
        // Starting every reload in the unfinished pass lets onFinished decide when to move on to
        // the complete pass.
        OverDays = OrderUnfinished;
        getOrderList();
    }

    /**
     * Sends the current paging and filter fields; PageIndex is the page requested next, not the
     * last one received.
     */
    private void getOrderList() {
        // 网络请求，获取数据
        GetLevelOrderMyList(PageIndex, PageSize, Publish, Status, CancelStatus, GameID, OverDays, SearchStr);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // No more loading when the last response had no records, or when the pages already fetched
        // cover the count. PageIndex is the next page, so PageIndex - 1 pages are fetched: for
        // example, (4 - 1) * PageSize 10 = 30 >= 23 stops it. Returning
        // false tells the layout that no load is in progress.
        if (RecordCount == 0 || ((PageIndex - 1) * PageSize >= RecordCount)){
            refreshLayout.endLoadingMore();
            return false;
        }

        // Waits 500 ms, then requests page PageIndex in whichever pass OverDays currently holds.
        // The response then raises PageIndex or switches the pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                getOrderList();
            }
        }, 500);
        return true;
    }

    private void hideScreenList() {
        // Does nothing when the picker is already hidden, so setTabTextColor can call it on every
        // tab change.
        if (ll_screen.isShown()) {
            ll_screen.setVisibility(View.GONE);
            ll_screen.startAnimation(AnimationUtil.disappearAniation());
        }
    }

    /**
     * 设置筛选列表 选中点击后的效果
     */
    private void setRecyclerCheck(String position) {
        // The header is highlighted only for "-1". notifyDataSetChanged redraws the rows so the
        // adapter can mark the stored position.
        screenState.setPostion(position);
        headView.setBackgroundResource(position.equals("-1") ? R.color.bg_color_item_select
                : R.color.bg_color_page);
        screenGameAdapter.notifyDataSetChanged();
    }

    /**
     * xUtils binds this one handler to the clicks of every view ID listed here.
     */
    @Event({R.id.ll_screen, R.id.rl_top, R.id.order_tv1, R.id.order_tv2, R.id.order_tv3, R.id.order_tv4, R.id.ll_screen_add})
    private void mainOnlick(View v) {
        switch (v.getId()) {

            case R.id.ll_screen:// 点击阴影部分
                hideScreenList();
                break;

            case R.id.rl_top:// 回到顶部
                recyclerView.smoothScrollToPosition(0);//返回顶部
                break;

            case R.id.order_tv1:// 点击全部游戏
                // tv1 toggles the game picker. Before showing it, setRecyclerCheck reapplies the
                // stored selection so the right row is marked.
                if (!ll_screen.isShown()) {
                    MobclickAgent.onEvent(MyApplication.getInstance(), "order_label_all");
                    setRecyclerCheck(screenState.getPostion());
                    ll_screen.setVisibility(View.VISIBLE);
                    ll_screen.startAnimation(AnimationUtil.appearAniation());
                } else {
                    hideScreenList();
                }
                break;
            case R.id.order_tv2:// 筛选第一项：正在代练
                MobclickAgent.onEvent(MyApplication.getInstance(), "order_label_1");
                setTabTextColor(1);
                // tv2 to tv4 set Status to 12, 13 or 14. CancelStatus and GameID keep their
                // values, and Refresh restarts paging.
                Status = 12;
                Refresh();
                break;
            case R.id.order_tv3:
                MobclickAgent.onEvent(MyApplication.getInstance(), "order_label_2");
                setTabTextColor(2);
                Status = 13;
                Refresh();
                break;
            case R.id.order_tv4:
                MobclickAgent.onEvent(MyApplication.getInstance(), "order_label_3");
                setTabTextColor(3);
                Status = 14;
                Refresh();
                break;

            case R.id.ll_screen_add:// 筛选添加默认

                // Opens OrderTabsActivity with type 0. This handler itself only starts the
                // activity.
                startActivity(new Intent(getActivity(), OrderTabsActivity.class).putExtra("type", 0));
                break;
        }

    }

    /**
     * Receives filter choices posted with the tag "UpInHandOrders". GameID and the game label stay
     * as they are.
     */
    @Subscriber(tag = "UpInHandOrders")
    public void UpInHandOrders(OrderTabsActivity.Bean bean) {
        // The type "status" fills Status; any other type fills CancelStatus instead, and the other
        // field is set to 0.
        if (bean.getType().equals("status")) {
            Status = bean.getState();
            CancelStatus = 0;
        } else {
            Status = 0;
            CancelStatus = bean.getState();
        }

        // Only a state of 12, 13 or 14 that does not come with type "cancelstatus" maps to a tab.
        // For example, ("status", 13) lights tv3 (index 2), while ("cancelstatus", 13) or any
        // other state lights the add icon (index 4).
        if (bean.getState() == 12 || bean.getState() == 13 || bean.getState() == 14) {
            if (bean.getType().equals("cancelstatus")) {
                setTabTextColor(4);
            } else {
                setTabTextColor(bean.getState() == 12 ? 1 : bean.getState() == 13 ? 2 : 3);
            }
        } else {
            setTabTextColor(4);
        }

        Refresh();
    }

    /**
     * 设置筛选的文字
     */
    private void setTabText() {
        // Matches the initial value 0 of current, so tv1 starts out highlighted.
        setTabTextColor(0);
        tv1.setText(LEFT_SCREENLABLE_LIST[0]);
        tv2.setText(LEFT_SCREENLABLE_LIST[1]);
        tv3.setText(LEFT_SCREENLABLE_LIST[2]);
        tv4.setText(LEFT_SCREENLABLE_LIST[3]);
    }

    /**
     * Index of the highlighted filter: 0 to 3 for tv1 to tv4, and 4 for the add icon.
     * setTabTextColor reads it to undo the previous highlight.
     */
    private int current = 0;

    /**
     * 设置默认筛选条件的文字为蓝色 选中 与未选中之间的切换
     */
    private void setTabTextColor(int position) {
        // Every tab change closes the game picker first.
        hideScreenList();
        // Restores the default look of the previously highlighted item before highlighting the new
        // one. An index outside 0 to 4 matches no case, so it clears the old highlight and sets
        // nothing new.
        switch (current) {
            case 0:
                tv1.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.text_color_lord));
                break;
            case 1:
                tv2.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.text_color_lord));
                break;
            case 2:
                tv3.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.text_color_lord));
                break;
            case 3:
                tv4.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.text_color_lord));
                break;
            case 4:
                iv_add.setImageResource(R.mipmap.icon_screen_add_unselect);
                break;
        }

        current = position;
        switch (position) {
            case 0:
                tv1.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.text_color_blue));
                break;
            case 1:
                tv2.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.text_color_blue));
                break;
            case 2:
                tv3.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.text_color_blue));
                break;
            case 3:
                tv4.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.text_color_blue));
                break;
            case 4:
                iv_add.setImageResource(R.mipmap.icon_screen_add_select);
                break;
        }
    }

    /**
     * 任务点击
     */
    private MyClickListener<LevelOrderListBean> clickListener = new MyClickListener<LevelOrderListBean>() {

        @Override
        public void onClick(final LevelOrderListBean t, int position) {// 点击弹出对话框
            // Only responds when Util.getUserId() is nonzero. It shows the dialog and then queues
            // message 1 with the tapped row inside a Bundle.
            if (Util.getUserId()!=0){
                Util.showDialog(getFragmentManager());
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", t);
                message.setData(bundle);
                message.what = 1;
                // A delay of 0 still queues the message, so the detail request starts on a later
                // turn of the loop after the dialog call returns.
                mHandler.sendMessageDelayed(message, 0);
            }
        }
    }; // clickListener

    /**
     * Message steps: 1 starts the detail fetch, 2 opens the details screen, 3 closes the loading
     * dialog, and 4 ends refreshing and load-more. onDestroy clears its queue.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    final LevelOrderListBean bean = (LevelOrderListBean) msg.getData().getSerializable("bean");

                    // Calls getLevelOrderDetail from a new thread with the row's serial number and
                    // Publish. The request's callbacks then drive the rest of the chain.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                           getLevelOrderDetail(bean.getSerialNo(), Publish);
                        }
                    }).start();
                    break;
                case 2:
                    Util.dismissLoading();
                    OrderDeatilsBean orderDeatilsBean = (OrderDeatilsBean) msg.getData().getSerializable("bean");

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("bean", orderDeatilsBean);
                    intent.putExtra("type", "jie");// 接手的订单
                    intent.putExtra("IsPublish", Publish);
                    // GameID is looked up by the order's zone server ID in the local database.
                    // Integer.parseInt needs that value to be a decimal integer string.
                    intent.putExtra("GameID", Integer.parseInt(DBUtils.GetServiceArea(orderDeatilsBean.getZoneServerID()).getGameID()));

                    final List<LevelOrderMessageList.LevelOrderMessageListBean> msgList = (List<LevelOrderMessageList.LevelOrderMessageListBean>) msg.getData().getSerializable("list");
                    // "list" is in the bundle only when parsing the message list succeeded.
                    // Otherwise the details screen opens with the order bean alone.
                    if (msgList != null) {
                        intent.putExtra("list", (java.io.Serializable) msgList);
                    }
                    startActivityForResult(intent, 1);
                    break;
                case 3:
                    // Sent by both the detail request and the message-list request when they fail
                    // or the server returns a Result field.
                    Util.dismissLoading();
                    break;

                case 4:
                    // 更新底部提示并结束刷新
                    if (RecordCount == 0 || ((PageIndex - 1) * PageSize >= RecordCount)){
                        // Uses the same check as load-more. For example, RecordCount 23 with
                        // PageIndex 2 gives (2 - 1) * 10 = 10 < 23, so the hint stays hidden; with
                        // PageIndex 4 it gives 30 >= 23, so the hint shows.
                        tv_empty.setVisibility(View.VISIBLE);
                    }else {
                        tv_empty.setVisibility(View.GONE);
                    }

                    // Both indicators are ended on each message 4, so this path serves a
                    // pull-to-refresh and a load-more alike.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    break;
            }
        }
    };

    /**
     * 获取请求
     */
    private void GetLevelOrderMyList(int pageIndex, int pageSize, int publish, int status, int cancelstatus, int gameid, final String overdays, final String searchstr) {

        // The numeric filters are sent as strings. overdays is final so onFinished can tell which
        // pass this response belongs to, even if the OverDays field has changed since the request.
        Http.GetLevelOrderMyList(pageIndex + "", pageSize + "", publish + "", status + "", cancelstatus + "", gameid + "", overdays, searchstr, new Callback.CommonCallback<String>() {
            public String result;
            // result and hasError carry state from onSuccess or onError into onFinished, where all
            // parsing happens.
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(OrderDetailsFragment.class.getSimpleName() + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors close the loading dialog and send message 4 to end the refresh indicator.
                hasError = true;
                Util.dismissLoading();
                mHandler.sendEmptyMessage(4);
                if (ex instanceof HttpException) { // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
               mHandler.sendEmptyMessage(4);
            }

            @Override
            public void onFinished() {
                Util.dismissLoading();
                // The dialog is closed in every case above; parsing runs only after a successful,
                // non-null response.
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A Result field means the server sent a status instead of a list. Message
                        // 4 stops the spinner whether or not the value also calls for a login.
                        if (!object.isNull("Result")) {
                            mHandler.sendEmptyMessage(4);
                            String Result = object.getString("Result");

                            // The result "-102" sends the user to login.
                            if (Result.equals("-102")) {
                                Util.ToLogin(getActivity());
                                return;
                            }
                        } else {
                            // A response without Result must carry RecordCount, or getInt throws
                            // and the outer catch skips the rest. index marks where new rows
                            // start, for notifyItemRangeInserted.
                            RecordCount = object.getInt("RecordCount");
                            int index  = list.size();

                            // Compares the pass this request was sent with, not the current field.
                            if (overdays.equals(OrderUnfinished)){
                                // No unfinished orders means the code moves straight to page 1 of
                                // the complete pass, and nothing is shown until that pass answers.
                                if (RecordCount == 0){
                                    PageIndex = 1;
                                    OverDays = OrderComplete;
                                    getOrderList();

                                }else if (RecordCount <= (PageSize * PageIndex)){
                                    // This is the last unfinished page. For example, 23 records at
                                    // PageIndex 3 give 23 <= 30, so the last 3 rows are appended
                                    // and page 1 of the complete pass is requested. That
                                    // response's setLists then shows all rows together.
                                    LevelOrderList bean = GsonTools.changeGsonToBean(result, LevelOrderList.class);

                                    list.addAll(setListOverdays(bean.getLevelOrderList(), OrderUnfinished));

                                    PageIndex = 1;
                                    OverDays = OrderComplete;
                                    getOrderList();

                                } else if (RecordCount > (PageSize * PageIndex)){
                                    // More unfinished pages remain. For example, 23 records at
                                    // PageIndex 1 give 23 > 10, so 10 rows are appended, PageIndex
                                    // becomes 2, and load-more continues this pass.
                                    LevelOrderList bean = GsonTools.changeGsonToBean(result, LevelOrderList.class);

                                    list.addAll(setListOverdays(bean.getLevelOrderList(), OrderUnfinished));
                                    // Page 1 resets the adapter's list; later pages only notify
                                    // the appended range, from index to the new size.
                                    if (PageIndex == 1){
                                        adapter.setLists(list, state);
                                    }else{
                                        adapter.notifyItemRangeInserted(index, list.size() - index);
                                    }
                                    PageIndex ++;
                                    mHandler.sendEmptyMessage(4);
                                }

                            }else {

                                // With no complete orders, the adapter is told to redraw whatever
                                // the unfinished pass added, or an empty list. RecordCount 0 then
                                // makes message 4 show the footer hint.
                                if (RecordCount == 0){
                                    recyclerView.removeAllViews();
                                    adapter.notifyDataSetChanged();
                                    mHandler.sendEmptyMessage(4);

                                } else{

                                    LevelOrderList bean = GsonTools.changeGsonToBean(result, LevelOrderList.class);

                                    list.addAll(setListOverdays(bean.getLevelOrderList(), OrderComplete));

                                    // In the complete pass, PageIndex 1 calls setLists with the
                                    // whole list, which also covers any unfinished rows appended
                                    // without a notify.
                                    if (PageIndex == 1){
                                        adapter.setLists(list, state);
                                    }else{
                                        adapter.notifyItemRangeInserted(index, list.size() - index);
                                    }
                                    PageIndex ++;
                                    mHandler.sendEmptyMessage(4);
                                }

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
     * Changes the beans in place and returns the same list, so each row records the pass that
     * loaded it.
     */
    private List<LevelOrderListBean> setListOverdays(List<LevelOrderListBean> list, String Overdays){
        for (LevelOrderListBean bean : list){
            bean.setOverdays(Overdays);
        }
        return list;
    }

    private void getLevelOrderDetail(String SerialNo, int IsPublish) {
        // Passing Publish as IsPublish keeps the detail request on the same side as the list
        // request.
        Http.LevelOrderDetail(SerialNo, IsPublish, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                mHandler.sendEmptyMessage(3);
                if (ex instanceof HttpException) { // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) { // 网络超时
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Parsing runs only after a successful, non-null response; a failure already sent
                // message 3 from onError.
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);

                        // A Result field closes the dialog through message 3, and "-102" stops
                        // here. Any other Result value goes on to the parsing below.
                        if (!object.isNull("Result")) {
                            mHandler.sendEmptyMessage(3);
                            String Result = object.getString("Result");

                            if (Result.equals("-102")) {
                                Util.ToLogin(getActivity());
                                return;
                            }
                        }
                        // The parsed detail is handed on to the message-list request, which posts
                        // message 2 when it finishes.
                        OrderDeatilsBean bean = GsonTools.changeGsonToBean(result,
                                OrderDeatilsBean.class);

                        LevelOrderMessageList(bean.getSerialNo(), 0, 0, bean);

                    } catch (JSONException jsonexception) {
                        jsonexception.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void LevelOrderMessageList(String SerialNo, int max, int sid, final OrderDeatilsBean orderDeatilsBean) {
        // Loads the order's messages with max and sid both 0. orderDeatilsBean is carried through
        // so message 2 can send both objects together.
        Http.LevelOrderMessageList(SerialNo, max, sid, new Callback.CommonCallback<String>() {

            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                mHandler.sendEmptyMessage(3);
                if (ex instanceof HttpException) { // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) { // 网络超时
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);

                        // A Result field ends the chain with message 3, so the details screen does
                        // not open.
                        if (!object.isNull("Result")) {
                            mHandler.sendEmptyMessage(3);
                            String Result = object.getString("Result");

                            if (Result.equals("-102")) {
                                Util.ToLogin(getActivity());
                            }
                        }else {

                            // Message 2 is built whether or not the message list parses; the inner
                            // catch just leaves out "list".
                            Message message = new Message();
                            message.what = 2;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", orderDeatilsBean);
                            try {
                                // Collections.reverse flips the parsed list in place before it
                                // goes into the bundle.
                                LevelOrderMessageList huifu = GsonTools.changeGsonToBean(result,
                                        LevelOrderMessageList.class);

                                List<LevelOrderMessageList.LevelOrderMessageListBean> list = huifu.getLevelOrderMessageList();//消息列表

                                // 消息顺序倒置
                                Collections.reverse(list);

                                bundle.putSerializable("list", (java.io.Serializable) list);
                            } catch (Exception e) {
                            }
                            message.setData(bundle);
                            mHandler.sendMessageDelayed(message, 0);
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
     * 弹窗关闭时隐藏遮罩
     */
    private PopupWindow.OnDismissListener popDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Hides the dimming mask and plays its disappear animation when a popup closes.
            mask.setVisibility(View.GONE);
            mask.startAnimation(AnimationUtil.disappearAniation());
        }
    };

    private ScreenGameBox.OnStateCheck stateCheck = new ScreenGameBox.OnStateCheck() {
        @Override
        public void onCheck(GameZoneServerListBean bean, int index) {
        }
    };

    /**
     * 监听器滑动时回调
     */
    private RecyclerView.OnScrollListener recyclerViewListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {     //当滑动的时候执行
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) { //当滑动的状态改变的时候执行
            super.onScrollStateChanged(recyclerView, newState);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {// 判断layoutManager的类型
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                linearManager.findLastVisibleItemPosition();         // 获取最后一个可见的ItemPosition
                int firstItemPosition = linearManager.findFirstVisibleItemPosition();   // 获取第一个可见的ItemPosition
                // The back-to-top button shows once the first visible row is at position 2 or
                // later; at position 0 or 1 it stays hidden.
                toTop.setVisibility(firstItemPosition>1?View.VISIBLE:View.GONE);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus events from reaching this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            // Passing null removes every pending message, so no queued step from 1 to 4 runs on a
            // destroyed fragment.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
