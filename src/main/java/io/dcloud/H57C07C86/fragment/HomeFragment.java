/*
 * Shows the order hall for one game: a pull-to-refresh list of orders that can be narrowed by zone
 * and server, sorted, searched and filtered, with an optional image or scrolling-text notice above
 * it. Every full reload goes through RefreshList, which asks UserOnline for the online count and
 * then LevelOrderList for one page of orders. LevelOrderList's onFinished either replaces the list
 * (page 1) or appends to it, and message 1001 on MyHandler ends the refresh and sets the end
 * footer. Filter and paging values live in static fields that the area panel, sort panel,
 * changeGame and the two EventBus subscribers write, and each request reads. initView must run
 * before setListener, because setListener wires up the adapter that initHomeParameters creates.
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

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.AddActivity;
import io.dcloud.H57C07C86.activity.BaseWebActivity;
import io.dcloud.H57C07C86.activity.ScreenActivity;
import io.dcloud.H57C07C86.activity.order.OptimizationActivity;
import io.dcloud.H57C07C86.activity.order.OrderDetails;
import io.dcloud.H57C07C86.activity.user.LoginActivity;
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
import io.dcloud.H57C07C86.listener.OpenDrawerListener;
import io.dcloud.H57C07C86.utils.AnimationUtil;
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
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 大厅主页
 */
@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.tv4)
    TextView tv4;
    @ViewInject(R.id.bgarefreshlayout)
    BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.recycleview)
    RecyclerView recyclerView;
    @ViewInject(R.id.recycleview_left)
    RecyclerView recycleViewLeft;
    @ViewInject(R.id.recycleview_right)
    RecyclerView recyclerViewRight;
    @ViewInject(R.id.ll_area)
    LinearLayout ll_area;
    @ViewInject(R.id.ll_sort)
    LinearLayout ll_sort;
    @ViewInject(R.id.iv_2)
    ImageView iv_2;
    @ViewInject(R.id.iv3)
    ImageView iv_3;
    @ViewInject(R.id.tv_moren)
    TextView tv_moren;
    @ViewInject(R.id.tv_price_rise)
    TextView tv_price_rise;
    @ViewInject(R.id.tv_price_drop)
    TextView tv_price_drop;
    @ViewInject(R.id.tv_deposit_rise)
    TextView tv_deposit_rise;
    @ViewInject(R.id.tv_time_drop)
    TextView tv_time_drop;
    @ViewInject(R.id.tv_interventional_rise)
    TextView tv_interventional_rise;
    @ViewInject(R.id.hmenu)
    HorizontalExpandMenu hmenu;
    @ViewInject(R.id.rl_top)
    RelativeLayout toTop;
    @ViewInject(R.id.tv_marquee)
    TextView tv_marquee;
    @ViewInject(R.id.tv_optimization)
    TextView tv_optimization;
    private String TAG = HomeFragment.class.getSimpleName();
    private HomeListAdapter adapter;
    private ScreenAreaLeftAdapter leftAdapter;
    private ScreenAreaRightAdapter rightAdapter;
    /**
     * Header rows of the zone and server lists: leftHead clears the zone choice, and rightHead
     * selects the whole chosen zone.
     */
    private View leftHead;
    private View rightHead;
    /**
     * Selected index in AreaBoxList and rightList, held as a string with "-1" meaning none; it is
     * read back with Integer.parseInt when a zone is needed.
     */
    private State leftState, rightState;
    private LinearLayoutManager topLayoutManager;

    /**
     * Load-more view that the scroll listener in addOnScrollListener adds as a list footer while a
     * next page is fetched.
     */
    private View bottom;

    /**
     * Request parameters and tab labels are static, so they outlive this instance and are shared
     * with any other HomeFragment; ResetAllParam resets the paging and filter values but leaves
     * IsPub and GameID alone.
     */
    private static int PageIndex;   //当前页数
    private static int PageSize;    //每页条数
    private static int IsPub = 1;       //是否公示
    private static int ZoneID;      //大区ID
    private static int ServerID;    //服务器ID
    private static String Screen = "筛选";   //筛选显示
    private static String Area = "全部";
    private static String Sort = "默认排序";
    private static String GameID = "107";    //游戏id
    private static String SearchStr = "";
    private static String Sort_Str = "";     //排序
    private static String Price_Str = "";     //价格
    /**
     * Filled from the third and fourth fields of a Home_Screen message and sent as strings; 0 is
     * the reset value.
     */
    private static int PubCancel;
    private static int SettleHour;
    /**
     * RecordCount is the server's total for the current filters and gates paging; while it is 0,
     * load more does nothing and the end footer shows.
     */
    private int OnlineCount = 0;
    private int RecordCount = 0;
    /**
     * The refresh header shows (int)(OnlineCount * OnlineRate), so 50 reported users read as 90.
     */
    private double OnlineRate = 1.8;
    /**
     * Adapter state for the order list: processLogic gives it the tapped-row list, and
     * addTxtAdvertisement sets its position to "0".
     */
    private State state = new State();
    /**
     * Rows on screen; the server's list replaces it for page 1, and later pages are appended to
     * it.
     */
    private List<OrderListBean.LevelOrderListBean> list = new ArrayList<>();
    private List<GameZoneServerListBean> gameZoneServerList;
    private List<GameZoneServerListBean.ZoneListBean> AreaBoxList = new ArrayList<>();
    /**
     * Indexes of rows the user tapped, without header offset; each RefreshList clears it.
     */
    private List<Integer> postions = new ArrayList<>();
    /**
     * Servers of the zone chosen in the left list; refilled on each zone tap and cleared by
     * leftHeadCheck.
     */
    private List<GameZoneServerListBean.ZoneListBean.ServerListBean> rightList = new ArrayList<>();

    private BGANormalRefreshViewHolder refreshViewHolder;
    private Handler mHandler = new MyHandler();
    /**
     * Set while a scroll-triggered page load runs so further scroll events don't start another;
     * cleared when LevelOrderList parses a result.
     */
    private boolean isLoadMore;
    public List<AdvertisementBean> AddList = new ArrayList<>();
    /**
     * Image notice header in the order list, or null when none is attached; kept so later image
     * notices reuse it and text notices can remove it.
     */
    View addViewHead;

    /**
     * A row tap closes any open panel, records the row once so the adapter can redraw it, then
     * starts the pre-participation check. The index excludes headers, so with one notice header a
     * tap on index 3 refreshes adapter position 4.
     */
    private MyClickListener<OrderListBean.LevelOrderListBean> clickListener = new MyClickListener<OrderListBean.LevelOrderListBean>() {
        @Override
        public void onClick(OrderListBean.LevelOrderListBean bean, int index) {
            hideMarquee();
            int heders =adapter.getHeaderSize();
            if (!postions.contains(index)){
                postions.add(index);
                adapter.notifyItemChanged(index+heders);
            }
            getLevelOrderCheck(bean);
        }
    };
    /**
     * Kept so onDestroy can cancel a pending menu expansion started by timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Id of the highlighted sort option, which setSortCheck reads to clear the old highlight
     * before setting the new one.
     */
    int SortCheck = R.id.tv_moren;
    /**
     * Text in the list footer, shown when no further page exists; processLogic builds it, so it is
     * null before that runs.
     */
    private TextView tv_empty;
    private LinearLayout ll_delete;
    private ImageView iv_advertisement;

    /**
     * Builds the list and its adapter first, then fills the zone panel from the cached zone list
     * and draws the default tab labels. No list request goes out here; onLazyLoadOnce starts the
     * first one.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The "Home_Screen" and "Home_SearchHistory" subscribers below hear ScreenActivity and SearchActivity.
        EventBus.getDefault().register(this);
        ResetAllParam();
        initHomeParameters();
        getGameZoneServerList();
        RestTabText();

    }


    /**
     * Pull-to-refresh callbacks come back to this fragment, row taps go to clickListener, scrolls
     * drive the back-to-top bar, and the notice menu reports to horizantalMenuListener.
     */
    @Override
    protected void setListener() {

        mRefreshLayout.setDelegate(this);
        adapter.setPayClick(clickListener);
        recyclerView.addOnScrollListener(recyclerViewListener);
        hmenu.setHorizantalMenuListener(horizantalMenuListener);
    }

    /**
     * 列表下滑监听
     */
    private void addOnScrollListener() {
        // When scrolling stops with the last row visible, no page load running and fewer rows than
        // RecordCount, it adds the load-more footer and requests the page at PageIndex with the
        // current filters. For example, 40 rows of 45 records passes the check, but 45 of 45 does
        // not.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    if (lastItemPosition >= layoutManager.getItemCount() - 1 && !isLoadMore
                            && RecordCount != 0
                            && list.size() < RecordCount) {
                        isLoadMore = true;
                        adapter.addfooter(bottom);
                        adapter.notifyDataSetChanged();
                        LevelOrderList(PageIndex, PageSize, IsPub, GameID, ZoneID, ServerID, SearchStr, Sort_Str, Price_Str, PubCancel, SettleHour);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * Attaches the footer that carries tv_empty and gives state the tapped-row list that
     * clickListener and RefreshList update.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.layout_foot, null);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        adapter.addfooter(view);
        state.setPostionS(postions);
    }

    /*解析大区列表数据*/
    private void getGameZoneServerList() {
        // Parses the cached zone/server JSON and, for each entry whose game id matches GameID as a
        // string, takes its zone list and rebuilds the area panel. Any exception, such as a
        // missing or malformed cache, is printed and leaves AreaBoxList and the panel unchanged;
        // if no entry matches, the panel is not rebuilt either.
        try {
            gameZoneServerList = GsonTools.fromJsonArray(DBUtils.GetJson(Constants.T_GameZoneServerList), GameZoneServerListBean.class);
            if (gameZoneServerList.size() > 0) {
                for (GameZoneServerListBean bean : gameZoneServerList) {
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


    @Override
    protected void onLazyLoadOnce() {
        // Starts the first list load by posting RefreshList through the xUtils task controller
        // rather than calling it inline.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                RefreshList();
            }
        });
    }

    private void initHomeParameters() {
        // bottom is inflated here but is only added as a footer when a scroll-triggered load
        // starts.
        bottom = View.inflate(getContext(), R.layout.layout_recyclerview_load_more, null);
        refreshViewHolder = new BGANormalRefreshViewHolder(mApp, true);
        refreshViewHolder.setPullDownRefreshTextVis(true);
        adapter = new HomeListAdapter(getActivity());

        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // SortCheck already holds the default option's id, so this clears and then re-highlights
        // that same option.
        setSortCheck(R.id.tv_moren);
    }

    /*初始化大区列表*/
    private void initAreaParameters() {
        // Each zone's default server is moved to the front before the adapters get the lists. Both
        // header rows use one layout; the left one starts highlighted as the "all zones" choice,
        // and the right one stays hidden until a zone is picked.
        adjustmentAreaList();
        leftHead = View.inflate(getActivity(), R.layout.item_screen_type4, null);
        rightHead = View.inflate(getActivity(), R.layout.item_screen_type4, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftHead.setLayoutParams(params);
        rightHead.setLayoutParams(params);
        recycleViewLeft.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        topLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewRight.setLayoutManager(topLayoutManager);

        leftAdapter = new ScreenAreaLeftAdapter(false);
        recycleViewLeft.setAdapter(leftAdapter);
        rightAdapter = new ScreenAreaRightAdapter();
        recyclerViewRight.setAdapter(rightAdapter);
        ((TextView) (leftHead.findViewById(R.id.tv_name))).setGravity(Gravity.CENTER);
        ((TextView) (leftHead.findViewById(R.id.tv_name))).setPadding(0, 0, 0, 0);
        leftAdapter.addHeader(leftHead);
        rightAdapter.addHeader(rightHead);
        rightHead.setVisibility(View.GONE);
        // Both lists start with no selection, marked by position "-1".
        leftAdapter.setLists(AreaBoxList, leftState = new State("-1"));
        rightAdapter.setLists(rightList, rightState = new State("-1"));
        leftHead.setBackgroundResource(R.color.bg_color_item_select);
        rightHead.setBackgroundResource(R.color.bg_color_item_select);



        // Choosing all zones keeps IsPub, sets zone and server to 0, resets the other filters and
        // labels, clears the zone highlight and reloads.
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
        rightHead.findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightState.setPostion("-1");
                hideMarquee();
                ResetAllParam();
                RestTabText();
                // rightHead only becomes visible after a zone tap stores that zone's index in
                // leftState, so parsing it here finds a real zone. The whole zone is used: ZoneID
                // is set, ServerID stays 0 from ResetAllParam, and the area tab shows the zone
                // name.
                ZoneID = AreaBoxList.get(Integer.parseInt(leftState.getPostion())).getZoneID();
                Area = AreaBoxList.get(Integer.parseInt(leftState.getPostion())).getZoneName();
                showTab(true);
                RefreshList();
            }
        });

        // Choosing a zone only fills the server list and moves the highlight; nothing reloads
        // until a server or the zone header is picked.
        leftAdapter.setOnClick(new MyClickListener<GameZoneServerListBean.ZoneListBean>() {
            @Override
            public void onClick(GameZoneServerListBean.ZoneListBean bean, int index) {
                leftHead.setBackgroundResource(R.color.bg_color_page);
                if (!rightHead.isShown()) {
                    rightHead.setVisibility(View.VISIBLE);
                }
                if (!recyclerViewRight.isShown()) {
                    recyclerViewRight.setVisibility(View.VISIBLE);
                }
                leftState.setPostion(String.valueOf(index));
                rightState.setPostion("-1");
                leftAdapter.notifyDataSetChanged();
                rightList.clear();
                rightList.addAll(bean.getServerList());
                rightAdapter.setLists(rightList, rightState);
                recyclerViewRight.smoothScrollToPosition(0);
            }
        });
        // Choosing a server reloads with that server's id and the zone selected on the left, or
        // zone 0 if none is selected; the area tab shows the server name.
        rightAdapter.setOnClick(new MyClickListener<GameZoneServerListBean.ZoneListBean.ServerListBean>() {
            @Override
            public void onClick(GameZoneServerListBean.ZoneListBean.ServerListBean bean, int index) {
                showTab(true);
                rightState.setPostion(index + "");
                hideMarquee();
                int num = IsPub;
                ResetAllParam();
                RestTabText();
                IsPub = num;
                ZoneID = leftState.getPostion().equals("-1") ? 0 : AreaBoxList.get(Integer.parseInt(leftState.getPostion())).getZoneID();
                ServerID = bean.getServerID();
                Area = bean.getServerName();
                RefreshList();
            }
        });
    }


    /*重置参数*/
    public void ResetAllParam() {
        // Paging restarts at 1 with 20 rows per request, and screen goes back to "-1" so
        // ScreenActivity opens without a stored filter. Tab labels are left to RestTabText.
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

    /*重置tab文本*/
    public void RestTabText() {
        // Labels set here are drawn only on the next RefreshList, which calls the three
        // set...TabText methods; the sort highlight is redrawn at once.
        Sort = "默认排序";
        Area = "全部";
        Screen = "筛选";
        setSortCheck(R.id.tv_moren);
    }

    /**
     * Every list reload starts here: it redraws the three tab labels, clears the clicked-row set
     * and resets to page 1, then calls UserOnline, whose success or failure in turn calls
     * LevelOrderList. The order list is never fetched directly from here, so a "Result" response
     * from UserOnline means no order request goes out.
     */
    public void RefreshList() {
        setAreaTabText();
        setSortTabText();
        setScreenTabText();
        adapter.setIsPub(IsPub);
        postions.clear();
        // Resetting to page 1 makes LevelOrderList's onFinished replace the list instead of
        // appending to it.
        PageIndex = 1;
        UserOnline();
    }


    /**
     * Casts the parent fragment to FirstTabManagerFragment, so this fragment has to be nested
     * inside one.
     */
    private void showTab(boolean show) {
        ((FirstTabManagerFragment) getParentFragment()).showTab(show);
    }

    /**
     * Each tab text, and the arrow filter where there is one, turns blue once its label differs
     * from its default, and goes back to the default colour otherwise.
     */
    private void setScreenTabText() {
        tv4.setText(Screen);
        tv4.setTextColor(Screen.equals("筛选") ? ContextCompat.getColor(getContext(), R.color.text_color_lord) : ContextCompat.getColor(getContext(), R.color.text_color_blue));

    }

    private void setAreaTabText() {
        tv2.setText(Area);
        tv2.setTextColor(Area.equals("全部") ? ContextCompat.getColor(getContext(), R.color.text_color_lord) : ContextCompat.getColor(getContext(), R.color.text_color_blue));
        iv_2.setColorFilter(Area.equals("全部") ? ContextCompat.getColor(getContext(), R.color.text_color_lord) : ContextCompat.getColor(getContext(), R.color.text_color_blue));
    }

    private void setSortTabText() {
        tv3.setText(Sort.equals("默认排序") ? "默认排序" : Sort);
        tv3.setTextColor(Sort.equals("默认排序") ? ContextCompat.getColor(getContext(), R.color.text_color_lord) : ContextCompat.getColor(getContext(), R.color.text_color_blue));
        iv_3.setColorFilter(Sort.equals("默认排序") ? ContextCompat.getColor(getContext(), R.color.text_color_lord) : ContextCompat.getColor(getContext(), R.color.text_color_blue));
    }

    /*设置公告*/
    public void setAdvertisement(List<AdvertisementBean> list) {
        // Only the first notice is used. A title containing ".png" or ".jpg" is treated as an
        // image address and shown as a list header; any other title goes into the scrolling text
        // menu. An empty list hides the menu and detaches any image header.
        if (list.size() != 0) {
            if (list.get(0).getTitle().contains(".png") || list.get(0).getTitle().contains(".jpg")) {
                hmenu.setVisibility(View.GONE);
                addImgAdvertisement(list.get(0));
            } else {
                addTxtAdvertisement(list.get(0));
            }
        } else {
            hmenu.setVisibility(View.GONE);
            if (addViewHead != null) {
                adapter.removeHeader(addViewHead);
                addViewHead = null;
            }

        }

    }

    //添加图片公告条
    private void addImgAdvertisement(AdvertisementBean bean) {
        // The header is built and attached once; later calls only load the new image into the same
        // view.
        if (addViewHead == null) {
            addViewHead = View.inflate(getActivity(), R.layout.layout_advertisement_img_head, null);
            iv_advertisement = (ImageView) addViewHead.findViewById(R.id.iv_advertisement);
            ll_delete = (LinearLayout) addViewHead.findViewById(R.id.ll_delete);
            ll_delete.setVisibility(View.VISIBLE);
            iv_advertisement.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getTitle(), iv_advertisement);

            // The image is sized to the full screen width and one third of it in height, so a 1080
            // px wide screen gives 1080 x 360, and FIT_XY stretches it to fit.
            RelativeLayout.LayoutParams adparams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().widthPixels / 3);
            iv_advertisement.setLayoutParams(adparams);
            iv_advertisement.setScaleType(ImageView.ScaleType.FIT_XY);

            adapter.addHeader(addViewHead);
            adapter.notifyDataSetChanged();
        } else {

            ImageLoader.getInstance().displayImage(bean.getTitle(), iv_advertisement);

        }
        // The click listener is reset on every call so it acts on the latest notice. A URL
        // containing ActivityCenter opens the activity page with the user id, any other URL opens
        // in the web view, and with no URL a body opens AddActivity.
        iv_advertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(bean.getUrl())) {
                    if (bean.getUrl().contains("ActivityCenter")) {
                        startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("bean", new WebBean("活动中心", "https://m.platform.example/page/ActivityCenter.html?Userid=" + Util.getUserId())));
                    } else {
                        startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("bean", new WebBean("详情", bean.getUrl())));

                    }
                } else if (!TextUtils.isEmpty(bean.getBody())) {
                    startActivity(new Intent(getActivity(), AddActivity.class).putExtra("title", "详情").putExtra("body", bean.getBody()));

                }

            }
        });
        // Closing stores CloseaADD_H = 1 in the default preferences and detaches the header from
        // the list.
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPHelper.putDefaultInt(MyApplication.getInstance(), "CloseaADD_H", 1);
                adapter.removeHeader(addViewHead);

            }
        });

    }

    //添加文字公告条
    private void addTxtAdvertisement(AdvertisementBean bean) {
        // Shows the text menu and removes any image header, so only one form of notice is on
        // screen at a time.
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
                // This branch is taken only when there is no URL but there is a body. If both are
                // empty, the click does nothing.
                if (TextUtils.isEmpty(bean.getUrl()) && TextUtils.isEmpty(bean.getBody())) {
                    return;
                }
                if (TextUtils.isEmpty(bean.getUrl()) && !TextUtils.isEmpty(bean.getBody())) {
                    startActivity(new Intent(getActivity(), AddActivity.class).putExtra("title", bean.getTitle()).putExtra("body", bean.getBody()));
                } else if (bean.getUrl().contains("ActivityCenter")) {
                    startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("bean", new WebBean("活动中心", "https://m.platform.example/page/ActivityCenter.html?Userid=" + Util.getUserId())));
                } else {
                    startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("bean", new WebBean(bean.getTitle(), bean.getUrl())));
                }
            }
        });
    }


    /**
     * Counts down time seconds and does nothing on each tick, then calls expandMenu(400); time 5
     * expands the menu after 5000 ms.
     */
    private void timer(int time) {
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                hmenu.expandMenu(400);//展开菜单
            }
        };
        countDownTimer.start();


    }

    private void leftHeadCheck() {
        // leftState is null until initAreaParameters has run, which happens only when the cached
        // zone list has an entry for GameID; until then there is nothing to clear.
        if (leftState == null) {
            return;
        }
        leftHead.setBackgroundResource(R.color.bg_color_item_select);
        leftState.setPostion("-1");
        leftAdapter.notifyDataSetChanged();
        rightList.clear();
        rightAdapter.notifyDataSetChanged();

        rightHead.setVisibility(View.GONE);
    }

    /**
     * 将默认服调整到首个
     */
    public void adjustmentAreaList() {
        // Each server named 默认服 is removed from where it sits and put back at index 0, shifting
        // the servers before it down one place; [A, B, 默认服] becomes [默认服, A, B]. The lists inside
        // AreaBoxList are changed in place.
        for (GameZoneServerListBean.ZoneListBean bean : AreaBoxList) {
            for (int i = 0; i < bean.getServerList().size(); i++) {
                GameZoneServerListBean.ZoneListBean.ServerListBean serverListBean = bean.getServerList().get(i);
                if (serverListBean.getServerName().equals("默认服")) {
                    bean.getServerList().add(0, bean.getServerList().remove(i));
                }
            }
        }
    }

    /*隐藏大区或排序面板，有面板被隐藏时返回true*/
    public boolean hideMarquee() {
        // Closes at most one panel, the area panel first, and rotates its arrow back. Tab handlers
        // treat a true result as close-only, so a second tap is needed to open a panel.
        boolean isclose = true;
        if (ll_area.isShown()) {
            iv_2.startAnimation(AnimationUtil.RotateAnimationSet(-180, 0));
            ll_area.setVisibility(View.GONE);
            ll_area.setAnimation(AnimationUtil.disappearAniation());
        } else if (ll_sort.isShown()) {
            ll_sort.startAnimation(AnimationUtil.disappearAniation());
            ll_sort.setVisibility(View.GONE);
            iv_3.startAnimation(AnimationUtil.RotateAnimationSet(-180, 0));
        } else {
            isclose = false;
        }
        return isclose;
    }

    /*显示大区或排序面板*/
    private void showMarquee(int id) {
        switch (id) {
            case R.id.ll2:
                iv_2.startAnimation(AnimationUtil.RotateAnimationSet(0, -180));
                ll_area.setVisibility(View.VISIBLE);
                ll_area.setAnimation(AnimationUtil.appearAniation());
                // rightAdapter is null until the zone panel is built. With a server selected, the
                // list scrolls to it: if pos is below rightList.size() - 2, the row at pos + 1
                // (counting the header) is placed at the top; otherwise it smooth-scrolls to pos.
                // With 10 servers, pos 3 puts adapter row 4 at the top, and pos 8 scrolls
                // smoothly.
                if (rightAdapter != null) {
                    if (!rightState.getPostion().equals("-1")) {
                        rightHead.setBackgroundResource(R.color.bg_color_item_select);
                        int pos = Integer.parseInt(rightState.getPostion());
                        if (pos < rightList.size() - 2) {
                            topLayoutManager.scrollToPositionWithOffset(pos + 1, 0);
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

    /*排序选中的View*/
    private void setSortCheck(int check) {
        // Clears the previous option's background, stores the new id, then highlights it; an id
        // outside the six options is stored but highlights nothing.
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
     * Switching game returns to IsPub 1, clears filters, labels and the zone selection, rebuilds
     * the zone panel for the new id, and reloads. leftHeadCheck runs before getGameZoneServerList
     * so the old zone's servers are cleared first.
     */
    public void changeGame(String gameName, String gameID) {
        tv1.setText(gameName);
        // only these two games have a curated list (OptimizationActivity's titles)
        tv_optimization.setVisibility(gameID.equals("107") || gameID.equals("100") ? View.VISIBLE : View.GONE);
        showTab(true);
        IsPub = 1;
        GameID = gameID;
        ResetAllParam();
        RestTabText();
        leftHeadCheck();
        getGameZoneServerList();
        RefreshList();
    }


    /*接收搜索*/
    @Subscriber(tag = "Home_SearchHistory")
    private void search(String search) {
        // An empty term is ignored. A search keeps the other filters but resets the filter tab
        // label, reloads, copies the term into the parent's search box and calls showTab(false).
        if (!TextUtils.isEmpty(search)) {
            SearchStr = search;
            Screen = "筛选";
            setScreenTabText();
            RefreshList();
            ((FirstTabManagerFragment) getParentFragment()).et_search.setText(search);
            showTab(false);
        }

    }

    /**
     * Last filter state received from ScreenActivity, sent back as the state extra when that
     * screen opens again; "-1" means none.
     */
    String screen = "-1";

    /*接收筛选，参数以&&分隔*/
    @Subscriber(tag = "Home_Screen")
    private void screen(String screen) {
        LogUtil.d("screen:" + screen);
        // Two fields mean the filters were cleared, and only the second one, IsPub, is used. Any
        // other message needs at least six fields: price, search, PubCancel, SettleHour, IsPub and
        // state, so "a&&b&&1&&24&&2&&x" gives PubCancel 1, SettleHour 24 and IsPub 2. String.split
        // drops trailing empty fields, and the numeric fields go through parseInt.
        String s[] = screen.split("&&");
        if (s.length == 2) {
            Price_Str = "";
            SearchStr = "";
            PubCancel = 0;
            SettleHour = 0;
            Screen = "筛选";
            this.screen = "-1";
            IsPub = Integer.parseInt(s[1]);
            showTab(true);
        } else {
            showTab(true);
            Price_Str = s[0];
            SearchStr = s[1];
            PubCancel = Integer.parseInt(s[2]);
            SettleHour = Integer.parseInt(s[3]);
            IsPub = Integer.parseInt(s[4]);
            this.screen = s[5];
            Screen = "已筛选";

        }
        setScreenTabText();
        RefreshList();
    }

    private OpenDrawerListener mOnClick;

    /**
     * Stores the listener that the game title tap calls; that tap has no null check, so this must
     * be set first.
     */
    public void openDrawer(OpenDrawerListener mOnClick) {
        this.mOnClick = mOnClick;
    }


    @Event({R.id.tv1, R.id.ll_area, R.id.ll_sort, R.id.tv_moren, R.id.tv_price_rise, R.id.tv_price_drop, R.id.tv_deposit_rise,
            R.id.tv_time_drop, R.id.tv_interventional_rise, R.id.tv4, R.id.ll2, R.id.ll3, R.id.rl_top, R.id.iv_delete, R.id.tv_optimization})
    private void mainOnlick(View view) {
        // xUtils binds this to the listed view ids. A tap on a panel's own background just closes
        // it; a tab tap opens its panel only when no panel was open.
        switch (view.getId()) {
            case R.id.tv1://游戏
                hideMarquee();
                MobclickAgent.onEvent(MyApplication.getInstance(), "btn_gamelist");
                mOnClick.openDrawer();
                break;
            case R.id.ll_area:
                hideMarquee();
                break;
            case R.id.ll_sort:
                hideMarquee();
                break;
            case R.id.tv4://筛选
                if (!hideMarquee()) {
                    MobclickAgent.onEvent(MyApplication.getInstance(), "btn_screen");
                    int listType;
                    // Games 100, 107 and 103 open ScreenActivity with listType 2, and all others
                    // with 3. The current search, filter state, game and IsPub are passed along.
                    if (GameID.equals("100") || GameID.equals("107") || GameID.equals("103")) {
                        listType = 2;
                    } else {
                        listType = 3;
                    }
                    startActivity(new Intent(getActivity(), ScreenActivity.class).putExtra("listType", listType).putExtra("enterType", "Home_Screen").putExtra("SearchStr", SearchStr).putExtra("state", screen).putExtra("GameID", GameID).putExtra("Publish", IsPub));
                }
                break;
            case R.id.iv_delete://删除广告
                // Stores the same close flag as the image notice and expands the menu;
                // horizantalMenuListener then hides the menu when it reports its state.
                SPHelper.putDefaultInt(MyApplication.getInstance(), "CloseaADD_H", 1);
                hmenu.expandMenu(400);
                break;
            case R.id.ll2:
                if (!hideMarquee()) {
                    MobclickAgent.onEvent(MyApplication.getInstance(), "btn_area");
                    showMarquee(R.id.ll2);
                }
                break;
            case R.id.ll3:
                if (!hideMarquee()) {
                    MobclickAgent.onEvent(MyApplication.getInstance(), "btn_srot");
                    showMarquee(R.id.ll3);
                }
                break;
            case R.id.rl_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.tv_optimization://优选订单（王者荣耀、英雄联盟）
                hideMarquee();
                startActivity(new Intent(getActivity(), OptimizationActivity.class).putExtra("GameID", GameID));
                break;
            // Each sort option sets the tab label and the server sort key, reloads from page 1
            // with the other filters unchanged, and moves the highlight. RefreshList draws the new
            // label before the request goes out.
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


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The reload is posted to run after this callback returns. A 1001 message one second later
        // ends the spinner even if the requests have not answered yet.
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
        // Another page exists while PageIndex * PageSize < RecordCount: at page 2 of 20 with 45
        // records, 40 < 45, so page 3 is requested. After 200 ms the page number goes up and the
        // request is sent; 1 s later the dialog closes and loading ends whatever the answer.
        // Returning true keeps the layout loading, while the false paths show the end footer and
        // stop at once.
        if (RecordCount != 0) {
            if (PageIndex * PageSize < RecordCount) {
                Util.showDialog(getFragmentManager());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PageIndex += 1;
                        LevelOrderList(PageIndex, PageSize, IsPub, GameID, ZoneID, ServerID, SearchStr, Sort_Str, Price_Str, PubCancel, SettleHour);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Util.dismissLoading();

                                refreshLayout.endLoadingMore();


                            }
                        }, 1000);

                    }
                }, 200);
                return true;
            } else {
                tv_empty.setVisibility(View.VISIBLE);
                refreshLayout.endLoadingMore();
            }
        } else {
            tv_empty.setVisibility(View.VISIBLE);
            refreshLayout.endLoadingMore();
        }
        return false;
    }

    /**
     * 获取订单列表
     */
    private void LevelOrderList(int
                                        PageIndex, int
                                        PageSize, int
                                        IsPub, String
                                        GameID, int
                                        ZoneID, int
                                        ServerID, String
                                        SearchStr, String
                                        Sort_Str, String
                                        Price_Str, int
                                        PubCancel, int
                                        SettleHour) {
        // The parameters hide the static fields of the same names and are sent as strings. The
        // body is kept in onSuccess and handled in onFinished, which xUtils calls after onSuccess,
        // onError or onCancelled.
        Http.LevelOrderList(PageIndex + "", PageSize + "", IsPub + "", GameID, ZoneID + "", ServerID + "", SearchStr, Sort_Str, Price_Str, PubCancel + "", SettleHour + "", new Callback.CommonCallback<String>() {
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
                // The static page number is reached through the class because the parameter hides
                // it. Rolling it back means the next load more asks for the failed page again;
                // page 1 is never decremented.
                if (HomeFragment.PageIndex > 1) HomeFragment.PageIndex--;
                Util.dismissLoading();
                mHandler.sendEmptyMessage(1001);

                // Only HttpException and SocketTimeoutException show a message; other errors just
                // end the refresh.
                if (ex instanceof HttpException) { // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else { // 其他错误
                    if (ex instanceof SocketTimeoutException) {
                        ToastUtils.showShort("网络请求超时，请检查后重试");

                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendEmptyMessage(1001);

            }

            @Override
            public void onFinished() {
                Util.dismissCancleLoading();
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A Result field marks a failed call: for -102 the preferences are cleared
                        // through SPHelper and the list reloads, and other codes are ignored.
                        // Without Result, the body carries RecordCount and the orders.
                        if (!object.isNull("Result")) {
                            if (object.getString("Result").equals("-102")) {
                                SPHelper.clearSp(MyApplication.getInstance());
                                RefreshList();
                            }
                        } else {
                            RecordCount = object.getInt("RecordCount");
                            // All three header states show the same text: the order total and the
                            // scaled online count.
                            refreshViewHolder.setPullDownRefreshText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                            refreshViewHolder.setReleaseRefreshText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                            refreshViewHolder.setRefreshingText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                            isLoadMore = false;
                            // Zero records empties the list and shows the end footer.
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
                                // The index is read before the list is replaced or extended, so
                                // the inserted range, offset by the header count, starts at the
                                // first newly appended row. It covers every row of the added
                                // page.
                                int index = list.size();
                                // Page 1 swaps in a new list and hands it to the adapter with
                                // state. Later pages are appended to the same list and only the
                                // new range is notified, then loading ends.
                                if (PageIndex == 1) {
                                    list = bean.getLevelOrderList();

                                    adapter.setLists(list, state);
                                    mHandler.sendEmptyMessage(1001);

                                } else {
                                    list.addAll(bean.getLevelOrderList());
                                    adapter.notifyItemRangeInserted(index + adapter.getHeaderSize(), bean.getLevelOrderList().size());
                                    mRefreshLayout.endLoadingMore();

                                }
                                // A GetZoneList event is posted after each non-empty page while
                                // the GetZoneList preference still reads -1.
                                if (SPHelper.getDefaultInt(MyApplication.getInstance(), "GetZoneList", -1) == -1) {
                                    EventBus.getDefault().post("", "GetZoneList");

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

    private void UserOnline() {
        // Fetches the online user count before the order page. On error the order request is still
        // sent, so the list loads without a new count; a cancel sends no order request.
        Http.UserOnline(new Callback.CommonCallback<String>() {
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
                mHandler.sendEmptyMessage(1001);
                LevelOrderList(PageIndex, PageSize, IsPub, GameID, ZoneID, ServerID, SearchStr, Sort_Str, Price_Str, PubCancel, SettleHour);

                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    httpEx.getCode();
                    httpEx.getMessage();
                    httpEx.getResult();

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
                        // A Result field ends the spinner at once; for -102 the preferences are
                        // cleared, the list reloads and this returns. For other codes it goes on
                        // to read OnlineCount, and if that key is missing getInt throws and the
                        // order request is skipped.
                        if (!object.isNull("Result")) {
                            mHandler.sendEmptyMessage(1001);

                            if (object.getString("Result").equals("-102")) {
                                SPHelper.clearSp(MyApplication.getInstance());
                                RefreshList();
                                return;     //终止
                            }
                        }

                        OnlineCount = object.getInt("OnlineCount");
                        refreshViewHolder.setPullDownRefreshText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                        refreshViewHolder.setReleaseRefreshText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");
                        refreshViewHolder.setRefreshingText("现有" + RecordCount + "个订单\t在线 " + (int) (OnlineCount * OnlineRate) + "人");

                        // The order request goes out only after OnlineCount has been read and the
                        // header texts redrawn.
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
     * 参与前校验
     */
    private void getLevelOrderCheck(OrderListBean.LevelOrderListBean bean) {
        // Sends the order's serial number and stamp. Result 1 goes on to the detail request with
        // IsPublish 2; any other value closes the dialog and shows the order-changed hint.
        Util.showDialog(getFragmentManager());
        Http.LevelOrderCheck(bean.getSerialNo(), bean.getStamp() + "", new Callback.CommonCallback<String>() {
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
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    httpEx.getCode();
                    httpEx.getMessage();
                    httpEx.getResult();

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
                        if (!object.isNull("Result")) {
                            int current = object.getInt("Result");
                            if (current == 1) {
                                getLevelOrderDetail(bean.getSerialNo(), 2);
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
     * 获取订单详情
     */
    private void getLevelOrderDetail(String SerialNo, int IsPublish) {
        // onFinished closes the dialog first; then, if the call succeeded, it parses the body and
        // opens OrderDetails with type "dai". A parse failure is only printed.
        Http.LevelOrderDetail(SerialNo, IsPublish, new Callback.CommonCallback<String>() {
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
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    httpEx.getCode();
                    httpEx.getMessage();
                    httpEx.getResult();

                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        OrderDeatilsBean orderDeatilsBean = GsonTools.changeGsonToBean(result, OrderDeatilsBean.class);
                        startActivity(new Intent(getActivity(), OrderDetails.class).putExtra("bean", orderDeatilsBean).putExtra("type", "dai"));

                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                }
            }
        });

    }

    /**
     * On each scroll state change, the back-to-top bar shows once the first visible adapter
     * position is above 1 (for example 2), and hides at 0 or 1.
     */
    private RecyclerView.OnScrollListener recyclerViewListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                linearManager.findLastVisibleItemPosition();
                int firstItemPosition =linearManager.findFirstVisibleItemPosition();
                toTop.setVisibility(firstItemPosition > 1 ? View.VISIBLE : View.GONE);

            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }
    };


    /**
     * Maps tab 0 to IsPub 3, tab 1 to 1 and tab 2 to 2. Tab 2 needs a logged-in user: with user id
     * 0 it opens LoginActivity and returns before IsPub changes or a reload, though ResetAllParam
     * has already run.
     */
    private OnTabSelectListener tabSgSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            ResetAllParam();
            switch (position) {
                case 0:
                    IsPub = 3;
                    break;
                case 1:
                    IsPub = 1;
                    break;
                case 2:
                    if (Util.getUserId() == 0) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        return;
                    }
                    IsPub = 2;
                    break;
            }
            hideMarquee();
            ResetAllParam();
            RestTabText();
            RefreshList();
        }

        // Uses the same mapping as onTabSelect, so tapping the current tab again reloads it.
        @Override
        public void onTabReselect(int position) {
            ResetAllParam();
            switch (position) {
                case 0:
                    IsPub = 3;
                    break;
                case 1:
                    IsPub = 1;
                    break;
                case 2:
                    if (Util.getUserId() == 0) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        return;
                    }
                    IsPub = 2;
                    break;
            }
            hideMarquee();
            ResetAllParam();
            RestTabText();
            RefreshList();

        }
    };

    /**
     * Any state report from the menu hides the whole notice menu.
     */
    private HorizontalExpandMenu.HorizantalMenuListener horizantalMenuListener = new HorizontalExpandMenu.HorizantalMenuListener() {

        @Override
        public void MenuState(boolean State) {
            hmenu.setVisibility(View.GONE);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Message 1001 is sent after list loads, failures and pull-to-refresh; it sets the end footer
     * and stops the pull-to-refresh spinner.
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
                    // The end footer stays hidden only while PageIndex * PageSize < RecordCount;
                    // at page 3 of 20 with 45 records that product is 60, so the footer shows.
                    if (RecordCount != 0) {
                        if (PageIndex * PageSize < RecordCount) {
                            tv_empty.setVisibility(View.GONE);
                        } else {
                            tv_empty.setVisibility(View.VISIBLE);

                        }
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);

                    }
                    mRefreshLayout.endRefreshing();//关闭刷新功能

                    break;

            }

        }

    }

}
