/*
 * Shows a paged list of the user's withdrawal records, requested for the period from twelve months
 * ago to now. The lifecycle hooks set up views and listeners, then request page 1. Later pages,
 * pull-to-refresh, the close-search button and filter picks from SearchActivity all reuse
 * UserWithdrawList and share PageIndex, Status and RecordCount. Parsed rows go into list, which
 * the adapter shows, and setMonth marks month headers on them. MyHandler's message 4 ends
 * refreshing and shows the "no more" footer once every page has loaded.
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
import io.dcloud.H57C07C86.activity.user.funmanagement.adapter.WithdrawalsDetailsAdapter;
import io.dcloud.H57C07C86.activity.user.funmanagement.entity.WithdrawalsDetailsBean;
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
 * 提现明细
 *
 */
@ContentView(R.layout.activity_fund_detail)
public class WithdrawalsDetailsActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.tv_right)
    TextView right;
    @ViewInject(R.id.ll_right)
    RelativeLayout rl_right;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.rl_search)
    RelativeLayout rl_search;
    /**
     * Not injected; processLogic assigns it from the inflated footer, so it is null until then and
     * message 4 must not be handled earlier.
     */
    TextView tv_empty;
    @ViewInject(R.id.recycleview)
    RecyclerView recycleview;

    @ViewInject(R.id.bgarefreshlayout)
    BGARefreshLayout mRefreshLayout;

    WithdrawalsDetailsAdapter adapter;
    /**
     * One-based page number sent with each request; it is reset to 1 for a fresh query and stepped
     * back by one when a later-page request fails.
     */
    private int PageIndex = 1;
    private int PageSize = 20;
    /**
     * Rows shown by the adapter; after a page-1 response this field points to the parsed list, and
     * later pages are appended to that list.
     */
    private List<WithdrawalsDetailsBean.UserWithdrawListBean> list = new ArrayList<>();
    /**
     * Total count reported by the server; together with PageIndex and PageSize it decides whether
     * another page exists.
     */
    private int RecordCount = 0;    //总数据数量
    /**
     * Negative month offset passed to TimeUtil.getBeforeDate to build the start date of every
     * request.
     */
    private int beforeMonth = -12;        //往前多少月
    /**
     * Status filter sent to the server: 0 for no filter, or the filter label's index plus 9, as
     * set in screen.
     */
    private int Status = 0;

    BGANormalRefreshViewHolder refreshViewHolder;

    /**
     * Filter labels from resources; each label's position in the array sets the Status value in
     * screen.
     */
    private String[] arrays;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The loading dialog opened here is closed by Util.dismissCancleLoading in the request
        // callback.
        Util.showCancleDialog(getSupportFragmentManager(), true);
        // Registration lets screen receive filter choices; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        title.setText(R.string.withdrawals_detail_title);
        right.setVisibility(View.VISIBLE);
        right.setText("筛选");
        adapter = new WithdrawalsDetailsAdapter();
        refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        //线性显示
        recycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycleview.setAdapter(adapter);
        // Binds the adapter to the same list instance so that later notifyItemRangeInserted calls
        // match its contents.
        adapter.setLists(list, null);
        arrays = getResources().getStringArray(R.array.withdrawals_details_screen);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
        adapter.setOnClick(adapterListener);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        //设置footView
        View bottom = View.inflate(this, R.layout.layout_foot, null);
        tv_empty = (TextView) bottom.findViewById(R.id.tv_empty);
        tv_empty.setText("没有更多明细");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottom.setLayoutParams(params);
        // The footer's tv_empty text is shown or hidden by MyHandler depending on whether more
        // pages remain.
        adapter.addfooter(bottom);

        //网络请求
        UserWithdrawList(TimeUtil.getTimes(TimeUtil.getBeforeDate(beforeMonth).getTime()), TimeUtil.getSNowDate(), Status, "");
    }

    @Event(value = {R.id.ll_left, R.id.tv_right, R.id.tv_close_search, R.id.et_search})
    private void FundDetailsOnlick(View view) {
        if (view.getId() == R.id.ll_left) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_right || view.getId() == R.id.et_search) {
            // SearchActivity gets the same tag that screen subscribes to, so its choice comes back
            // through EventBus.
            startActivity(new Intent(this, SearchActivity.class).putExtra("searchType", "Wirhdrawals_SearchHistory"));
        } else if (view.getId() == R.id.tv_close_search) {
            // Clears the filter and reloads from page 1 with Status 0, so the earlier rows are
            // replaced rather than appended.
            PageIndex = 1;
            et_search.setText("");
            rl_search.setVisibility(View.GONE);
            Status = 0;
            UserWithdrawList(TimeUtil.getTimes(TimeUtil.getBeforeDate(beforeMonth).getTime()), TimeUtil.getSNowDate(), Status, "");
        }
    }

    //item
    private MyClickListener<WithdrawalsDetailsBean.UserWithdrawListBean> adapterListener = new MyClickListener<WithdrawalsDetailsBean.UserWithdrawListBean>() {
        @Override
        public void onClick(WithdrawalsDetailsBean.UserWithdrawListBean bean, int Type) {
            // Request code 1 opens the bill detail; onActivityResult then closes this screen if
            // that activity returns RESULT_OK.
            startActivityForResult(new Intent(WithdrawalsDetailsActivity.this, BillDetailActivity.class).putExtra("Withdrawals", bean), 1);
        }
    };

    //筛选
    @Subscriber(tag = "Wirhdrawals_SearchHistory")
    private void screen(String screen) {
        // Only the first array label contained in the chosen text starts a reload; if none
        // matches, the text is shown but no request is made.
        et_search.setText(screen);
        rl_search.setVisibility(View.VISIBLE);
        for (int i = 0; i < arrays.length; i++) {
            if (screen.contains(arrays[i])) {
                PageIndex = 1;
                // Example: the label at index 2 gives Status 11, and the label at index 0 gives 0.
                Status = i!=0?i+9:0;
                UserWithdrawList(TimeUtil.getTimes(TimeUtil.getBeforeDate(beforeMonth).getTime()), TimeUtil.getSNowDate(), Status, "");
                break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code ending with RESULT_OK closes this screen.
        if (resultCode == RESULT_OK) finish();
    }

    //提现明细
    /**
     * @param Status       状态
     * @param sDate        开始日期
     * @param eDate        结束日期
     * @param RelaSerialNo 提现流水号
     */
    private void UserWithdrawList(String sDate, String eDate, int Status, String RelaSerialNo) {
        // onSuccess only keeps the raw string and onError records the failure; the parsing and
        // list update happen in onFinished.
        Http.UserWithdrawList(sDate, eDate, Status, RelaSerialNo, PageIndex, PageSize, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    this.result = s;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                // Steps back the page that loadMore advanced, so retrying requests the same page
                // again.
                if (PageIndex > 1) PageIndex--;
                Util.dismissCancleLoading();
                mHandler.sendEmptyMessage(4);//关闭刷新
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
                Util.dismissCancleLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A non-null "Result" field marks an error reply whose message is in
                        // "Err"; success replies carry "RecordCount" instead.
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") == Constants.LOGIN_OUT) {
                                // Sets RESULT_OK before going to login.
                                setResult(RESULT_OK);
                                Util.ToLogin(WithdrawalsDetailsActivity.this);
                            }
                            ToastUtils.showShort(object.getString("Err"));
                        } else {
                            RecordCount = object.getInt("RecordCount");
                            // Zero records empties the list, for example when a filter has no
                            // matches.
                            if (RecordCount == 0) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                                mHandler.sendEmptyMessage(1001);
                            } else {
                                WithdrawalsDetailsBean bean = GsonTools.changeGsonToBean(result, WithdrawalsDetailsBean.class);
                                List<WithdrawalsDetailsBean.UserWithdrawListBean> OriginalList = bean.getUserWithdrawList();
                                int orisize = list.size();
                                if (RecordCount == 0) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    mHandler.sendEmptyMessage(4);
                                } else {
                                    // Page 1 replaces the whole list and rebinds the adapter;
                                    // later pages are appended and only the new range is reported
                                    // as inserted, starting at the old size.
                                    if (PageIndex == 1) {
                                        list.clear();
                                        list = bean.getUserWithdrawList();
                                        setMonth(list);
                                        adapter.setLists(list, null);
                                    } else {
                                        list.addAll(OriginalList);
                                        // Month marks are recomputed over the whole list so a
                                        // month boundary between the old last row and the first
                                        // new row is also found.
                                        setMonth(list);
                                        adapter.notifyItemRangeInserted(orisize, OriginalList.size());
                                        mRefreshLayout.endLoadingMore();
                                    }
                                    mHandler.sendEmptyMessage(4);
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

    //按月份标记分段
    private void setMonth(List<WithdrawalsDetailsBean.UserWithdrawListBean> list) {
        try {
            for (int i = 0; i < list.size() - 1; i++) {
                WithdrawalsDetailsBean.UserWithdrawListBean currentBean = list.get(i);
                WithdrawalsDetailsBean.UserWithdrawListBean nextBean = list.get(i + 1);

                if (i == 0) {
                    // The first row is labelled "本月" without its date being checked.
                    currentBean.setShowMonth(true);
                    currentBean.setMonth("本月");
                } else {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Dates must match "yyyy-MM-dd HH:mm:ss"; a ParseException stops marking at
                    // that pair and leaves the rest of the list unmarked.
                    Date date1 = formatter.parse(currentBean.getApplyDate());
                    Date date2 = formatter.parse(nextBean.getApplyDate());

                    // When the next row's date differs under TimeUtil.equalsDate, the next row
                    // starts a new month section.
                    if (!TimeUtil.equalsDate(date1, date2)) {
                        nextBean.setShowMonth(true);
                        Calendar calendar = Calendar.getInstance(); //获取Calendar实例
                        calendar.setTime(date2);
                        //得到月份
                        nextBean.setMonth((calendar.get(Calendar.MONTH) + 1) + "月");
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets to page 1 and reloads with the current Status; message 4 one second later ends
        // the refresh animation even if the response has not arrived.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                PageIndex = 1;
                UserWithdrawList(TimeUtil.getTimes(TimeUtil.getBeforeDate(beforeMonth).getTime()), TimeUtil.getSNowDate(), Status, "");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(4);
                    }
                }, 1000);
            }
        });
    }

    /**
     * 上拉加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // More pages exist while the rows requested so far are fewer than the total; e.g.
        // PageIndex 2 × 20 = 40 < 45 allows page 3.
        if (RecordCount != 0 && PageIndex * PageSize < RecordCount) {
            Util.showDialog(getSupportFragmentManager());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // PageIndex is advanced only after the one-second delay, just before the
                    // request for the new page.
                    PageIndex++;
                    UserWithdrawList(TimeUtil.getTimes(TimeUtil.getBeforeDate(beforeMonth).getTime()), TimeUtil.getSNowDate(), Status, "");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Util.dismissLoading();
                            // Called again one second after the request, whether or not the
                            // response has arrived yet.
                            mRefreshLayout.endLoadingMore();
                        }
                    }, 1000);
                }
            }, 1000);
            return true;
        } else {
            mRefreshLayout.endLoadingMore();
            // Returning false tells BGARefreshLayout no load-more was started.
            return false;
        }
    }

    private Handler mHandler = new MyHandler();

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:     //刷新结束
                    // With RecordCount 45 on PageIndex 3, 60 is not below 45, so the "no more"
                    // footer is shown.
                    if (RecordCount != 0 && PageIndex * PageSize < RecordCount) {
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    mRefreshLayout.endRefreshing();
                    break;
            }

        }
    } //end Handle

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages for mHandler so that message 4 is not handled after this activity
        // is gone.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
