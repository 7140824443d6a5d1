/*
 * Shows a pull-to-refresh, pageable list of orders for one game, chosen by the GameID intent
 * extra. A zone/server picker, a sort dropdown, a filter screen and a search box all feed the
 * query. Query parameters live in static fields: each selection changes them and then calls
 * RefreshList, which resets to page 1 and asks for the online count before the order page
 * (UserOnline, then LevelOrderList). Load-more fetches later pages straight through
 * LevelOrderList. Once a requested page reaches past RecordCount, an IsPub 8 batch is appended and
 * its row indices go into BeoverdueS, so taps on those rows are ignored. Tapping any other row
 * records its index in postions and runs LevelOrderCheck, then LevelOrderDetail, before
 * OrderDetails opens.
 */
package io.dcloud.H57C07C86.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.ScreenActivity;
import io.dcloud.H57C07C86.activity.SearchActivity;
import io.dcloud.H57C07C86.adapter.OptimizationAdapter;
import io.dcloud.H57C07C86.adapter.ScreenAreaLeftAdapter;
import io.dcloud.H57C07C86.adapter.ScreenAreaRightAdapter;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.OrderDeatilsBean;
import io.dcloud.H57C07C86.entity.OrderListBean;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.AnimationUtil;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.DBUtils;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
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
import org.xutils.x;

@ContentView(R.layout.activity_optimization)
public class OptimizationActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * The toolbar and rl_search take turns being visible; showTab decides which one shows.
     */
    @ViewInject(R.id.toolbar)
    LinearLayout toolbar;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv_moren)
    TextView tv_moren;
    @ViewInject(R.id.tv_price_drop)
    TextView tv_price_drop;
    @ViewInject(R.id.tv_price_rise)
    TextView tv_price_rise;
    @ViewInject(R.id.tv_deposit_rise)
    TextView tv_deposit_rise;
    @ViewInject(R.id.tv_time_drop)
    TextView tv_time_drop;
    @ViewInject(R.id.tv_interventional_rise)
    TextView tv_interventional_rise;
    @ViewInject(R.id.iv_2)
    ImageView iv_2;
    @ViewInject(R.id.iv3)
    ImageView iv_3;
    @ViewInject(R.id.iv_right)
    ImageView iv_right;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.tv4)
    TextView tv4;
    /**
     * Back-to-top button. The scroll listener shows it once the first visible row is past position
     * 1, and a click on it scrolls the order list to position 0.
     */
    @ViewInject(R.id.rl_top)
    RelativeLayout toTop;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.rl_search)
    RelativeLayout rl_search;
    @ViewInject(R.id.ll_area)
    LinearLayout ll_area;
    @ViewInject(R.id.line1)
    View line1;
    @ViewInject(R.id.ll_sort)
    LinearLayout ll_sort;
    /**
     * The left pane lists the zones of the current game; the right pane lists the servers of the
     * zone picked on the left.
     */
    @ViewInject(R.id.recycleview_left)
    RecyclerView recycleViewLeft;
    @ViewInject(R.id.recycleview_right)
    RecyclerView recyclerViewRight;

    /**
     * Kept as a field so showMarquee can scroll the server pane to the selected server with an
     * offset.
     */
    private LinearLayoutManager topLayoutManager;
    private OptimizationAdapter adapter;
    /**
     * Indices in list (header rows not counted) of orders the user has tapped. The same object is
     * handed to state in addFoot and is only cleared or added to, never replaced, so state keeps
     * seeing its current content.
     */
    private List<Integer> postions = new ArrayList<>();
    /**
     * Indices in list of rows appended by BeoverdueLevelOrderList; the row click listener ignores
     * them. Like postions, this object is shared with state and only cleared or extended in place.
     */
    private List<Integer> BeoverdueS = new ArrayList<>();
    /**
     * Rows behind the order adapter: replaced by the response on page 1 and extended on later
     * pages.
     */
    private List<OrderListBean.LevelOrderListBean> list = new ArrayList<>();
    private List<GameZoneServerListBean> gameZoneServerList;
    /**
     * Zones of the current game, shown in the left pane; leftState stores a position in this list.
     */
    private List<GameZoneServerListBean.ZoneListBean> AreaBoxList = new ArrayList<>();
    /**
     * Servers of the zone picked on the left. It is refilled in place on each zone click and
     * emptied by leftHeadCheck.
     */
    private List<GameZoneServerListBean.ZoneListBean.ServerListBean> rightList = new ArrayList<>();
    /**
     * Text inside the footer added by addFoot, shown when there is no further page to load.
     */
    private TextView tv_empty;
    private ScreenAreaLeftAdapter leftAdapter;
    private ScreenAreaRightAdapter rightAdapter;
    private View leftHead;
    private View rightHead;
    private View bottom;
    /**
     * Sixth part of a full filter payload, handed back to ScreenActivity as the "state" extra;
     * "-1" means no filter is set.
     */
    private String screen = "-1";
    @ViewInject(R.id.bgarefreshlayout)
    BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.recycleview)
    RecyclerView recyclerView;
    /**
     * Passed with list to adapter.setLists and carries the postions and BeoverdueS lists.
     */
    private State state = new State();
    private int OnlineCount = 0;
    /**
     * Total reported by the last LevelOrderList response. The paging checks compare it with
     * PageIndex * PageSize.
     */
    private int RecordCount = 0;
    /**
     * Multiplier on OnlineCount for the refresh header text: 50 online is shown as (int) (50 *
     * 1.8) = 90.
     */
    private double OnlineRate = 1.8;
    /**
     * PageIndex and the query fields below are static, so all instances share them and they
     * outlive the activity. initView resets them through ResetAllParam, except IsPub, which keeps
     * its last value, and GameID, which the intent overwrites. PageIndex is 1-based, so PageIndex
     * * PageSize is the number of records the loaded pages cover.
     */
    private static int PageIndex;
    private static int PageSize;
    /**
     * Tab captions. The default values here are also the strings that the set...TabText methods
     * compare against to pick grey or blue.
     */
    private static String Area = "全部";
    private static String Screen = "筛选";
    private static String Sort = "默认排序";
    private static String GameID = "107";
    private static int ZoneID;
    private static int ServerID;
    /**
     * Sent as the IsPub query value and to adapter.setIsPub. Only filter payloads change it; the
     * header and server clicks save and restore it around ResetAllParam.
     */
    private static int IsPub = 7;
    private static int PubCancel = 0;
    private static int SettleHour = 0;
    private static String SearchStr = "";
    /**
     * Sort key sent to the server as written; an empty string leaves the default order.
     */
    private static String Sort_Str = "";
    private static String Price_Str = "";
    /**
     * View id of the highlighted sort option, so setSortCheck knows which highlight to remove.
     */
    int SortCheck = R.id.tv_moren;
    private boolean isLoadMore = false;
    private BGANormalRefreshViewHolder refreshViewHolder;
    /**
     * Created with the activity, so it posts to the looper of the thread that constructs it.
     * Message 1001 updates the footer and ends the pull-down refresh.
     */
    private Handler mHandler = new MyHandler();
    /**
     * Selected zone index as a string, "-1" for none; rightState does the same for the server
     * pane.
     */
    private State leftState;
    private State rightState;

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // The static GameID is overwritten from the intent; the title shows the "107" variant for
        // that id and the other title for any other value.
        GameID = getIntent().getStringExtra("GameID");
        tv_title.setText(GameID.equals("107") ? "王者荣耀优选" : "英雄联盟优选");
        line1.setVisibility(View.GONE);
        tv1.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.icon_search);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Order matters. The reset runs before any list is built. initHomeParameters creates
        // adapter, which addFoot and setListener use. getGameZoneServerList matches entries
        // against the GameID read above.
        ResetAllParam();
        initHomeParameters();
        getGameZoneServerList();
        RestTabText();
        addFoot();
    }

    @Override
    protected void setListener() {
        // adapter must already exist here, since initHomeParameters creates it during initView.
        mRefreshLayout.setDelegate(this);
        adapter.setPayClick(clickListener);

        recyclerView.addOnScrollListener(recyclerViewListener);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The first load is posted through the xUtils task controller. It opens the loading dialog
        // that the order request callbacks dismiss later.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                Util.showDialog(getSupportFragmentManager());
                RefreshList();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView. Without it, the two @Subscriber methods would
        // keep receiving events for a finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 重置所筛选参数
     */
    public void ResetAllParam() {
        // Clears paging, location, search, sort key and filter values. IsPub, GameID and the tab
        // captions are left as they are; RestTabText handles the captions.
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
     * 重置所有tab标签
     */
    public void RestTabText() {
        // Sets only the captions and the sort highlight. The tabs show the new captions once
        // RefreshList calls the set...TabText methods.
        Sort = "默认排序";
        Area = "全部";
        Screen = "筛选";
        setSortCheck(R.id.tv_moren);
    }

    /**
     * Message 1001 is sent after each request finishes and after the one-second delay in the
     * pull-down handler.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }).start();
                    break;
                case 1001:
                    // The footer shows when nothing is left to page in: with PageIndex 3, PageSize
                    // 20 and RecordCount 55, 60 >= 55 shows it, while with RecordCount 70 it is
                    // hidden.
                    if (RecordCount == 0 || PageIndex * PageSize >= RecordCount) {
                        tv_empty.setVisibility(View.VISIBLE);
                    } else {
                        tv_empty.setVisibility(View.GONE);
                    }
                    mRefreshLayout.endRefreshing();
                    break;
            }
        }
    }


    /**
     * 数据初始化查询区服列表
     */
    private void getGameZoneServerList() {
        try {
            // Zone and server data come from a locally stored JSON string. If parsing fails or no
            // entry matches GameID, leftAdapter and rightAdapter are never built, which is why
            // showMarquee tests rightAdapter for null.
            gameZoneServerList = GsonTools.fromJsonArray(DBUtils.GetJson(Constants.T_GameZoneServerList),
                    GameZoneServerListBean.class);
            if (gameZoneServerList.size() > 0) {
                for (GameZoneServerListBean bean : gameZoneServerList) {
                    // GameID is compared as text with each entry's numeric game id, and every
                    // matching entry rebuilds the picker.
                    if (GameID.equals(String.valueOf(bean.getGameID()))) {
                        AreaBoxList = bean.getZoneList();
                        initAreaParameters();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFoot() {
        // The footer carries tv_empty; the MyHandler 1001 case and the paging code toggle it.
        View view = View.inflate(this, R.layout.layout_foot, null);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        adapter.addfooter(view);
        // Hands state the same list objects the click listener and the loaders fill, so state
        // follows later changes to them.
        state.setPostionS(postions);
        state.setBeoverdueS(BeoverdueS);

    }

    private void initHomeParameters() {
        bottom = View.inflate(this, R.layout.layout_recyclerview_load_more, null);
        // The true flag enables the load-more view, which leads the layout to call
        // onBGARefreshLayoutBeginLoadingMore.
        refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshViewHolder.setPullDownRefreshTextVis(true);
        adapter = new OptimizationAdapter(this);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        setSortCheck(R.id.tv_moren);
    }

    private void initAreaParameters() {
        // Puts each zone's default server first before the pane shows the list.
        adjustmentAreaList();
        leftHead = View.inflate(this, R.layout.item_screen_type4, null);
        rightHead = View.inflate(this, R.layout.item_screen_type4, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftHead.setLayoutParams(params);
        rightHead.setLayoutParams(params);
        recycleViewLeft.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        topLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        recyclerViewRight.setLayoutManager(topLayoutManager);
        leftAdapter = new ScreenAreaLeftAdapter(false);
        recycleViewLeft.setAdapter(leftAdapter);
        rightAdapter = new ScreenAreaRightAdapter();
        recyclerViewRight.setAdapter(rightAdapter);
        TextView textView = (TextView) leftHead.findViewById(R.id.tv_name);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 0, 0, 0);
        // Each pane gets a header row above its items. The left header means all zones, and the
        // right header means the whole picked zone. Adapter positions are therefore one higher
        // than list indices.
        leftAdapter.addHeader(leftHead);
        rightAdapter.addHeader(rightHead);
        // The right header stays hidden until a zone is picked, so its click handler can always
        // read a valid zone index from leftState.
        rightHead.setVisibility(View.GONE);
        // The State objects are created inline and kept in fields, so the click handlers and
        // showMarquee can read and change the selection.
        leftAdapter.setLists(AreaBoxList, leftState =new State("-1"));
        rightAdapter.setLists(rightList, rightState = new State("-1"));
        leftHead.setBackgroundResource(R.color.bg_color_item_select);
        rightHead.setBackgroundResource(R.color.bg_color_item_select);
        // "All zones" header: clears both pane selections, resets every filter except IsPub,
        // zeroes ZoneID and ServerID, and reloads.
        leftHead.findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftHeadCheck();
                hideMarquee();
                int num = IsPub;
                ResetAllParam();
                RestTabText();
                IsPub = num;
                ServerID = 0;
                ZoneID = 0;
                showTab(true);
                RefreshList();
            }
        });
        // Whole-zone header: keeps the zone picked on the left and resets ServerID to 0 through
        // ResetAllParam. It then uses that zone's id and name as the query and the area caption.
        rightHead.findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightState.setPostion("-1");
                hideMarquee();
                ResetAllParam();
                RestTabText();
                ZoneID = AreaBoxList.get(Integer.parseInt(leftState.getPostion())).getZoneID();
                Area = AreaBoxList.get(Integer.parseInt(leftState.getPostion())).getZoneName();
                showTab(true);
                RefreshList();
            }
        });
        // Picking a zone only fills the server pane and does not query. A query runs only when a
        // server or one of the headers is clicked.
        leftAdapter.setOnClick(new MyClickListener<GameZoneServerListBean.ZoneListBean>() {
            @Override
            public void onClick(GameZoneServerListBean.ZoneListBean bean, int index) {
                leftHead.setBackgroundResource(R.color.bg_color_page);
                if ( ! rightHead.isShown())rightHead.setVisibility(View.VISIBLE);
                if ( ! recyclerViewRight.isShown())recyclerViewRight.setVisibility(View.VISIBLE);
                leftState.setPostion(String.valueOf(index));
                // Moving to another zone drops any server selection, so the server pane starts
                // with nothing highlighted.
                rightState.setPostion("-1");
                leftAdapter.notifyDataSetChanged();
                rightList.clear();
                rightList.addAll(bean.getServerList());
                rightAdapter.setLists(rightList , rightState);
                recyclerViewRight.smoothScrollToPosition(0);
            }
        });
        // Picking a server reloads with its zone and server ids and shows the server name as the
        // area caption. If no zone is recorded in leftState, ZoneID falls back to 0.
        rightAdapter.setOnClick(new MyClickListener<GameZoneServerListBean.ZoneListBean.ServerListBean>() {
            @Override
            public void onClick(GameZoneServerListBean.ZoneListBean.ServerListBean bean, int index) {
                showTab(true);
                rightState.setPostion(index +"");
                hideMarquee();
                int num = IsPub;
                ResetAllParam();
                RestTabText();
                IsPub = num;
                ZoneID = leftState.getPostion().equals("-1")? 0 :AreaBoxList.get(Integer.parseInt(leftState.getPostion())).getZoneID();
                ServerID = bean.getServerID();
                Area = bean.getServerName();
                RefreshList();
            }
        });
    }

    /**
     * Every fresh query passes through here. Captions and IsPub go to the UI first, the tapped and
     * appended index lists are emptied, and paging restarts at 1. The request chain then starts
     * with the online count.
     */
    public void RefreshList() {
        setAreaTabText();
        setSortTabText();
        setScreenTabText();
        adapter.setIsPub(IsPub);
        postions.clear();
        BeoverdueS.clear();
        PageIndex = 1;
        UserOnline();
    }

    /**
     * Returns both panes to the "all zones" look: left header highlighted, no zone selected,
     * server pane emptied and its header hidden.
     */
    private void leftHeadCheck() {
        leftHead.setBackgroundResource(R.color.bg_color_item_select);
        leftState.setPostion("-1");
        leftAdapter.notifyDataSetChanged();
        rightList.clear();
        rightAdapter.notifyDataSetChanged();
        rightHead.setVisibility(View.GONE);
    }

    private void showTab(boolean show) {
        // INVISIBLE keeps each bar's space in the layout, so swapping the search bar and the
        // toolbar does not shift the content below.
        rl_search.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        toolbar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Closes at most one dropdown, testing the area one first, and returns true if it closed one.
     * The tab clicks use this so a tap while a dropdown is open only closes it.
     */
    public boolean hideMarquee() {
        boolean b = false;
        if (ll_area.isShown()) {
            iv_2.startAnimation(AnimationUtil.RotateAnimationSet(-180, 0));
            ll_area.setVisibility(View.GONE);
            ll_area.setAnimation(AnimationUtil.disappearAniation());
            b = true;
        } else if (ll_sort.isShown()) {
            ll_sort.startAnimation(AnimationUtil.disappearAniation());
            ll_sort.setVisibility(View.GONE);
            iv_3.startAnimation(AnimationUtil.RotateAnimationSet(-180, 0));
            b = true;
        }
        return b;
    }

    private void showMarquee(int id) {
        switch (id) {
            case R.id.ll2:
                iv_2.startAnimation(AnimationUtil.RotateAnimationSet(0, -180));
                ll_area.setVisibility(View.VISIBLE);
                ll_area.setAnimation(AnimationUtil.appearAniation());
                // Restores the server pane when a server is selected. pos indexes rightList, so
                // pos + 1 is its adapter position under the header row. With 10 servers and pos 3,
                // 3 < 8 scrolls position 4 to the top. With pos 8 the pane smooth-scrolls to 8
                // instead. stackFromEnd stays true afterwards, because nothing here sets it back.
                if (rightAdapter != null){
                    if ( ! rightState.getPostion().equals("-1")){
                        rightHead.setBackgroundResource(R.color.bg_color_item_select);
                        int pos = Integer.parseInt(rightState.getPostion());
                        if (pos < rightList.size() - 2){
                            topLayoutManager.scrollToPositionWithOffset(pos +1, 0);
                            topLayoutManager.setStackFromEnd(true);
                        } else {
                            recyclerViewRight.smoothScrollToPosition(pos);
                        }
                    } else {
                        rightHead.setBackgroundResource(R.color.bg_color_page);
                        recyclerViewRight.smoothScrollToPosition(0);
                    }
                    rightAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll3:
                iv_3.startAnimation(AnimationUtil.RotateAnimationSet(0, -180));
                ll_sort.setVisibility(View.VISIBLE);
                ll_sort.setAnimation(AnimationUtil.appearAniation());
                break;
        }
    }

    /**
     * Moves the highlight from the option recorded in SortCheck to check. An id not in either
     * switch only updates SortCheck.
     */
    private void setSortCheck(int check) {
        //上次选中的效果取消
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
        //本次选中的效果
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

    private void setAreaTabText() {
        tv2.setText(Area);
        // The caption and arrow turn blue when an area other than "全部" is selected and stay grey
        // otherwise.
        tv2.setTextColor(Area.equals("全部") ? ContextCompat.getColor(this, R.color.text_color_lord) : ContextCompat.getColor(this, R.color.text_color_blue));
        iv_2.setColorFilter(Area.equals("全部") ? ContextCompat.getColor(this, R.color.text_color_lord) : ContextCompat.getColor(this, R.color.text_color_blue));
    }

    private void setScreenTabText() {
        tv4.setText(Screen);
        tv4.setTextColor(Screen.equals("筛选") ? ContextCompat.getColor(this, R.color.text_color_lord) : ContextCompat.getColor(this, R.color.text_color_blue));
    }

    private void setSortTabText() {
        tv3.setText(Sort.equals("默认排序") ? "默认排序" : Sort);
        tv3.setTextColor(Sort.equals("默认排序") ? ContextCompat.getColor(this, R.color.text_color_lord) : ContextCompat.getColor(this, R.color.text_color_blue));
        iv_3.setColorFilter(Sort.equals("默认排序") ? ContextCompat.getColor(this, R.color.text_color_lord) : ContextCompat.getColor(this, R.color.text_color_blue));
    }

    /**
     * Moves any server named "默认服" to the front of its zone, changing the zone beans in place. For
     * [A, B, 默认服], i = 2 removes it and inserts it at 0, giving [默认服, A, B]. The loop then resumes
     * at i = 3, past every element it has already seen.
     */
    public void adjustmentAreaList() {
        for (GameZoneServerListBean.ZoneListBean bean : AreaBoxList) {
            for (int i = 0; i < bean.getServerList().size(); i++) {
                GameZoneServerListBean.ZoneListBean.ServerListBean serverListBean = bean.getServerList().get(i);
                if (serverListBean.getServerName().equals("默认服")) {
                    bean.getServerList().add(0, bean.getServerList().remove(i));
                }
            }
        }
    }

    /**
     * Search text arrives on this EventBus tag. Text that is null or empty is ignored. Otherwise
     * it becomes SearchStr, the filter caption goes back to its default, and the search bar is
     * shown holding the text. Price and other filter values are left as they are.
     */
    @Subscriber(tag = "Optimiztaion_SearchHistory")
    private void search(String search) {
        if (!TextUtils.isEmpty(search)) {
            SearchStr = search;
            Screen = "筛选";
            setScreenTabText();
            RefreshList();
            et_search.setText(search);
            showTab(false);
        }
    }

    @Subscriber(tag = "Optimiztaion_Screen")
    private void screen(String screen) {
        LogUtil.d("screen:" + screen);
        // The payload is split on "&&". A two-part payload clears the filter values and takes
        // IsPub from its second part; the first part is not read. Any other payload must have at
        // least six parts (price, search text, PubCancel, SettleHour, IsPub, screen state), and
        // the numeric parts must parse as ints, or indexing or parseInt throws.
        String[] split = screen.split("&&");
        if (split.length == 2) {
            Price_Str = "";
            SearchStr = "";
            PubCancel = 0;
            SettleHour = 0;
            Screen = "筛选";
            this.screen = "-1";
            IsPub = Integer.parseInt(split[1]);
            showTab(true);
        } else {
            showTab(true);
            Price_Str = split[0];
            SearchStr = split[1];
            PubCancel = Integer.parseInt(split[2]);
            SettleHour = Integer.parseInt(split[3]);
            IsPub = Integer.parseInt(split[4]);
            this.screen = split[5];
            Screen = "已筛选";
        }
        setScreenTabText();
        RefreshList();
    }


    @Event(value = {R.id.ll_left, R.id.ll_right, R.id.tv4, R.id.ll2, R.id.ll3, R.id.tv_close_search, R.id.et_search, R.id.rl_top, R.id.tv_price_drop,
            R.id.tv_price_rise, R.id.tv_deposit_rise, R.id.tv_time_drop, R.id.tv_interventional_rise, R.id.tv_moren, R.id.ll_area, R.id.ll_sort})
    private void optimizationOnlick(View view) {
        switch (view.getId()) {
            // Closing search drops the search text and every other filter except IsPub, then
            // reloads.
            case R.id.tv_close_search:
                Util.closeKeyBoard(this, et_search);
                showTab(true);
                hideMarquee();
                ResetAllParam();
                RestTabText();
                RefreshList();
                break;
            case R.id.et_search:
                // Both search entry points open SearchActivity with "Optimiztaion_SearchHistory",
                // the same string search() subscribes to.
                MobclickAgent.onEvent(MyApplication.getInstance(), "Optimiztaion_SearchHistory");
                startActivity(new Intent(this, SearchActivity.class).putExtra("searchType", "Optimiztaion_SearchHistory"));
                hideMarquee();
                break;
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_right:
                MobclickAgent.onEvent(MyApplication.getInstance(), GameID.equals("100") ? "Optimiztaion_SearchHistory_lol" : "Optimiztaion_SearchHistory_wz");
                startActivity(new Intent(this, SearchActivity.class).putExtra("searchType", "Optimiztaion_SearchHistory"));
                hideMarquee();
                break;
            // A tap on an open dropdown's own area closes it.
            case R.id.ll_area:
                hideMarquee();
                break;
            case R.id.ll_sort:
                hideMarquee();
                break;
            case R.id.tv4:
                if (!hideMarquee()) {
                    MobclickAgent.onEvent(MyApplication.getInstance(), GameID.equals("100") ? "btn_optimization_lol_screen" : "btn_optimization_wz_screen");
                    // listType is 2 for GameID "100", "107" or "103" and 3 for any other id. The
                    // current search text, filter state, GameID and IsPub go to ScreenActivity so
                    // it can prefill its controls.
                    int listType = GameID.equals("100") ? 2 : GameID.equals("107") ? 2 : GameID.equals("103") ? 2 : 3;
                    startActivity(new Intent(this, ScreenActivity.class).putExtra("listType", listType).putExtra("enterType", "Optimiztaion_Screen")
                            .putExtra("SearchStr", SearchStr).putExtra("state", screen).putExtra("GameID", GameID).putExtra("Publish", IsPub));
                }
                break;
            case R.id.ll2:
                if (!hideMarquee()) {
                    MobclickAgent.onEvent(MyApplication.getInstance(), GameID.equals("100") ? "btn_optimization_lol_area" : "btn_optimization_wz_area");
                    showMarquee(R.id.ll2);
                }
                break;
            case R.id.ll3:
                if (!hideMarquee()) {
                    MobclickAgent.onEvent(MyApplication.getInstance(), GameID.equals("100") ? "btn_optimization_lol_srot" : "btn_optimization_wz_srot");
                    showMarquee(R.id.ll3);
                }
                break;
            case R.id.rl_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            // Each sort option sets the caption and the server sort key, reloads from page 1, and
            // then moves the highlight. Area and header picks reset Sort_Str, so the chosen sort
            // does not survive a location change.
            case R.id.tv_moren:
                hideMarquee();
                Sort = "默认排序";
                Sort_Str = "";
                RefreshList();
                setSortCheck(R.id.tv_moren);
                break;
            case R.id.tv_price_drop:
                hideMarquee();
                Sort = "价格";
                Sort_Str = "Price_desc";
                RefreshList();
                setSortCheck(R.id.tv_price_drop);
                break;
            case R.id.tv_price_rise:
                hideMarquee();
                Sort = "价格";
                Sort_Str = "Price_asc";
                RefreshList();
                setSortCheck(R.id.tv_price_rise);
                break;
            case R.id.tv_deposit_rise:
                hideMarquee();
                Sort = "保证金";
                Sort_Str = "ensure1 + ensure2_asc";
                RefreshList();
                setSortCheck(R.id.tv_deposit_rise);
                break;
            case R.id.tv_time_drop:
                hideMarquee();
                Sort = "总时限";
                Sort_Str = "TimeLimit_desc";
                RefreshList();
                setSortCheck(R.id.tv_time_drop);
                break;
            case R.id.tv_interventional_rise:
                hideMarquee();
                Sort = "介入率";
                Sort_Str = "PubCancelRate_asc";
                RefreshList();
                setSortCheck(R.id.tv_interventional_rise);
                break;
        }
    }


    private RecyclerView.OnScrollListener recyclerViewListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager;
            int lastVisibleItem,
                    firstItemPosition;
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                layoutManager = (LinearLayoutManager) manager;
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The back-to-top button shows once the first visible row is past position 1.
                toTop.setVisibility(firstItemPosition > 1 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A second message 1001 is queued for one second later, so the refresh indicator ends then
        // even if the request is still running. RefreshList also resets PageIndex, so setting it
        // here only matters for the gap before that call.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                PageIndex = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(1001);
                    }
                }, 1000);
                RefreshList();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean b = false;
        LogUtil.e("RecordCount:" + PageIndex * PageSize + "\t" + RecordCount);
        //当最大数量小于总记录数时
        if (RecordCount != 0 && PageIndex * PageSize < RecordCount) {
            Util.showDialog(getSupportFragmentManager());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page number is raised before the request. If the request fails,
                    // LevelOrderList's onError lowers it again, so a retry asks for the same page.
                    // Load-more skips UserOnline and calls LevelOrderList directly.
                    PageIndex++;
                    LevelOrderList(PageIndex, PageSize, IsPub, GameID, ZoneID, ServerID, SearchStr, Sort_Str, Price_Str, PubCancel, SettleHour);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Util.dismissLoading();
                            mRefreshLayout.endLoadingMore();
                        }
                    }, 1000);

                }
            }, 200);
            // Returning true keeps the layout in its loading state until endLoadingMore runs one
            // second after the request starts; false hands control straight back.
            b = true;
        } else {
            tv_empty.setVisibility(View.VISIBLE);
            refreshLayout.endLoadingMore();
        }
        return b;
    }

    private MyClickListener<OrderListBean.LevelOrderListBean> clickListener = new MyClickListener<OrderListBean.LevelOrderListBean>() {
        @Override
        public void onClick(OrderListBean.LevelOrderListBean bean, int index) {
            hideMarquee();
            // Taps on appended rows, whose indices are in BeoverdueS, are ignored. index is a list
            // index, so the header count is added to reach the adapter position. Each row is
            // recorded in postions only once, but the status check runs on every tap.
            if (BeoverdueS.size() == 0 || !BeoverdueS.contains(index)) {
                int heders = adapter.getHeaderSize();
                if (!postions.contains(index)) {
                    postions.add(index);
                    adapter.notifyItemChanged(index + heders);
                }
                getLevelOrderCheck(bean);
            }
        }
    };

    /**
     * 获取在线人数
     */
    private void UserOnline() {
        Http.UserOnline(new Callback.CommonCallback<String>() {

            // xUtils calls onFinished after onSuccess or onError, so the response is stored here
            // and parsed there, and hasError keeps a failed call from being parsed.
            boolean hasError = false;
            String result;

            @Override
            public void onSuccess(String success) {
                if (success != null) {
                    result = success;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                hasError = true;
                Util.dismissLoading();
                mHandler.sendEmptyMessage(1001);
                // A failed online-count request still loads the order page, so the list does not
                // depend on this call.
                LevelOrderList(PageIndex, PageSize, IsPub, GameID, ZoneID, ServerID, SearchStr, Sort_Str, Price_Str, PubCancel, SettleHour);
                if (arg0 instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) arg0;
                    // 返回码 404,500
                    int responseCode = httpEx.getCode();
                    // 返回码对应的 描述 NOT FOUND,INTERNAL_SERVER_ERROR
                    String responseMsg = httpEx.getMessage();
                    // 返回的错误内容
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A "Result" of "-102" clears the stored preferences and restarts the
                        // whole chain. Any other Result value falls through to reading
                        // OnlineCount; if that key is missing, getInt throws and the exception is
                        // caught, and no order page is requested.
                        if (!object.isNull("Result")) {
                            mHandler.sendEmptyMessage(1001);
                            if (object.getString("Result").equals("-102")) {
                                SPHelper.clearSp(MyApplication.getInstance());
                                RefreshList();
                                return;
                            }
                        }
                        OnlineCount = object.getInt("OnlineCount");
                        // RecordCount here still holds the previous response's total (0 on the
                        // first load); LevelOrderList rewrites these texts once its own total
                        // arrives.
                        refreshViewHolder.setPullDownRefreshText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                        refreshViewHolder.setReleaseRefreshText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                        refreshViewHolder.setRefreshingText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                        // The order page is requested after the online count has arrived.
                        LevelOrderList(PageIndex, PageSize, IsPub, GameID, ZoneID, ServerID, SearchStr, Sort_Str, Price_Str, PubCancel, SettleHour);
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
     * 搜索全部优选订单
     */
    private void LevelOrderList(int PageIndex, int PageSize, int IsPub, String GameID, int ZoneID, int ServerID, String SearchStr, String Sort_Str, String Price_Str, int PubCancel, int SettleHour) {
        // The parameters shadow the static fields of the same names. Inside the callback,
        // PageIndex therefore means the requested page, and onError must name
        // OptimizationActivity.PageIndex to undo the load-more increment.
        Http.LevelOrderList(PageIndex + "", PageSize + "", IsPub + "", GameID, ZoneID + "", ServerID + "", SearchStr, Sort_Str, Price_Str, PubCancel + "", SettleHour + "", new Callback.CommonCallback<String>() {

            boolean hasError = false;
            String result;

            @Override
            public void onSuccess(String success) {
                if (success != null) {
                    result = success;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                hasError = true;
                // Only pages above 1 are rolled back, so a failed first page leaves PageIndex at
                // 1.
                if (OptimizationActivity.PageIndex > 1) OptimizationActivity.PageIndex--;
                Util.dismissLoading();
                mHandler.sendEmptyMessage(1001);
                if (arg0 instanceof HttpException) { // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (arg0 instanceof SocketTimeoutException) {//连接超时
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                mHandler.sendEmptyMessage(1001);
            }

            @Override
            public void onFinished() {
                Util.dismissCancleLoading();
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            // A "-102" result clears the stored preferences and reloads; other
                            // Result values change nothing.
                            if (object.getString("Result").equals("-102")) {
                                SPHelper.clearSp(MyApplication.getInstance());
                                RefreshList();
                            }
                        } else {
                            RecordCount = object.getInt("RecordCount");
                            LogUtil.e("RecordCount:" + RecordCount);
                            refreshViewHolder.setPullDownRefreshText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                            refreshViewHolder.setReleaseRefreshText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                            refreshViewHolder.setRefreshingText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                            isLoadMore = false;
                            // With RecordCount 0, PageIndex * PageSize > 0 holds for every page,
                            // so an empty main result always requests the IsPub 8 batch, which may
                            // then fill the list on its own.
                            if (RecordCount == 0) {
                                list.clear();
                                if (!tv_empty.isShown())
                                    tv_empty.setVisibility(View.VISIBLE);
                                recyclerView.removeAllViews();
                                adapter.notifyDataSetChanged();
                                mHandler.sendEmptyMessage(1001);
                                if (PageIndex * PageSize > RecordCount)
                                    BeoverdueLevelOrderList(1, 100, 8, GameID, ZoneID, ServerID, SearchStr, Sort_Str, Price_Str, PubCancel, SettleHour);
                            } else {
                                if (tv_empty.isShown())
                                    tv_empty.setVisibility(View.GONE);
                                OrderListBean bean = GsonTools.changeGsonToBean(result, OrderListBean.class);
                                // index is taken before the list changes, so it marks where an
                                // appended page starts. With 20 rows loaded and a 20-row page, the
                                // new rows are list indices 20 to 39.
                                int index = list.size();
                                if (PageIndex == 1) {
                                    list = bean.getLevelOrderList();
                                    adapter.setLists(list, state);
                                    mHandler.sendEmptyMessage(1001);
                                    // The batch is requested once the current page reaches past
                                    // the total. With RecordCount 55, page 3 gives 60 > 55 and
                                    // triggers it. With RecordCount 40, page 2 gives 40 > 40,
                                    // which is false, so the batch is not requested.
                                    if (PageIndex * PageSize > RecordCount)
                                        BeoverdueLevelOrderList(1, 100, 8, GameID, ZoneID, ServerID, SearchStr, Sort_Str, Price_Str, PubCancel, SettleHour);
                                } else {
                                    list.addAll(bean.getLevelOrderList());
                                    // The whole appended page is reported as inserted, shifted by
                                    // the header count.
                                    adapter.notifyItemRangeInserted(index + adapter.getHeaderSize(), list.size() - index);
                                    mRefreshLayout.endLoadingMore();
                                    if (PageIndex * PageSize > RecordCount)
                                        BeoverdueLevelOrderList(1, 100, 8, GameID, ZoneID, ServerID, SearchStr, Sort_Str, Price_Str, PubCancel, SettleHour);
                                }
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

    /**
     * 查询过期订单并追加到列表末尾
     */
    private void BeoverdueLevelOrderList(int PageIndex, int PageSize, int IsPub, String GameID, int ZoneID, int ServerID, String SearchStr, String Sort_Str, String Price_Str, int PubCancel, int SettleHour) {
        // Always asks for page 1 with size 100 and IsPub 8, using the current location, search,
        // sort and filter values, so only the first 100 of these rows can appear.
        Http.LevelOrderList(PageIndex + "", PageSize + "", IsPub + "", GameID, ZoneID + "", ServerID + "", SearchStr, Sort_Str, Price_Str, PubCancel + "", SettleHour + "", new Callback.CommonCallback<String>() {

            boolean hasError = false;
            String result;

            @Override
            public void onSuccess(String success) {
                if (success != null) {
                    result = success;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                hasError = true;
                Util.dismissLoading();
                mHandler.sendEmptyMessage(1001);
                if (arg0 instanceof HttpException) { // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (arg0 instanceof SocketTimeoutException) {//连接超时
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                mHandler.sendEmptyMessage(1001);
            }

            @Override
            public void onFinished() {
                Util.dismissCancleLoading();
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Rows are added only when the response has no Result field and reports a
                        // non-zero RecordCount; any other response leaves the list as it is.
                        if (object.isNull("Result")) {
                            int rt = object.getInt("RecordCount");
                            if (rt != 0) {
                                int index = list.size();
                                OrderListBean bean = GsonTools.changeGsonToBean(result, OrderListBean.class);
                                // When the main query returned nothing, the batch replaces the
                                // list. list was cleared then, so index is 0 and every row is
                                // marked. Otherwise the batch is appended: with 55 rows loaded and
                                // 10 returned, indices 55 to 64 go into BeoverdueS.
                                if (RecordCount == 0) {
                                    list = bean.getLevelOrderList();
                                    addBeoverdues(index, list);
                                    adapter.setLists(list, state);
                                    mHandler.sendEmptyMessage(1001);
                                } else {
                                    list.addAll(bean.getLevelOrderList());
                                    addBeoverdues(index, list);
                                    adapter.notifyItemRangeInserted(index + adapter.getHeaderSize(), list.size() - index);
                                    mRefreshLayout.endLoadingMore();
                                }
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

    /**
     * Records every list index from index up to the end of list, in list coordinates without
     * header rows, which is the form the row click listener compares against.
     */
    private void addBeoverdues(int index, List<OrderListBean.LevelOrderListBean> list) {
        for (int i = index; i < list.size(); i++) {
            BeoverdueS.add(i);
        }
    }

    /**
     * 验证订单状态，通过后查询订单详情
     *
     * @param levelOrderListBean
     */
    private void getLevelOrderCheck(final OrderListBean.LevelOrderListBean levelOrderListBean) {
        // The dialog shown here stays up through the detail request when the check passes.
        // getLevelOrderDetail's onFinished dismisses it; a failed check dismisses it directly.
        Util.showDialog(getSupportFragmentManager());
        Http.LevelOrderCheck(levelOrderListBean.getSerialNo(), levelOrderListBean.getStamp() + "", new Callback.CommonCallback<String>() {

            boolean hasError = false;
            String result;

            @Override
            public void onSuccess(String success) {
                if (success != null) {
                    result = success;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                hasError = true;
                Util.dismissLoading();
                if (arg0 instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) arg0;
                    // 返回码 404,500
                    int responseCode = httpEx.getCode();
                    // 返回码对应的 描述 NOT FOUND,INTERNAL_SERVER_ERROR
                    String responseMsg = httpEx.getMessage();
                    // 返回的错误内容
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            // Only a Result of exactly 1 opens the details, with IsPublish 2. Any
                            // other value shows the order-changed hint instead.
                            if (object.getInt("Result") == 1) {
                                getLevelOrderDetail(levelOrderListBean.getSerialNo(), 2);
                            } else {
                                Util.dismissLoading();
                                ToastUtils.showShort(R.string.hint_order_change);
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
     * 查询订单详情
     *
     * @param SerialNo 订单号
     */
    private void getLevelOrderDetail(String SerialNo, final int IsPublish) {
        Http.LevelOrderDetail(SerialNo, IsPublish, new Callback.CommonCallback<String>() {

            boolean hasError = false;
            String result;

            @Override
            public void onSuccess(String success) {
                if (success != null) {
                    result = success;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                hasError = true;
                Util.dismissLoading();
                if (arg0 instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) arg0;
                    // 返回码 404,500
                    int responseCode = httpEx.getCode();
                    // 返回码对应的 描述 NOT FOUND,INTERNAL_SERVER_ERROR
                    String responseMsg = httpEx.getMessage();
                    // 返回的错误内容
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {

                        // The whole response is parsed into OrderDeatilsBean and sent as an Intent
                        // extra, so that class must be Serializable or Parcelable for this
                        // putExtra call to compile.
                        OrderDeatilsBean orderDeatilsBean = GsonTools.changeGsonToBean(result, OrderDeatilsBean.class);
                        startActivity(new Intent(OptimizationActivity.this, OrderDetails.class)
                                .putExtra("bean", orderDeatilsBean).putExtra("type", "dai"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
