/*
 * Shows the user's feedback records as a paged list with pull-to-refresh and load-more.
 * processLogic wires the refresh layout and the adapter, adds a footer, and then posts the first
 * FeedBackList request. Each request fetches page PageIndex of size PageSize. The body is stored
 * in onSuccess and parsed in onFinished, which either reports an error response or replaces or
 * extends fbRecordList. Message 1001 sent to mHandler then shows or hides the "no more records"
 * footer and ends the refresh animation. PageIndex, RecordCount and fbRecordList are shared by the
 * request callbacks, the handler and both refresh-layout delegate methods.
 */
package io.dcloud.H57C07C86.activity.user.help;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.user.help.adapter.FbRecordListAdapter;
import io.dcloud.H57C07C86.activity.user.help.entity.FbRecordBean;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @describe:意见反馈记录
 */
@ContentView(R.layout.activity_feedbackrecord)
public class FeedBackRecordAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_title.setText(getString(R.string.fbrecord_title));
    }

    @Override
    protected void setListener() {

    }

    @ViewInject(R.id.recycleview)
    RecyclerView recycleview;//列表
    @ViewInject(R.id.bgarefreshlayout)
    BGARefreshLayout mRefreshLayout;//刷新框架
    private BGANormalRefreshViewHolder refreshViewHolder;

    private FbRecordListAdapter adapter;
    /**
     * One-based page number of the latest request. It is incremented before a load-more request
     * and decremented again when that request fails, so after a failure on page 3 it is back at 2.
     */
    private int PageIndex = 1;
    private int PageSize = 20;
    private List<FbRecordBean> fbRecordList = new ArrayList<>();
    /**
     * Total record count reported by the server. Together with PageIndex * PageSize it decides
     * whether more pages exist: with 45 records and PageSize 20, page 2 covers 40 < 45 so more
     * pages remain, while page 3 covers 60 >= 45 so none remain.
     */
    private int RecordCount = 0;
    TextView tv_empty;
    /**
     * Opens the detail screen for the tapped record, passing the bean and type 1 as extras.
     */
    private MyClickListener<FbRecordBean> itemListener = new MyClickListener<FbRecordBean>() {
        @Override
        public void onClick(FbRecordBean bean, int pos) {
            startActivity(new Intent(FeedBackRecordAc.this, FbrDetailsActivity.class)
                    .putExtra("bean", bean).putExtra("type", 1));
        }
    };

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        //刷新框架初始化
        refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setDelegate(this);
        //列表
        adapter = new FbRecordListAdapter(this);
        recycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycleview.setAdapter(adapter);
        // The adapter receives the same list object that later pages append to. Page 1 assigns a
        // new list, which is why setLists is called again there.
        adapter.setLists(fbRecordList, null);
        adapter.setItemClick(itemListener);
        // The footer's tv_empty is kept in a field so that MyHandler and the load-more path can
        // toggle its visibility.
        View view = View.inflate(this, R.layout.layout_foot, null);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_empty.setText("没有更多记录了");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        adapter.addfooter(view);

        // The first load is posted to the main looper, so it runs only after processLogic has
        // returned and the views are wired.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FeedBackList();
            }
        });
    }

    @Event(R.id.ll_left)
    private void fbRecordOnlick(View view) {
        if (view.getId() == R.id.ll_left) {
            onBackPressed();
        }
    }

    /**
     * 反馈记录表
     */
    private void FeedBackList() {
        // The loading dialog is dismissed in onError or after a parsed response in onFinished.
        Util.showDialog(getSupportFragmentManager());
        Http.FeedBackList(PageIndex, PageSize, new Callback.CommonCallback<String>() {
            // Per-request state: a new callback object is created for every call, so result and
            // hasError never carry over between pages.
            String result;
            boolean hasError = false;

            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    result = s;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                hasError = true;
                // Rolls back the page that failed, so a later load-more asks for the same page
                // again. Page 1 is never decremented.
                if (PageIndex > 1) PageIndex--;
                Util.dismissLoading();
                // Only HTTP errors and timeouts show a toast; other failures just dismiss the
                // dialog.
                if (throwable instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (throwable instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after either onSuccess or onError, so the response is parsed
                // only when no error occurred and a body arrived.
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A non-null "Result" field marks an error response. The page is rolled
                        // back, and the code equal to Constants.LOGIN_OUT sends the user to login,
                        // while any other code shows the "Err" text.
                        if (!object.isNull("Result")) {
                            if (PageIndex > 1) PageIndex--;
                            Util.dismissLoading();
                            if (object.getInt("Result") == Constants.LOGIN_OUT) {
                                Util.ToLogin(FeedBackRecordAc.this);
                            } else {
                                ToastUtils.showShort(object.getString("Err"));
                            }
                        } else {
                            RecordCount = object.getInt("RecordCount");
                            // With zero records, the list is emptied, and message 1001 then shows
                            // the footer because RecordCount is 0.
                            if (RecordCount == 0) {
                                fbRecordList.clear();
                                recycleview.removeAllViews();
                                adapter.notifyDataSetChanged();
                                mHandler.sendEmptyMessage(1001);
                                Util.dismissLoading();
                            } else {
                                // Size before appending. For example, with 20 rows shown and 20
                                // new rows, the new rows are reported at 20..39.
                                int insert = fbRecordList.size();
                                List<FbRecordBean> list = GsonTools.fromJsonArray(object.getJSONArray("FeedBackList")
                                        .toString(), FbRecordBean.class);
                                // Page 1 replaces the whole list, so a refresh discards every
                                // previously loaded page.
                                if (PageIndex == 1) {
                                    fbRecordList = list;
                                    adapter.setLists(fbRecordList, null);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    fbRecordList.addAll(list);
                                    // The whole range of appended rows is reported, starting at
                                    // the first new row.
                                    adapter.notifyItemRangeInserted(insert, list.size());
                                }
                                mHandler.sendEmptyMessage(1001);
                                Util.dismissLoading();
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

    private Handler mHandler = new MyHandler();

    /**
     * Handles only message 1001, the end-of-load signal from the request callback and the refresh
     * timer.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Shows the footer once the loaded pages cover the total. For example, with
                    // PageIndex 2, PageSize 20 and RecordCount 40, 40 >= 40 holds and the footer
                    // is shown.
                    if (RecordCount == 0 || (PageIndex * PageSize >= RecordCount)) {
                        tv_empty.setVisibility(View.VISIBLE);
                    } else {
                        tv_empty.setVisibility(View.GONE);
                    }
                    mRefreshLayout.endRefreshing();
                    break;
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Resets to page 1 and reloads. The delayed 1001 ends the refresh animation after one
        // second even when the request fails, because the error paths send no 1001 themselves.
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
                FeedBackList();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning true tells the layout that loading has started, and the footer is hidden by
        // the later 1001. Returning false means there are no more pages.
        if (RecordCount != 0 && (PageIndex * PageSize < RecordCount)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page is advanced inside the 200 ms delay, just before the request, and
                    // rolled back by the callback if that request fails.
                    PageIndex++;
                    FeedBackList();
                    // The load-more indicator is ended after one second whether or not the
                    // response has arrived.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.endLoadingMore();
                        }
                    }, 1000);
                }
            }, 200);
            return true;
        } else {
            tv_empty.setVisibility(View.VISIBLE);
            mRefreshLayout.endLoadingMore();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending 1001 messages and the posted first load, so they don't touch views after
        // destruction.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }
}
