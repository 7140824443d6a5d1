/*
 * Shows a paged, pull-to-refresh list of orders for one of three games. Around it sit a
 * zone/server picker, sort highlighting, filter and search input that arrive as event-bus posts,
 * and an image or scrolling-text banner. Every filter change ends in RefreshList, which resets to
 * page 1 and starts a two-step request chain: the online count is fetched first, and its callback
 * requests the order list using the current query fields. Paging, page size, zone, server and
 * several labels are static fields, so every instance shares them and they outlive re-creation
 * while the process lives. Tapping an order first checks that it is still available, then loads
 * its details and opens the detail screen.
 */
package io.dcloud.H57C07C86.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.AddActivity;
import io.dcloud.H57C07C86.activity.BaseWebActivity;
import io.dcloud.H57C07C86.activity.order.OrderDetails;
import io.dcloud.H57C07C86.adapter.HomeListAdapter;
import io.dcloud.H57C07C86.adapter.ScreenAreaLeftAdapter;
import io.dcloud.H57C07C86.adapter.ScreenAreaRightAdapter;
import io.dcloud.H57C07C86.entity.AdvertisementBean;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.OrderDeatilsBean;
import io.dcloud.H57C07C86.entity.OrderListBean;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.entity.WebBean;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.DBUtils;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.wight.HorizontalExpandMenu;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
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
import org.xutils.x;

/**
 * Views are bound by the ViewInject annotations and the layout comes from ContentView. The class
 * is also the refresh layout's delegate, so pulling down restarts the list from page 1 and pulling
 * up asks for the next page.
 */
@ContentView(R.layout.fragment_sparring)
public class SparringFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv_lol)
    TextView tv_lol;
    @ViewInject(R.id.iv_wz)
    ImageView iv_wz;
    @ViewInject(R.id.iv_lol)
    ImageView iv_lol;
    @ViewInject(R.id.ll_area)
    LinearLayout ll_area;
    @ViewInject(R.id.ll_sort)
    LinearLayout ll_sort;
    @ViewInject(R.id.rl_top)
    RelativeLayout toTop;

    @ViewInject(R.id.ll_game)
    LinearLayout ll_game;
    @ViewInject(R.id.rl_game)
    RelativeLayout rl_game;

    @ViewInject(R.id.tv_marquee)
    TextView tv_marquee;
    @ViewInject(R.id.tv_price_rise)
    TextView tv_price_rise;
    @ViewInject(R.id.tv_price_drop)
    TextView tv_price_drop;
    @ViewInject(R.id.tv_moren)
    TextView tv_moren;
    @ViewInject(R.id.tv_deposit_rise)
    TextView tv_deposit_rise;
    @ViewInject(R.id.tv_time_drop)
    TextView tv_time_drop;
    @ViewInject(R.id.tv_interventional_rise)
    TextView tv_interventional_rise;
    @ViewInject(R.id.recycleview_left)
    RecyclerView recycleViewLeft;
    @ViewInject(R.id.recycleview_right)
    RecyclerView recyclerViewRight;
    @ViewInject(R.id.recycleview)
    RecyclerView recyclerView;
    @ViewInject(R.id.bgarefreshlayout)
    BGARefreshLayout mRefreshLayout;

    @ViewInject(R.id.tv_game_wz)
    TextView tv_game_wz;
    @ViewInject(R.id.tv_game_lol)
    TextView tv_game_lol;
    @ViewInject(R.id.tv_game_chiji)
    TextView tv_game_chiji;
    @ViewInject(R.id.tv_jd)
    TextView tv_jd;
    /**
     * Holds the scrolling-text banner; horizantalMenuListener hides it on any expand or collapse
     * report, and the close button and timer trigger that report through expandMenu.
     */
    @ViewInject(R.id.hmenu)
    HorizontalExpandMenu hmenu;
    private BGANormalRefreshViewHolder refreshViewHolder;
    private HomeListAdapter adapter;
    /**
     * Orders per page. ResetAllParam sets it to 20, and initView calls that before any request.
     * The handler and load-more logic use it with PageIndex to decide whether more pages remain.
     */
    private static int PageSize;

    /**
     * Publish-state value sent with every order request and handed to the adapter in RefreshList;
     * nothing in this class changes it from 6.
     */
    private static int IsPub = 6;
    private List<GameZoneServerListBean> gameZoneServerList;
    private LinearLayoutManager topLayoutManager;
    private ScreenAreaRightAdapter rightAdapter;
    private ScreenAreaLeftAdapter leftAdapter;

    /**
     * View id of the sort option that is currently highlighted. setSortCheck clears the background
     * of this view before highlighting the new one, so it must always name the highlighted view.
     */
    int SortCheck = R.id.tv_moren;
    /**
     * Zones of the selected game, shown in the left picker column. getGameZoneServerList replaces
     * the whole list, and the indexes stored in leftState point into it.
     */
    private List<GameZoneServerListBean.ZoneListBean> AreaBoxList = new ArrayList<>();

    /**
     * Servers of the zone last tapped in the left column. The right adapter shares this list; each
     * left tap clears and refills it, and choosing the left header empties it.
     */
    private List<GameZoneServerListBean.ZoneListBean.ServerListBean> rightList = new ArrayList<>();

    /**
     * Orders loaded so far. A page-1 reply replaces the reference and later pages append to it.
     * Its size is compared with RecordCount to decide whether load-more may run.
     */
    private List<OrderListBean.LevelOrderListBean> list = new ArrayList<>();

    /**
     * Adapter-independent indexes of order rows the user has tapped. initSparringParameters hands
     * this same list to state so the adapter can mark those rows; RefreshList clears it because
     * the rows reload from page 1.
     */
    private ArrayList<Integer> postions = new ArrayList<>();

    /**
     * Selected row of each picker column, held as a string, where "-1" means the column header
     * (the whole range) is chosen. Both stay null until initAreaParameters runs, which is why
     * setLeftHeadCheck checks for null.
     */
    private State leftState, rightState;
    private State state = new State();
    /**
     * Labels for the area, filter and sort tabs. They are static like the query fields, and
     * RestTabText puts them back to their defaults.
     */
    private static String Area = "全部";
    private static String Screen = "筛选";
    private static String Sort = "默认排序";
    private View leftHead, rightHead;
    private TextView leftHeadName;
    private View bottom;
    /**
     * Selected game. The three game tabs in SparringOnlick set it. It chooses which zone list is
     * loaded, and whether a zone tap filters at once or opens the server column.
     */
    private int GameID = 107;
    /**
     * Zone filter, where 0 means no zone filter. ResetAllParam zeroes it, so picker handlers
     * assign it only after calling ResetAllParam.
     */
    private static int ZoneID;
    private static int ServerID;
    public String SearchStr = "";
    public String Sort_Str = "";
    /**
     * One-based page of the latest order request. RefreshList sets it to 1 and load-more
     * increments it. A failed order request steps it back, so the same page is requested again:
     * page 3 fails, the index becomes 2, and the next load-more asks for 3.
     */
    private static int PageIndex;
    public String Price_Str = "";
    private static int PubCancel;
    private static int SettleHour;
    private TextView tv_empty;
    private LinearLayout ll_delete;
    /**
     * Online count from the last successful online reply. RecordCount is the total number of
     * orders from the last order reply. Both feed the refresh header text, and a RecordCount of 0
     * blocks load-more.
     */
    private int OnlineCount = 0;
    private int RecordCount = 0;
    /**
     * Multiplier for the shown online count; the product is cast to int, so 10 users show as 18
     * and 7 users show as 12 (12.6 truncated).
     */
    private double OnlineRate = 1.8;
    private boolean isLoadMore = false;
    private String TAG = SparringFragment.class.getName();
    /**
     * Banner entries that onLazyLoadOnce passes to setAdvertisement. Only the first element is
     * used, and an empty list hides the banner.
     */
    public List<AdvertisementBean> AddList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration lets the Subscriber methods receive the "Sparing_Screen" and
        // "Spar_SearchHistory" posts; onDestroy unregisters. ResetAllParam here gives PageSize its
        // value of 20 before any request is made.
        EventBus.getDefault().register(this);
        ResetAllParam();
    }

    @Override
    protected void setListener() {
        hmenu.setHorizantalMenuListener(horizantalMenuListener);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onLazyLoadOnce() {
        // Cancelable loading dialog for the first load; the order-list callback closes it in
        // onFinished.
        Util.showCancleDialog(getFragmentManager(), true);
        x.task().post(new Runnable() {
            @Override
            public void run() {
                // Must run first: it creates the adapter and the refresh view holder that the
                // following lines and every request callback use.
                initSparringParameters();
                getGameZoneServerList();
                mRefreshLayout.setDelegate(SparringFragment.this);
                adapter.setPayClick(clickListener);
                recyclerView.addOnScrollListener(recyclerViewListener);

                // Starts the first online-count and order-list request chain with the values
                // ResetAllParam set in initView.
                RefreshList();
                // AddList starts empty, so unless it has been filled this hides the banner and
                // removes any image header.
                setAdvertisement(AddList);

            }
        });
    }


    /**
     * 初始化订单列表
     */
    private void initSparringParameters() {
        // Builds the order list: adapter, pull-down header, vertical layout manager and a footer
        // with the empty text.
        adapter = new HomeListAdapter(getActivity());
        refreshViewHolder = new BGANormalRefreshViewHolder(mApp, true);
        refreshViewHolder.setPullDownRefreshTextVis(true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Shares the tapped-position list with the adapter's state, so rows added by clickListener
        // show as marked.
        state.setPostionS(postions);
        // The footer's tv_empty is shown when no further page exists and hidden while more orders
        // remain.
        View view = View.inflate(getActivity(), R.layout.layout_foot, null);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        adapter.addfooter(view);
    }


    /**
     * 初始化区服筛选列表
     */
    private void initAreaParameters() {
        // Moves each zone's default-named server to the top before the lists reach the adapters.
        adjustmentAreaList();
        recycleViewLeft.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        topLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewRight.setLayoutManager(topLayoutManager);
        leftAdapter = new ScreenAreaLeftAdapter(true);
        recycleViewLeft.setAdapter(leftAdapter);
        rightAdapter = new ScreenAreaRightAdapter();
        recyclerViewRight.setAdapter(rightAdapter);
        recyclerViewRight.setVisibility(View.GONE);
        // Both columns start on their header entry ("-1"), meaning all zones and all servers.
        leftState = new State("-1");
        rightState = new State("-1");
        leftAdapter.setLists(AreaBoxList, leftState);
        rightAdapter.setLists(rightList, rightState);
        // Both headers inflate the same layout. The left header starts highlighted; the right
        // header and the right column start hidden and appear only after a left-item tap for a
        // game other than 107.
        leftHead = View.inflate(getActivity(), R.layout.item_screen_type4, null);
        rightHead = View.inflate(getActivity(), R.layout.item_screen_type4, null);
        leftHeadName = (TextView) leftHead.findViewById(R.id.tv_name);
        leftHeadName.setGravity(Gravity.CENTER_VERTICAL);
        leftHeadName.setPadding(Util.dipTopx(getActivity(), 15.0F), 0, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftHead.setLayoutParams(params);
        rightHead.setLayoutParams(params);
        leftAdapter.addHeader(leftHead);
        rightAdapter.addHeader(rightHead);
        rightHead.setVisibility(View.GONE);
        leftHead.setBackgroundResource(R.color.bg_color_item_select);
        rightHead.setBackgroundResource(R.color.bg_color_item_select);
        leftHead.findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the left header selects all zones. The picker is reset first, then all
                // query fields, then both ids are zeroed, so the list reloads without a zone or
                // server filter.
                setLeftHeadCheck();
                hideMarquee();
                ResetAllParam();
                RestTabText();
                ServerID = 0;
                ZoneID = 0;
                hideSearch(true);
                RefreshList();
            }
        });
        rightHead.findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightState.setPostion("-1");
                hideMarquee();
                ResetAllParam();
                RestTabText();
                hideSearch(true);
                // The right header is visible only after a left item was tapped, so leftState
                // holds a real index here. ZoneID is set after ResetAllParam, which zeroes it, and
                // ServerID stays 0 so the whole zone is listed.
                ZoneID = AreaBoxList.get(Integer.parseInt(leftState.getPostion())).getZoneID();
                Area = AreaBoxList.get(Integer.parseInt(leftState.getPostion())).getZoneName();
                RefreshList();
            }
        });
        leftAdapter.setOnClick(new MyClickListener<GameZoneServerListBean.ZoneListBean>() {
            @Override
            public void onClick(GameZoneServerListBean.ZoneListBean bean, int index) {
                leftState.setPostion(String.valueOf(index));
                rightState.setPostion("-1");
                leftAdapter.notifyDataSetChanged();
                leftHead.setBackgroundResource(R.color.bg_color_page);
                // For game 107 a zone tap filters the list directly. Other games open the server
                // column and wait for a server tap before refreshing.
                if (GameID == 107) {
                    hideMarquee();
                    ResetAllParam();
                    RestTabText();
                    ServerID = 0;
                    ZoneID = AreaBoxList.get(index).getZoneID();
                    Area = bean.getZoneName();
                    RefreshList();
                    hideSearch(true);
                } else {
                    if (!rightHead.isShown()) {
                        rightHead.setVisibility(View.VISIBLE);
                    }
                    if (!recyclerViewRight.isShown()) {
                        recyclerViewRight.setVisibility(View.VISIBLE);
                    }
                    // Copies the tapped zone's servers into rightList, rebinds the right adapter
                    // and scrolls that column back to the top.
                    rightList.clear();
                    rightList.addAll(bean.getServerList());
                    rightAdapter.setLists(rightList, rightState);
                    recyclerViewRight.smoothScrollToPosition(0);
                }
            }
        });
        rightAdapter.setOnClick(new MyClickListener<GameZoneServerListBean.ZoneListBean.ServerListBean>() {
            @Override
            public void onClick(GameZoneServerListBean.ZoneListBean.ServerListBean bean, int index) {
                hideSearch(true);
                rightState.setPostion(index + "");
                hideMarquee();
                ResetAllParam();
                RestTabText();
                ServerID = bean.getServerID();
                // With no left selection ("-1") the zone filter is 0; otherwise it is the zone of
                // the selected left row. The area label shows the server's name.
                ZoneID = leftState.getPostion().equals("-1") ? 0 : AreaBoxList.get(Integer.parseInt(leftState.getPostion())).getZoneID();
                Area = bean.getServerName();
                RefreshList();
            }
        });
    }

    /**
     * 左边头部选中
     */
    private void setLeftHeadCheck() {
        // leftState is null when the zone list was never built, for example when the cached data
        // is missing or has no entry for GameID.
        if (leftState == null) {
            return;
        }
        leftState.setPostion("-1");
        rightState.setPostion("-1");
        leftHead.setBackgroundResource(R.color.bg_color_item_select);
        leftAdapter.notifyDataSetChanged();
        rightList.clear();
        rightAdapter.setLists(rightList, rightState);
        rightAdapter.notifyDataSetChanged();
        rightHead.setVisibility(View.GONE);
    }

    /**
     * 将默认服排序到第一
     */
    public void adjustmentAreaList() {
        // Within each zone, moves any server whose name equals the literal to index 0. For
        // example, servers [S1, S2, D] where D matches: at i = 2, D is removed and inserted at 0,
        // giving [D, S1, S2]; i then becomes 3 and the loop ends. Names must match exactly.
        for (GameZoneServerListBean.ZoneListBean bean : AreaBoxList) {
            for (int i = 0; i < bean.getServerList().size(); i++) {
                GameZoneServerListBean.ZoneListBean.ServerListBean serverListBean = bean.getServerList().get(i);
                if (serverListBean.getServerName().equals("默认服")) {
                    bean.getServerList().add(0, bean.getServerList().remove(i));
                }
            }
        }
    }

    public boolean hideMarquee() {
        return false;
    }

    /**
     * 显示跑马灯
     *
     * @param id
     */
    private void showMarquee(int id) {

    }

    /**
     * 游戏选中
     *
     * @param GameID
     */
    private void setGameCheck(int GameID) {
        // Order matters: the query and labels are reset, the zones for the new game are reloaded
        // (getGameZoneServerList reads the GameID field, which the caller has already set), the
        // left header is reselected, and only then is the list refreshed.
        hideSearch(true);
        ResetAllParam();
        RestTabText();
        getGameZoneServerList();
        setLeftHeadCheck();
        RefreshList();
        // Each game tab is colored blue when it matches the selected game and uses the other color
        // otherwise.
        tv1.setTextColor(GameID == 107 ? ContextCompat.getColor(getActivity(), R.color.text_color_blue) : ContextCompat.getColor(getActivity(), R.color.text_color_lord));
        tv_jd.setTextColor(GameID == 119 ? ContextCompat.getColor(getActivity(), R.color.text_color_blue) : ContextCompat.getColor(getActivity(), R.color.text_color_lord));
        tv_lol.setTextColor(GameID == 100 ? ContextCompat.getColor(getActivity(), R.color.text_color_blue) : ContextCompat.getColor(getActivity(), R.color.text_color_lord));
    }

    /**
     * 设订排序选中状态
     *
     * @param check
     */
    private void setSortCheck(int check) {
        // First clears the old highlight found through SortCheck. A check id outside the six
        // listed is still stored, but nothing is highlighted.
        switch (SortCheck) {
            case R.id.tv_moren:
                tv_moren.setBackgroundResource(R.color.bg_color_page);
                break;
            case R.id.tv_price_drop:
                tv_price_drop.setBackgroundResource(R.color.bg_color_page);
                break;
            case R.id.tv_price_rise:
                tv_price_rise.setBackgroundResource(R.color.bg_color_page);
                break;
            case R.id.tv_deposit_rise:
                tv_deposit_rise.setBackgroundResource(R.color.bg_color_page);
                break;
            case R.id.tv_time_drop:
                tv_time_drop.setBackgroundResource(R.color.bg_color_page);
                break;
            case R.id.tv_interventional_rise:
                tv_interventional_rise.setBackgroundResource(R.color.bg_color_page);
                break;
        }
        SortCheck = check;
        switch (check) {
            case R.id.tv_moren:
                tv_moren.setBackgroundResource(R.color.bg_color_item_select);
                break;
            case R.id.tv_price_drop:
                tv_price_drop.setBackgroundResource(R.color.bg_color_item_select);
                break;
            case R.id.tv_price_rise:
                tv_price_rise.setBackgroundResource(R.color.bg_color_item_select);
                break;
            case R.id.tv_deposit_rise:
                tv_deposit_rise.setBackgroundResource(R.color.bg_color_item_select);
                break;
            case R.id.tv_time_drop:
                tv_time_drop.setBackgroundResource(R.color.bg_color_item_select);
                break;
            case R.id.tv_interventional_rise:
                tv_interventional_rise.setBackgroundResource(R.color.bg_color_item_select);
                break;
        }
    }


    /**
     * 切换游戏、关闭广告和回到顶部的点击
     */
    @Event({R.id.tv1, R.id.iv_delete, R.id.tv_lol, R.id.rl_top, R.id.tv_jd})
    private void SparringOnlick(View view) {
        // Each game tab records an analytics event, sets GameID and then resets all filters
        // through setGameCheck.
        switch (view.getId()) {
            case R.id.tv_jd:
                MobclickAgent.onEvent(MyApplication.getInstance(), "btn_game_jd");
                GameID = 119;
                setGameCheck(GameID);
                break;

            case R.id.tv1:
                MobclickAgent.onEvent(MyApplication.getInstance(), "btn_game_wz");
                GameID = 107;
                setGameCheck(GameID);
                break;
            case R.id.tv_lol:
                MobclickAgent.onEvent(MyApplication.getInstance(), "btn_game_lol");
                GameID = 100;
                setGameCheck(GameID);
                break;
            case R.id.iv_delete:
                // Stores 1 under "CloseaADD_S" in the default preferences, then calls expandMenu;
                // the menu listener reacts to the state change by hiding the banner.
                SPHelper.putDefaultInt(MyApplication.getInstance(), "CloseaADD_S", 1);
                hmenu.expandMenu(400);
                break;
            case R.id.rl_top:
                recyclerView.smoothScrollToPosition(0);
                break;

        }

    }

    /**
     * 筛选的时候
     *
     * @param screen
     */
    @Subscriber(tag = "Sparing_Screen")
    private void screen(String screen) {
        // Parts are separated by "&&". Exactly two parts clear price, search and filter back to
        // defaults. Any other count needs at least six parts: the first becomes Price_Str, the
        // second SearchStr and the sixth screen. For example, "a&&b&&c&&d&&e&&f" gives price a,
        // search b, screen f.
        String[] split = screen.split("&&");

        if (split.length == 2) {
            Price_Str = "";
            SearchStr = "";
            Screen = "筛选";
            this.screen = "-1";
        } else {
            Price_Str = split[0];
            SearchStr = split[1];
            Screen = "已筛选";
            this.screen = split[5];
        }
        // The tab bar is shown again before the list reloads with the new filter.
        hideSearch(true);
        setScreenTabText();
        RefreshList();
    }

    @Subscriber(tag = "Spar_SearchHistory")
    private void search(String search) {
        // An empty search text is ignored. Otherwise the search replaces the filter's price range
        // and search text, the list reloads, the parent's search box is cleared and showTab(false)
        // is called on the parent.
        if (!TextUtils.isEmpty(search)) {
            SearchStr = search;
            Price_Str = "";
            Screen = "筛选";
            setScreenTabText();
            RefreshList();
            ((FirstTabManagerFragment) getParentFragment()).et_search.setText("");
            hideSearch(false);
        }
    }

    /**
     * 刷新列表
     */
    public void RefreshList() {
        setAreaTabText();
        setSortTabText();
        setScreenTabText();
        // The adapter gets the publish state, and tapped-row markers are dropped because the rows
        // reload from page 1.
        adapter.setIsPub(IsPub);
        postions.clear();
        PageIndex = 1;
        // The order list is not requested here. UserOnline fetches the online count first, and
        // its reply calls LevelOrderList. If the online request fails, the order list is still
        // requested with the previous online count.
        UserOnline();
    }

    /**
     * 重置所有参数
     */
    public void ResetAllParam() {

        // Resets only the query fields. GameID, the tab labels and the sort highlight are left
        // alone, and RestTabText handles those. Callers that choose a zone or server must assign
        // it after this call.
        ZoneID = 0;
        ServerID = 0;
        SearchStr = "";
        Sort_Str = "";
        PageIndex = 1;
        PageSize = 20;
        Price_Str = "";
        PubCancel = 0;
        SettleHour = 0;
        screen = "-1";
    }

    /**
     * 重置tab选项卡上的文字设置
     */
    public void RestTabText() {
        // Restores the default tab labels and moves the sort highlight back to the default option.
        Sort = "默认排序";
        Area = "全部";
        Screen = "筛选";
        setSortCheck(R.id.tv_moren);

    }

    /**
     * Passes the flag to the parent's showTab, so the parent fragment must be a
     * FirstTabManagerFragment; most callers pass true and search passes false.
     */
    private void hideSearch(boolean showTab) {
        ((FirstTabManagerFragment) getParentFragment()).showTab(showTab);
    }

    /**
     * 设置筛选的字
     */
    private void setScreenTabText() {
    }

    /**
     * 设置省份的字体
     */
    private void setAreaTabText() {
    }

    /**
     * 设置排序的字体
     */
    private void setSortTabText() {
    }

    private ImageView iv_advertisement;
    View addViewHead;

    /**
     * 设置广告位
     */
    public void setAdvertisement(List<AdvertisementBean> list) {
        // Only the first entry counts. A title containing ".png" or ".jpg" is treated as an image
        // address, and anything else is shown as banner text.
        if (list.size() != 0) {
            if (list.get(0).getTitle().contains(".png") || list.get(0).getTitle().contains(".jpg")) {
                if (hmenu != null) {
                    hmenu.setVisibility(View.GONE);
                }
                addImgAdvertisement(list.get(0));
            } else {
                addTxtAdvertisement(list.get(0));
            }
        } else {
            if (hmenu != null) {
                hmenu.setVisibility(View.GONE);
            }
            // Forgetting the header view means the next image entry inflates a fresh one and adds
            // it again.
            if (addViewHead != null) {
                adapter.removeHeader(addViewHead);
                addViewHead = null;
            }
        }

    }

    /**
     * 设置图片广生位
     *
     * @param bean
     */
    private void addImgAdvertisement(final AdvertisementBean bean) {
        // The header is inflated and added only once; later calls just load the new image into the
        // existing view.
        if (addViewHead == null) {
            addViewHead = View.inflate(getActivity(), R.layout.layout_advertisement_img_head, null);
            iv_advertisement = (ImageView) addViewHead.findViewById(R.id.iv_advertisement);
            ll_delete = (LinearLayout) addViewHead.findViewById(R.id.ll_delete);

            ll_delete.setVisibility(View.VISIBLE);
            iv_advertisement.setVisibility(View.VISIBLE);


            ImageLoader.getInstance().displayImage(bean.getTitle(), iv_advertisement);
            // Height is one third of the screen width, so 1080 px gives 360 px; FIT_XY stretches
            // the image to fill it.
            RelativeLayout.LayoutParams adparams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().widthPixels / 3);
            iv_advertisement.setLayoutParams(adparams);
            iv_advertisement.setScaleType(ImageView.ScaleType.FIT_XY);
            // The header sits in front of the orders in the adapter, which is why clickListener
            // and notifyItemRangeInserted add getHeaderSize to order indexes.
            adapter.addHeader(addViewHead);
            adapter.notifyDataSetChanged();
        } else {
            ImageLoader.getInstance().displayImage(bean.getTitle(), iv_advertisement);
        }
        iv_advertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A link wins over a body. A link containing "ActivityCenter" opens the
                // activity-center page built with the user id; any other link opens as is; a body
                // without a link opens AddActivity.
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    if (bean.getUrl().contains("ActivityCenter")) {
                        startActivity(new Intent(getActivity(), BaseWebActivity.class)
                                .putExtra("bean", new WebBean("活动中心", "https://m.gameorders.example/page/ActivityCenter.html?Userid=" + Util.getUserId())));
                    } else {
                        startActivity(new Intent(getActivity(), BaseWebActivity.class)
                                .putExtra("bean", new WebBean("详情", bean.getUrl())));
                    }
                } else {
                    if (!TextUtils.isEmpty(bean.getBody())) {
                        startActivity(new Intent(getActivity(), AddActivity.class).putExtra("title", "详情").putExtra("body", bean.getBody()));
                    }
                }
            }
        });
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 1 under "CloseaADD_H" and removes the header. addViewHead keeps its
                // reference, so a later image entry takes the else branch and only loads the
                // image.
                SPHelper.putDefaultInt(MyApplication.getInstance(), "CloseaADD_H", 1);
                adapter.removeHeader(addViewHead);

            }
        });
    }

    /**
     * 设置文字广生位
     *
     * @param bean
     */
    private void addTxtAdvertisement(final AdvertisementBean bean) {
        // Shows the text banner, sets state to position "0" and redraws the list, then removes and
        // forgets any image header.
        hmenu.setVisibility(View.VISIBLE);
        state.setPostion("0");
        adapter.notifyDataSetChanged();
        if (addViewHead != null) {
            adapter.removeHeader(addViewHead);
            addViewHead = null;
        }
        tv_marquee.setText(bean.getTitle());

        tv_marquee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A body without a link opens AddActivity under the banner title; otherwise a link
                // opens a web page, with the same ActivityCenter rule as the image banner.
                if (TextUtils.isEmpty(bean.getUrl()) && !TextUtils.isEmpty(bean.getBody())) {
                    startActivity(new Intent(getActivity(), AddActivity.class).putExtra("title", bean.getTitle()).putExtra("body", bean.getBody()));
                } else if (!TextUtils.isEmpty(bean.getUrl())) {
                    if (bean.getUrl().contains("ActivityCenter")) {
                        startActivity(new Intent(getActivity(), BaseWebActivity.class)
                                .putExtra("bean", new WebBean("活动中心", "https://m.gameorders.example/page/ActivityCenter.html?Userid=" + Util.getUserId())));
                    } else {
                        startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("bean", new WebBean(bean.getTitle(), bean.getUrl())));
                    }
                }
            }
        });

    }

    private CountDownTimer countDownTimer;

    private void timer(int time) {
        // Converts seconds to milliseconds, so 5 gives 5000 ms. Ticks do nothing; when it
        // finishes, expandMenu fires the menu listener. The timer is kept in a field so onDestroy
        // can cancel it.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                hmenu.expandMenu(400);
            }
        };
        countDownTimer.start();
    }

    /**
     * Sixth part of the last filter message, or "-1" when no filter is set; ResetAllParam sets it
     * back to "-1".
     */
    String screen = "-1";
    /**
     * Any expand or collapse report hides the banner, whatever the state.
     */
    private HorizontalExpandMenu.HorizantalMenuListener horizantalMenuListener = new HorizontalExpandMenu.HorizantalMenuListener() {
        @Override
        public void MenuState(boolean isExpanded) {
            hmenu.setVisibility(View.GONE);
        }
    };
    private MyClickListener<OrderListBean.LevelOrderListBean> clickListener = new MyClickListener<OrderListBean.LevelOrderListBean>() {

        @Override
        public void onClick(OrderListBean.LevelOrderListBean bean, int Postion) {
            hideMarquee();
            // Adapter positions include headers, so with one banner header a tap on order 0
            // redraws adapter position 1. A position is recorded only on its first tap, but the
            // availability check runs on every tap.
            int heders = adapter.getHeaderSize();
            if (!postions.contains(Postion)) {
                postions.add(Postion);
                adapter.notifyItemChanged(Postion + heders);
            }

            getLevelOrderCheck(bean);
        }
    };

    /**
     * Description:下拉刷新的回调
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // RefreshList starts the request chain. One second later, message 1001 ends the refresh
        // animation whether or not the reply has come; a page-1 reply also sends 1001.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                PageIndex = 1;
                RefreshList();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(1001);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Description:上拉加载更多的回调
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // Loads only while fewer orders are shown than the server reports: 20 loaded of 45 goes
        // on, 45 of 45 stops. The next page is requested directly with the current fields, without
        // refreshing the online count. The loading indicator closes 2 s later whatever the reply.
        if (RecordCount != 0 && list.size() < RecordCount) {
            Util.showDialog(getFragmentManager());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PageIndex++;
                    LevelOrderList(PageIndex, PageSize, IsPub, GameID, ZoneID, ServerID, SearchStr, Sort_Str, Price_Str, PubCancel, SettleHour);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Util.dismissLoading();
                            refreshLayout.endLoadingMore();
                        }
                    }, 2000);
                }
            }, 500);
            return true;
        } else {
            // No further page exists: the footer text is shown and false is returned so the layout
            // drops the load-more state.
            tv_empty.setVisibility(View.VISIBLE);
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    /**
     * Only message 1001 has a case; other values such as 3 pass through without action. onDestroy
     * removes pending messages.
     */
    private Handler mHandler = new MyHandler();

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Example: page 1 of 20 with 45 orders gives 20 < 45, so the footer is hidden;
                    // page 3 gives 60 ≥ 45, so it is shown. RecordCount 0 always shows it.
                    if (RecordCount != 0 && PageIndex * PageSize < RecordCount) {
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    mRefreshLayout.endRefreshing();
                    break;
            }
        }
    }

    /**
     * Reads the cached zone/server JSON and rebuilds the picker for each entry whose game matches,
     * recreating adapters, headers and listeners each time. Any exception is only printed, which
     * leaves the picker as it was.
     */
    private void getGameZoneServerList() {
        try {
            gameZoneServerList = GsonTools.fromJsonArray(DBUtils.GetJson(Constants.T_GameZoneServerList), GameZoneServerListBean.class);
            if (gameZoneServerList.size() > 0) {
                for (GameZoneServerListBean bean : gameZoneServerList) {
                    if (GameID == bean.getGameID()) {
                        AreaBoxList = bean.getZoneList();
                        initAreaParameters();
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 获取订单列表
     *
     * @param PageIndex     页索引
     * @param PageSize      页大小
     * @param IsPub         发布状态
     * @param GameID        游戏id
     * @param ZoneID        专区id
     * @param ServerID      服号id
     * @param SearchStr     搜索内容
     * @param Sort_Str      排序
     * @param Price_Str     价格区间
     * @param PubCancel
     * @param SettleHour
     */
    private void LevelOrderList(int PageIndex, int PageSize, int IsPub, int GameID, int ZoneID,
                                int ServerID, String SearchStr, String Sort_Str, String Price_Str, int PubCancel, int SettleHour) {
        // All numbers are sent as strings; the empty strings from ResetAllParam mean no search,
        // sort or price filter.
        Http.LevelOrderList(PageIndex + "", PageSize + "", IsPub + "", GameID + "", ZoneID + "", ServerID + "", SearchStr, Sort_Str,
                Price_Str, PubCancel + "", SettleHour + "",
                new org.xutils.common.Callback.CommonCallback<String>() {
                    // onSuccess only keeps the reply; onFinished runs after success or error and
                    // parses it, and hasError stops parsing after a failure.
                    public String result;
                    public boolean hasError = false;

                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            this.result = result;
                            LogUtil.e(TAG + "\t" + this.result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        hasError = true;
                        // Steps the shared static page index back so the failed page is retried;
                        // page 1 is never decremented.
                        if (SparringFragment.PageIndex > 1) SparringFragment.PageIndex--;
                        Util.dismissLoading();
                        if (ex instanceof org.xutils.ex.HttpException) {  //网络错误
                            ToastUtils.showShort("网络异常，请检查后重试");
                        } else if (ex instanceof SocketTimeoutException) {//连接超时
                            ToastUtils.showShort("网络请求超时，请检查后重试");
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        // A cancelled request still ends the pull-down animation.
                        mHandler.sendEmptyMessage(1001);
                    }

                    @Override
                    public void onFinished() {
                        // Closes both the first-load cancelable dialog and the load-more dialog.
                        Util.dismissCancleLoading();
                        Util.dismissLoading();
                        if (!hasError && result != null) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // A Result field marks an error reply. "-102" clears stored
                                // preferences and restarts the list; other codes are dropped.
                                if (!object.isNull("Result")) {
                                    if (object.getString("Result").equals("-102")) {
                                        SPHelper.clearSp(MyApplication.getInstance());
                                        RefreshList();
                                    }
                                } else {
                                    RecordCount = object.getInt("RecordCount");
                                    // The header text combines the new RecordCount with the latest
                                    // online figure, e.g. 45 orders and 10 online show 45 and 18.
                                    refreshViewHolder.setPullDownRefreshText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                                    refreshViewHolder.setReleaseRefreshText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                                    refreshViewHolder.setRefreshingText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                                    isLoadMore = false;
                                    // No orders: the list and its child views are cleared, the
                                    // footer is shown and message 1001 ends any pull-down.
                                    if (RecordCount == 0) {
                                        list.clear();
                                        if (!tv_empty.isShown()) {
                                            tv_empty.setVisibility(View.VISIBLE);
                                        }

                                        recyclerView.removeAllViews();
                                        adapter.notifyDataSetChanged();
                                        mHandler.sendEmptyMessage(1001);
                                    } else {
                                        if (tv_empty.isShown()) {
                                            tv_empty.setVisibility(View.GONE);
                                        }
                                        OrderListBean bean = GsonTools.changeGsonToBean(result, OrderListBean.class);
                                        // Capture the old size before appending, so
                                        // notifyItemRangeInserted starts at the first newly
                                        // added row.
                                        int index = list.size();
                                        // Page 1 replaces the list and rebinds the adapter. Later
                                        // pages append and notify only the new range after the old
                                        // rows and headers, then end load-more.
                                        if (PageIndex == 1) {
                                            list = bean.getLevelOrderList();
                                            adapter.setLists(list, state);
                                            mHandler.sendEmptyMessage(1001);
                                        } else {
                                            list.addAll(bean.getLevelOrderList());
                                            adapter.notifyItemRangeInserted(index + adapter.getHeaderSize(), bean.getLevelOrderList().size());//首先adapter刷新递增的条目
                                            mRefreshLayout.endLoadingMore();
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
     * @description 获得在线人数
     */
    private void UserOnline() {
        // First step of RefreshList's chain. An error or a reply without Result both go on to the
        // order request. A Result of "-102" sends the user to login, and no order request is made
        // for any Result value.
        Http.UserOnline(new org.xutils.common.Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(SparringFragment.class.getName() + "\t" + this.result);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                // After a failure the order list is still requested, and the header text keeps the
                // previous OnlineCount.
                LevelOrderList(PageIndex, PageSize, IsPub, GameID, ZoneID, ServerID, SearchStr, Sort_Str, Price_Str, PubCancel, SettleHour);
                if (ex instanceof org.xutils.ex.HttpException) { //网络错误
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            if (object.getString("Result").equals("-102")) {
                                Util.ToLogin(getActivity());
                            }
                        } else {
                            OnlineCount = object.getInt("OnlineCount");
                            refreshViewHolder.setPullDownRefreshText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                            refreshViewHolder.setReleaseRefreshText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                            refreshViewHolder.setRefreshingText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                            //联网
                            LevelOrderList(PageIndex, PageSize, IsPub, GameID, ZoneID, ServerID, SearchStr, Sort_Str, Price_Str, PubCancel, SettleHour);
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

    /**
     * 判断当前这个订单还有没有，抢
     *
     * @param bean
     */
    private void getLevelOrderCheck(final OrderListBean.LevelOrderListBean bean) {
        // The loading dialog stays open while the check runs and, on success, until the detail
        // request finishes.
        Util.showDialog(getFragmentManager());
        // The order's serial number and stamp are sent so the server can tell whether the order is
        // still open.
        Http.LevelOrderCheck(bean.getSerialNo(), bean.getStamp() + "",
                new org.xutils.common.Callback.CommonCallback<String>() {
                    public String result;
                    public boolean hasError = false;

                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            this.result = result;
                            LogUtil.e(TAG + "\t" + this.result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        hasError = true;
                        Util.dismissLoading();
                        if (ex instanceof org.xutils.ex.HttpException) { //网络错误
                            org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                            int responseCode = httpEx.getCode();
                            String responseMsg = httpEx.getMessage();
                            String errorResult = httpEx.getResult();
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        if (!hasError && result != null) {
                            try {
                                JSONObject object = new JSONObject(result);
                                if (!object.isNull("Result")) {
                                    // Result 1 means the order is still open, and its details are
                                    // fetched with publish flag 2. Any other value closes the
                                    // dialog and then either sends the user to login for "-102" or
                                    // shows the order-changed hint.
                                    if (object.getInt("Result") == 1) {
                                        getLevelOrderDetail(bean.getSerialNo(), 2);//成功	获得陪练详情
                                    } else {
                                        Util.dismissLoading();
                                        mHandler.sendEmptyMessage(3);
                                        if (object.getString("Result").equals("-102")) {
                                            Util.ToLogin(getActivity());
                                        } else {
                                            ToastUtils.showShort(R.string.hint_order_change);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * @param SerialNo
     * @description 获得陪练详情
     */
    private void getLevelOrderDetail(String SerialNo, final int IsPublish) {
        // Fetches the full order and opens the detail screen with it.
        Http.LevelOrderDetail(SerialNo, IsPublish, new org.xutils.common.Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + this.result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                Util.dismissLoading();
                if (ex instanceof org.xutils.ex.HttpException) { //网络错误
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The dialog closes on every outcome. A parse failure is only printed, and no
                // screen opens.
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        OrderDeatilsBean orderDeatilsBean = GsonTools.changeGsonToBean(result, OrderDeatilsBean.class);
                        // The detail screen gets the parsed bean and the type "pei".
                        startActivity(new Intent(getActivity(), OrderDetails.class).putExtra("bean", orderDeatilsBean).putExtra("type", "pei"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * 列表滚动时控制回到顶部按钮的显示
     */
    private RecyclerView.OnScrollListener recyclerViewListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                int lastVisibleItemPosition = linearManager.findLastVisibleItemPosition();
                int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                // Positions count header views; the back-to-top button appears once the first
                // visible adapter position is past 1 and hides again near the top.
                if (firstItemPosition > 1) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus delivery, the banner timer and any pending handler messages, including the
        // delayed refresh-end message.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
