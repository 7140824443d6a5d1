/*
 * Shows the user's frozen-fund records as a paged, pull-to-refresh list. The date range runs from
 * TimeUtil.getBeforeDate(beforeMonth) to now. processLogic loads page 1, pull-to-refresh resets to
 * page 1, load-more raises PageIndex, and a search result arriving over EventBus sets FreezeType
 * and reloads page 1. Every load goes through UserMoneyFreezeList, whose callback stores the body
 * in onSuccess and parses it in onFinished. Page 1 replaces the list and later pages append to it,
 * then setMonth marks month headers. Message 1001 on mHandler toggles the "no more" footer and
 * ends the refresh indicator.
 */
package io.dcloud.H57C07C86.activity.user.funmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.SearchActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.adapter.FrozenDetailsAdapter;
import io.dcloud.H57C07C86.activity.user.funmanagement.entity.FrozenBean;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.TimeUtil;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * The activity is the BGARefreshLayout delegate, so the layout calls back into the refresh and
 * load-more methods below.
 */
@ContentView(R.layout.activity_fund_detail)
public class FrozenDetailActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.tv_right)
    TextView right;
    @ViewInject(R.id.recycleview)
    RecyclerView recycleview;
    @ViewInject(R.id.bgarefreshlayout)
    BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.rl_search)
    RelativeLayout rl_search;
    /**
     * Not injected: it lives in the footer inflated in initView, so it is null until initView has
     * run.
     */
    TextView tv_empty;
    BGANormalRefreshViewHolder refreshViewHolder;

    /**
     * 1-based page sent to the server; raised before a load-more request, lowered again on error,
     * and reset to 1 on refresh or a new filter.
     */
    private int PageIndex = 1;
    /**
     * Used with RecordCount to tell whether more pages exist, e.g. RecordCount 45: page 3 gives 60
     * >= 45, so nothing more loads.
     */
    private int PageSize = 20;
    private int beforeMonth = -60;
    private FrozenDetailsAdapter adapter;
    /**
     * Page 1 swaps this reference for the server's list, which is why adapter.setLists is called
     * again there.
     */
    private List<FrozenBean.UserMoneyFreezeListBean> list = new ArrayList<>();
    /**
     * Total from the last parsed response; 0 means there is nothing to load more of.
     */
    private int RecordCount = 0;
    /**
     * Filter labels from resources; a label's index is mapped to a FreezeType in screen.
     */
    private String[] arrays;
    /**
     * 0 means no filter; the value is kept across refresh and load-more until the search is closed
     * or changed.
     */
    private int FreezeType = 0;

    /**
     * Tapping a row opens BillDetailActivity with the row's bean under the extra "Frozen".
     */
    private MyClickListener<FrozenBean.UserMoneyFreezeListBean> adapterListener = new MyClickListener<FrozenBean.UserMoneyFreezeListBean>() {
        @Override
        public void onClick(FrozenBean.UserMoneyFreezeListBean bean, int position) {
            startActivity(new Intent(FrozenDetailActivity.this, BillDetailActivity.class).putExtra("Frozen", bean));
        }
    };

    /**
     * A no-argument Handler binds to the looper of the thread constructing the activity, the main
     * thread, so 1001 can touch views.
     */
    private Handler mHandler = new MyHandler();

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001: // 显示或隐藏底部提示并结束刷新
                    // PageIndex 2, PageSize 20: RecordCount 35 gives 40 >= 35 and shows the
                    // footer; RecordCount 50 gives 40 < 50 and hides it.
                    if (RecordCount == 0 || PageIndex * PageSize >= RecordCount) {
                        tv_empty.setVisibility(View.VISIBLE);
                    } else {
                        tv_empty.setVisibility(View.GONE);
                    }
                    mRefreshLayout.endRefreshing();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Loading dialog for the first request; the request callback dismisses it.
        Util.showDialog(getSupportFragmentManager());
        // Needed to receive search results in screen; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        title.setText(R.string.frozen_detail_title);
        right.setVisibility(View.VISIBLE);
        right.setText("筛选");
        adapter = new FrozenDetailsAdapter();
        refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        recycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycleview.setAdapter(adapter);
        // The adapter starts with the empty list and gets the server list on the first page load.
        adapter.setLists(list, null);
        View bottom = View.inflate(this, R.layout.layout_foot, null);
        tv_empty = (TextView) bottom.findViewById(R.id.tv_empty);
        tv_empty.setText("没有更多明细");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottom.setLayoutParams(params);
        // The footer holds tv_empty, whose visibility message 1001 controls.
        adapter.addfooter(bottom);
        // Must be loaded before any search event arrives, since screen iterates it.
        arrays = getResources().getStringArray(R.array.froze_details_screen);


    }

    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
        adapter.setOnClick(adapterListener);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // First load: page 1, status 0, empty RelaSerialNo, no type filter.
        UserMoneyFreezeList(TimeUtil.getTimes(TimeUtil.getBeforeDate(beforeMonth).getTime()),
                TimeUtil.getSNowDate(), 0, "", FreezeType);
    }

    @Event({R.id.ll_left, R.id.tv_right, R.id.et_search, R.id.tv_close_search})
    private void FundDetailsOnlick(View view) {
        if (view.getId() == R.id.ll_left) {//返回
            onBackPressed();
        } else if (view.getId() == R.id.tv_right || view.getId() == R.id.et_search) {//筛选
            // Opens the search screen with tag "Frozen_SearchHistory"; its result comes back to
            // screen through EventBus under the same tag.
            startActivity(new Intent(this, SearchActivity.class).putExtra("searchType", "Frozen_SearchHistory"));
        } else if (view.getId() == R.id.tv_close_search) {
            // Closing the search clears the filter and reloads page 1 unfiltered.
            et_search.setText("");
            rl_search.setVisibility(View.GONE);
            PageIndex = 1;
            FreezeType = 0;
            UserMoneyFreezeList(TimeUtil.getTimes(TimeUtil.getBeforeDate(beforeMonth).getTime()),
                    TimeUtil.getSNowDate(), 0, "", FreezeType);
        }
    }

    @Subscriber(tag = "Frozen_SearchHistory") //搜索回调
    private void screen(String screen) {
        et_search.setText(screen);
        rl_search.setVisibility(View.VISIBLE);
        // The first label contained in the search text wins; if none matches, the search bar is
        // shown but nothing reloads.
        for (int i = 0; i < arrays.length; i++) {
            if (screen.contains(arrays[i])) {
                PageIndex = 1;
                // Index 0 stays 0 (all types) and others map to i + 9, e.g. index 1 becomes 10 and
                // index 3 becomes 12.
                FreezeType = i == 0 ? 0 : i + 9;
                UserMoneyFreezeList(TimeUtil.getTimes(TimeUtil.getBeforeDate(beforeMonth).getTime()),
                        TimeUtil.getSNowDate(), 0, "", FreezeType);
                break;
            }
        }
    }

    /**
     * 冻结明细
     */
    private void UserMoneyFreezeList(String sData, String eDate, int status, String RelaSerialNo, int freezeType) {
        // PageIndex and PageSize are read when the request is made, so the page number must be set
        // before calling.
        Http.UserMoneyFreezeList(sData, eDate, status, RelaSerialNo, freezeType, PageIndex, PageSize, new Callback.CommonCallback<String>() {
            // These fields carry the outcome of onSuccess and onError into onFinished, where all
            // parsing happens.
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String jsonData) {
                if (jsonData != null) {
                    this.result = jsonData;
                    LogUtil.e(TAG + "\t" + this.result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                this.hasError = true;
                // Rolls back the page raised by load-more so the next attempt asks for the same
                // page; page 1 stays 1.
                if (PageIndex > 1) {
                    PageIndex--;
                }
                Util.dismissLoading();
                // Ends the refresh indicator and updates the footer on failure.
                mHandler.sendEmptyMessage(1001);
                if (ex instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {
                Util.dismissLoading();
            }

            @Override
            public void onFinished() {
                // onFinished runs after success or error; parsing happens only when no error was
                // flagged and a body was stored.
                Util.dismissLoading();
                if (!this.hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A non-null "Result" marks a server error; a LOGIN_OUT code also sends
                        // the user to login, and "Err" is shown in both cases.
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") == Constants.LOGIN_OUT) {
                                setResult(-1);
                                Util.ToLogin(FrozenDetailActivity.this);
                            }
                            ToastUtils.showShort(object.getString("Err"));
                        } else {
                            RecordCount = object.getInt("RecordCount");
                            // With zero records the list is emptied and the method returns before
                            // the body is parsed into a bean.
                            if(RecordCount==0){
                                list.clear();
                                adapter.notifyDataSetChanged();
                                mHandler.sendEmptyMessage(1001);
                                return;
                            }
                            FrozenBean bean = GsonTools.changeGsonToBean(result, FrozenBean.class);
                            List<FrozenBean.UserMoneyFreezeListBean> OriginalList = bean.getUserMoneyFreezeList();
                            // The old size is where appended rows start for
                            // notifyItemRangeInserted.
                            int insert = list.size();
                            if (PageIndex == 1) {
                                list = bean.getUserMoneyFreezeList();
                                setMonth(list);
                                adapter.setLists(list, null);
                                mHandler.sendEmptyMessage(1001);
                            } else {
                                list.addAll(OriginalList);
                                // setMonth runs over the whole list so a month change at the page
                                // boundary is also marked.
                                setMonth(list);
                                adapter.notifyItemRangeInserted(insert, OriginalList.size());
                                mHandler.sendEmptyMessage(1001);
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
     * Walks adjacent pairs: item 0 gets the "本月" header, and for x >= 1 an item whose date differs
     * by TimeUtil.equalsDate from the one before it gets a month header. Calendar.MONTH is
     * zero-based, so a March date becomes (2 + 1) + "月". A list of one item gets no header,
     * because the loop needs two items.
     */
    private void setMonth(List<FrozenBean.UserMoneyFreezeListBean> list) {
        try {
            for (int x = 0; x < list.size() - 1; x++) {
                FrozenBean.UserMoneyFreezeListBean currentBean = list.get(x);
                FrozenBean.UserMoneyFreezeListBean nextBean = list.get(x + 1);
                if (x == 0) {
                    currentBean.setShowMonth(true);
                    currentBean.setMonth("本月");
                } else {
                    // The pattern must match FreezeDate exactly; a ParseException ends the loop,
                    // leaving later items unmarked.
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = f.parse(currentBean.getFreezeDate());
                    Date nextDate = f.parse(nextBean.getFreezeDate());
                    if (!TimeUtil.equalsDate(currentDate, nextDate)) {
                        nextBean.setShowMonth(true);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(nextDate);
                        nextBean.setMonth((cal.get(Calendar.MONTH) + 1) + "月");
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Posts the reload; resetting PageIndex to 1 makes the response replace the list instead
        // of appending.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                PageIndex = 1;
                UserMoneyFreezeList(TimeUtil.getTimes(TimeUtil.getBeforeDate(beforeMonth).getTime()),
                        TimeUtil.getSNowDate(), 0, "", FreezeType);
                // Sends 1001 after one second so the refresh indicator ends even if the response
                // is still pending.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(1001);
                    }
                }, 1000);
            }
        });

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        boolean b;
        // Returning false tells the layout there is no more data, so no load-more indicator stays.
        if (RecordCount == 0 || PageIndex * PageSize >= RecordCount) {
            bgaRefreshLayout.endLoadingMore();
            b = false;
        } else {
            b = true;
            Util.showDialog(getSupportFragmentManager());
            // After one second the page is raised and requested; a second one-second timer hides
            // the dialog and ends load-more whether or not the response has arrived.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PageIndex++;
                    UserMoneyFreezeList(TimeUtil.getTimes(TimeUtil.getBeforeDate(beforeMonth).getTime()),
                            TimeUtil.getSNowDate(), 0, "", FreezeType);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Util.dismissLoading();
                            mRefreshLayout.endLoadingMore();
                        }
                    }, 1000);
                }
            }, 1000);
        }
        return b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; clearing mHandler's queue stops a pending 1001 from
        // touching views after destroy.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
