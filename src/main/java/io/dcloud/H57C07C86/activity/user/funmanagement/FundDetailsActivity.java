/*
 * Lists the user's fund changes from three months ago up to now, page by page, in a
 * pull-to-refresh RecyclerView. Every load goes through MoneyChangeList using the shared PageIndex
 * and ChangeType fields, whether it is the first load, a refresh, a filter change, closing the
 * search bar or loading more. Its callback folds entries with the same RelaSerialNo into one row,
 * sets month headings with setMonth, and then replaces or extends the adapter's list. A type
 * filter arrives as an EventBus string from SearchActivity under the tag Fund_SearchHistory.
 * Message 1001 on mHandler ends the refresh animation and shows the footer once RecordCount is
 * covered.
 */
package io.dcloud.H57C07C86.activity.user.funmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import io.dcloud.H57C07C86.activity.user.funmanagement.adapter.FundDetailsAdapter;
import io.dcloud.H57C07C86.activity.user.funmanagement.entity.FundBillDetailBean;
import io.dcloud.H57C07C86.activity.user.funmanagement.entity.MoneyChangeBean;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.TimeUtil;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import java.net.SocketTimeoutException;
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
 * 资金明细
 */
@ContentView(R.layout.activity_fund_detail)
public class FundDetailsActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.bgarefreshlayout)
    BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.recycleview)
    RecyclerView recycleview;
    private BGANormalRefreshViewHolder refreshViewHolder;
    private FundDetailsAdapter adapter;
    /**
     * PageIndex counts from 1. It is reset to 1 before each fresh load and only moved forward in
     * onBGARefreshLayoutBeginLoadingMore, and onError steps it back so the failed page is asked
     * for again.
     */
    private int PageIndex = 1;
    private int PageSize = 20;
    /**
     * These are the rows shown by the adapter. After a first-page load this field points to a new
     * list, so the adapter has to be handed it again through setLists.
     */
    private List<MoneyChangeBean.MoneyChangeListBean> list = new ArrayList<>();
    /**
     * This is the total the server reports for the current filter. Together with PageIndex and
     * PageSize it decides whether another page exists.
     */
    private int RecordCount = 0;
    private View bottom;
    @ViewInject(R.id.tv_right)
    TextView right;
    @ViewInject(R.id.rl_search)
    RelativeLayout rl_search;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.ll_right)
    RelativeLayout rl_right;
    /**
     * Two parallel resource arrays hold the filter labels and their type ids. Entry i of arraysId
     * is parsed as the ChangeType for label i of arrays.
     */
    private String[] arrays;
    private String[] arraysId;

    /**
     * 0 is the value used before any filter is chosen and after the search bar is closed.
     */
    private int ChangeType = 0;
    private TextView tv_empty;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The loading dialog is shown before the first request, and the request's onFinished
        // dismisses it.
        Util.showDialog(getSupportFragmentManager());
        // Registration is needed for the Fund_SearchHistory subscriber and is undone in onDestroy.
        EventBus.getDefault().register(this);
        title.setText(R.string.fund_detail_title);
        right.setVisibility(View.VISIBLE);
        right.setText("筛选");
        adapter = new FundDetailsAdapter();
        refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        recycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycleview.setAdapter(adapter);
        adapter.setLists(list,null);
        arrays = getResources().getStringArray(R.array.funddetails_screen);
        arraysId = getResources().getStringArray(R.array.funddetails_screen_id);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
        adapter.setOnClick(adapterListener);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The footer's text view doubles as the end-of-list marker. mHandler and load-more toggle
        // its visibility.
        bottom = View.inflate(this, R.layout.layout_foot, null);
        tv_empty = (TextView) bottom.findViewById(R.id.tv_empty);
        tv_empty.setText("没有更多明细");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        bottom.setLayoutParams(params);
        adapter.addfooter(bottom);
        // The first load covers three months back up to now, with no type filter and an empty
        // serial number.
        MoneyChangeList(TimeUtil.getTimes(getBeforeDate(-3).getTime()), TimeUtil.getSNowDate(), ChangeType, "");
    }

    @Event({R.id.ll_left, R.id.tv_right, R.id.et_search, R.id.tv_close_search})
    private void FundDetailsOnlick(View view) {
        if (view.getId() == R.id.ll_left) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_right||view.getId() == R.id.et_search) {
            // Both the filter button and the search field open SearchActivity, and the chosen text
            // comes back through screen.
            startActivity(new Intent(this, SearchActivity.class).putExtra("searchType", "Fund_SearchHistory"));
        } else if(view.getId() == R.id.tv_close_search){
            // Closing the search bar clears the filter and reloads from the first page.
            PageIndex = 1;
            et_search.setText("");
            rl_search.setVisibility(View.GONE);
            ChangeType = 0;
            MoneyChangeList(TimeUtil.getTimes(getBeforeDate(-3).getTime()), TimeUtil.getSNowDate(), ChangeType, "");
        }
    }
    @Subscriber(tag = "Fund_SearchHistory")
    private void screen(String screen) {
        et_search.setText(screen);
        rl_search.setVisibility(View.VISIBLE);
        for (int i = 0; i < arrays.length; i++) {
            if (screen.contains(arrays[i])) {
                PageIndex = 1;
                ChangeType = Integer.parseInt(arraysId[i]);
                MoneyChangeList(TimeUtil.getTimes(getBeforeDate(-3).getTime()), TimeUtil.getSNowDate(), ChangeType, "");
                break;
            }
        }
    }


    private MyClickListener<FundBillDetailBean> adapterListener = new MyClickListener<FundBillDetailBean>() {
        @Override
        public void onClick(FundBillDetailBean bean, int index) {
            startActivityForResult(new Intent(FundDetailsActivity.this, BillDetailActivity.class).putExtra("FundBill", bean), 1);
        }
    };

    /**
     * Returns the current time shifted by the given number of months, and callers pass -3.
     * Calendar.add keeps the day within the target month, so a call on 31 May gives the last day
     * of February.
     */
    private Date getBeforeDate(int before) {
        Date date = new Date();// 取时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, before);
        return calendar.getTime();
    }

    /**
     * Returns true when both dates fall in the same year and month of the default time zone,
     * whatever the day.
     */
    public static boolean equalsDate(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
    }

    /**
     * Requests one page of changes using PageIndex and PageSize. The reply is parsed only in
     * onFinished, which xUtils calls after onSuccess, onError or onCancelled.
     */
    private void MoneyChangeList(String sDate,String eDate,int ChangeType,String RelaSerialNo) {
        Http.MoneyChangeList(sDate, eDate, ChangeType, RelaSerialNo,PageIndex, PageSize, new Callback.CommonCallback<String>() {

            // These fields carry the reply and the failure flag from onSuccess and onError over to
            // onFinished.
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG+"\t"+this.result);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                // This undoes the increment made by load-more so the same page can be requested
                // again, and page 1 is never stepped below 1.
                if (PageIndex > 1) PageIndex--;
                mHandler.sendEmptyMessage(1001);
                if (ex instanceof HttpException) {// 网络错误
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
                // A failure or a cancellation leaves result null, so only the loading dialog is
                // closed.
                if (hasError || result == null) {
                    Util.dismissLoading();
                    return;
                } else {
                    Util.dismissLoading();
                    try {
                        JSONObject object = new JSONObject(result);
                        // A Result field marks an error reply, and its Err text is shown. On the
                        // logged-out code the activity first sets result -1, which makes
                        // FundManagementActivity finish, and then opens the login screen.
                        if(!object.isNull("Result")){
                            if(object.getInt("Result") == Constants.LOGIN_OUT){
                                setResult(-1);
                                Util.ToLogin(FundDetailsActivity.this);
                            }
                            ToastUtils.showShort(object.getString("Err"));
                        }else {
                            RecordCount = object.getInt("RecordCount");
                            // An empty reply clears both the rows and the views, so rows from an
                            // earlier filter do not remain.
                            if (RecordCount == 0) {
                                list.clear();
                                recycleview.removeAllViews();
                                adapter.notifyDataSetChanged();
                                mHandler.sendEmptyMessage(1001);
                            } else {
                                MoneyChangeBean bean = GsonTools.changeGsonToBean(result, MoneyChangeBean.class);
                                List<MoneyChangeBean.MoneyChangeListBean> SynthesisList = new ArrayList<>();
                                List<MoneyChangeBean.MoneyChangeListBean> OriginalList = bean.getMoneyChangeList();
                                // Records where appended rows start, taken before the list grows.
                                int insert= list.size();
                                // Each entry not yet marked opens a group, and the inner loop
                                // marks it and every other unmarked entry with the same
                                // RelaSerialNo. For ChangeBal values 10 and -2 the row gets
                                // "10&&-2", and ChangeType and Comment are joined the same way.
                                // ChangeDate and RelaSerialNo come from the group's first entry.
                                for(MoneyChangeBean.MoneyChangeListBean mBean1:OriginalList){
                                    if(!mBean1.isSynthesis()) {
                                        MoneyChangeBean.MoneyChangeListBean SynthesisBean = new MoneyChangeBean.MoneyChangeListBean();
                                        // This local list shadows the field and holds only the
                                        // current group.
                                        List<MoneyChangeBean.MoneyChangeListBean> list = new ArrayList<>();
                                        for (MoneyChangeBean.MoneyChangeListBean mBean2 : OriginalList) {
                                            if (mBean1.getRelaSerialNo().equals(mBean2.getRelaSerialNo()) && !mBean2.isSynthesis()) {
                                                mBean2.setSynthesis(true);
                                                list.add(mBean2);
                                            }
                                        }
                                        mBean1.setSynthesis(true);
                                        if(list.size()!=0) {
                                            for (int i=0;i<list.size();i++) {
                                                MoneyChangeBean.MoneyChangeListBean mBean3 = list.get(i);
                                                if(i==0){
                                                    SynthesisBean.setChangeDate(mBean3.getChangeDate());
                                                    SynthesisBean.setRelaSerialNo(mBean3.getRelaSerialNo());
                                                    SynthesisBean.setChangeBal(mBean3.getChangeBal());
                                                    SynthesisBean.setChangeType(mBean3.getChangeType());
                                                    SynthesisBean.setComment(mBean3.getComment());
                                                }else{
                                                    SynthesisBean.setChangeBal(SynthesisBean.getChangeBal() + "&&" + mBean3.getChangeBal());
                                                    SynthesisBean.setChangeType(SynthesisBean.getChangeType() + "&&" + mBean3.getChangeType());
                                                    SynthesisBean.setComment(SynthesisBean.getComment() + "&&" + mBean3.getComment());
                                                }
                                            }
                                            SynthesisList.add(SynthesisBean);
                                        }else{
                                            SynthesisList.add(mBean1);
                                        }
                                    }
                                }
                                // The first page replaces all rows. Later pages append, and only
                                // the new range is reported to the adapter.
                                if (PageIndex == 1) {
                                    list.clear();
                                    list = SynthesisList;
                                    // Headings are recomputed over the whole list because an
                                    // appended page can continue a month or start a new one.
                                    setMonth(list);
                                    adapter.setLists(list,null);
                                } else {
                                    list.addAll(SynthesisList);
                                    setMonth(list);
                                    adapter.notifyItemRangeInserted(insert, SynthesisList.size());
                                }
                                // Ends refreshing and updates the footer's visibility.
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
     * Sets heading flags and labels on the rows in place. Row 0 is always labelled as the current
     * month, and any later row whose year and month differ from the row before it gets its month
     * number. Dates must parse as yyyy-MM-dd HH:mm:ss.
     */
    private void setMonth(List<MoneyChangeBean.MoneyChangeListBean> list){
        try {
            // The last row is only ever reached as bean5, so a list with a single row gets no
            // heading.
            for (int i = 0; i < list.size() - 1; i++) {
                MoneyChangeBean.MoneyChangeListBean bean4 = list.get(i);
                MoneyChangeBean.MoneyChangeListBean bean5 = list.get(i + 1);
                if (i == 0) {
                    bean4.setShowMonth(true);
                    bean4.setMonth("本月");
                } else {
                    // From position 1 on, each row is compared with the next, and the pair at
                    // positions 0 and 1 is not compared.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date1 = formatter.parse(bean4.getChangeDate());
                    Date date2 = formatter.parse(bean5.getChangeDate());
                    if (!equalsDate(date1, date2)) {
                        bean5.setShowMonth(true);
                        Calendar now = Calendar.getInstance();
                        now.setTime(date2);
                        // Calendar.MONTH counts from 0, so a March date gives 2 + 1 = 3 before "月"
                        // is appended.
                        bean5.setMonth(now.get(Calendar.MONTH) + 1 + "月");
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Fetches the first page again. The delayed 1001 ends the refresh animation after one
        // second even if the reply has not arrived.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                PageIndex = 1;
                MoneyChangeList(TimeUtil.getTimes(getBeforeDate(-3).getTime()), TimeUtil.getSNowDate(), ChangeType, "");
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
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Loading stops once the loaded pages cover RecordCount. With 45 records and 20 per page,
        // pages 2 and 3 load, and then 3 × 20 = 60 ≥ 45 stops it.
        if(RecordCount == 0|| PageIndex*PageSize>=RecordCount){
            mRefreshLayout.endLoadingMore();
            tv_empty.setVisibility(View.VISIBLE);
            return false;
        }else {
            Util.showDialog(getSupportFragmentManager());
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Incremented before the request so that MoneyChangeList asks for the next
                    // page.
                    PageIndex++;
                    MoneyChangeList(TimeUtil.getTimes(getBeforeDate(-3).getTime()), TimeUtil.getSNowDate(), ChangeType, "");
                    // Closes the dialog and the load-more state after one second, whether or not
                    // the reply has arrived.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Util.dismissLoading();
                            mRefreshLayout.endLoadingMore();
                        }
                    }, 1000);
                }
            });
            return true;
        }
    }
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Uses the same end-of-data test as load-more, so the footer appears only when
                    // no further page remains.
                    if(RecordCount == 0|| PageIndex*PageSize>=RecordCount){
                        tv_empty.setVisibility(View.VISIBLE);
                    }else{
                        tv_empty.setVisibility(View.GONE);
                    }
                    mRefreshLayout.endRefreshing();
                    break;
            }
        }
    }
    private Handler mHandler = new MyHandler();
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(mHandler!=null){
            // Drops queued 1001 messages so none runs after the activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
