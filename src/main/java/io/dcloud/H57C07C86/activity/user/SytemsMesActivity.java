/*
 * Shows the user's system mail as a paged, pull-to-refresh list: plain-text messages expand in
 * place, and messages containing images open a detail screen. MailList fetches the page named by
 * PageIndex and parses the reply in onFinished. It either replaces the list (page 1) or appends to
 * it, then sends message 1001 so MyHandler ends the refresh animation and shows or hides the "no
 * more" footer. The refresh and load-more delegate methods only move PageIndex and call MailList,
 * so PageIndex, PageSize and RecordCount together decide what is requested and when paging stops.
 * Expanded rows are kept as adapter positions in openList, which the adapter reads through the
 * State object.
 */
package io.dcloud.H57C07C86.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.help.FbrDetailsActivity;
import io.dcloud.H57C07C86.adapter.SytemsMsAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.entity.SytemsMsBean;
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
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sytems_mes)
public class SytemsMesActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.bgarefreshlayout)
    BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.recycleview)
    RecyclerView recyclerView;
    @ViewInject(R.id.tv_title)
    TextView title;
    private BGANormalRefreshViewHolder refreshViewHolder;
    private TextView tv_empty;
    /**
     * One-based number of the last page requested: refresh resets it to 1, load-more increments
     * it, and a failed request steps it back.
     */
    private int PageIndex = 1;
    private int PageSize = 20;
    private SytemsMsAdapter adapter;
    /**
     * Total message count reported by the server; together with PageIndex * PageSize it decides
     * whether more pages exist and whether the footer shows.
     */
    private int RecordCount = 0;
    /**
     * Backing list handed to the adapter; page 1 replaces this reference, so MailList must pass
     * the new list to the adapter again.
     */
    private List<SytemsMsBean.MailListBean> list = new ArrayList<>();
    /**
     * Adapter positions of expanded messages, read by the adapter through state; cleared whenever
     * page 1 is reloaded because the old positions no longer match the rows.
     */
    private ArrayList<Integer> openList = new ArrayList<>();
    private State state;
    private boolean mIsRefreshing = false;
    private Handler mHandler = new MyHandler();
    /**
     * Becomes true once any message is marked read on this screen, and is posted with the
     * "SytemsMs" tag in onDestroy.
     */
    boolean RefreshUserMs = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(getString(R.string.s_sytemsmes));
        refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        View footView = View.inflate(this, R.layout.layout_foot, null);
        tv_empty = (TextView) footView.findViewById(R.id.tv_empty);
        tv_empty.setText("没有更多消息了");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        footView.setLayoutParams(params);
        adapter = new SytemsMsAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The adapter is given these same list and openList objects, so in-place changes (addAll,
        // adding or removing positions) reach it without another setLists call.
        state = new State(openList, "0");
        adapter.setLists(list, state);
        adapter.setItemClick(itemListener);
        adapter.addfooter(footView);
        // The loading dialog shown here is dismissed by the first request's callback; that request
        // starts 500 ms later on the RecyclerView's queue.
        Util.showDialog(getSupportFragmentManager());
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                MailList();
            }
        }, 500);
    }

    @Event(R.id.ll_left)
    private void sytemsMesOnclick(View view) {
        if (R.id.ll_left == view.getId()) {
            onBackPressed();
        }
    }

    /**
     * While mIsRefreshing is true the listener returns true, consuming every touch so the list can
     * be neither scrolled nor tapped.
     */
    private void setRecycleScrollBug() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Back to the first page before fetching, so onFinished replaces the list instead
                // of appending to it.
                PageIndex = 1;
                tv_empty.setVisibility(View.GONE);
                MailList();
                // Ends the refresh animation after one second even if the request is still
                // running; a successful onFinished sends the same message again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(1001);
                    }
                }, 1000);
            }
        });
    }

    private void cleanCache() {
        list.clear();
        openList.clear();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean loadMore = false;
        // No more pages when all records fit in the pages already loaded. With RecordCount 45 and
        // PageSize 20, page 1 gives 20 < 45 and page 2 gives 40 < 45, so both load more; page 3
        // gives 60 >= 45 and stops.
        if (RecordCount <= PageIndex * PageSize) {
            mRefreshLayout.endLoadingMore();
            loadMore = false;
        } else {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Incremented here before the request; onError decrements it again, so a page
                    // that failed is requested again next time.
                    PageIndex++;
                    MailList();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Util.dismissLoading();
                            mRefreshLayout.endLoadingMore();
                        }
                    }, 1000);
                }
            });
            // Returning true tells the refresh layout that loading is in progress; the delayed
            // endLoadingMore above ends it.
            loadMore = true;
        }
        return loadMore;
    }

    /**
     * 获取系统消息列表
     */
    private void MailList() {

        //记录服务器返回数据
        Http.MailList(PageIndex, PageSize, "desc", new Callback.CommonCallback<String>() {

            // onSuccess only stores the reply. Parsing happens in onFinished, which runs after
            // both success and error, and hasError tells the two apart.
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
                // Undoes the load-more increment; page 1 is never decremented, so PageIndex stays
                // at least 1.
                if (PageIndex > 1) PageIndex--;
                Util.dismissLoading();
                if (ex instanceof HttpException) { // 网络错误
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
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A non-null Result field marks a status reply rather than a page of mail:
                        // the logout code sends the user to login, and any other code shows the
                        // Err text.
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") == Constants.LOGIN_OUT) {
                                Util.ToLogin(SytemsMesActivity.this);
                            } else {
                                ToastUtils.showShort(object.getString("Err"));
                            }
                        } else {
                            RecordCount = object.getInt("RecordCount");
                            // An empty mailbox clears the list and its views, then lets MyHandler
                            // show the footer.
                            if (0 == RecordCount) {
                                list.clear();
                                recyclerView.removeAllViews();
                                adapter.notifyDataSetChanged();
                                mHandler.sendEmptyMessage(1001);
                                return;
                            }
                            // Size before appending, used as the first position of the
                            // range-insert notification.
                            int insert = list.size();
                            SytemsMsBean bean = GsonTools.changeGsonToBean(result, SytemsMsBean.class);
                            if (PageIndex == 1) {
                                openList.clear();
                                // Page 1 replaces the whole list object, so it is set on the
                                // adapter again together with state, and all expanded positions
                                // are dropped.
                                list = bean.getMailList();
                                adapter.setLists(list, state);
                                adapter.notifyDataSetChanged();
                            } else {
                                list.addAll(bean.getMailList());
                                // With 20 rows shown and 20 new ones, this inserts positions 20 to
                                // 39 without redrawing the existing rows.
                                adapter.notifyItemRangeInserted(insert, bean.getMailList().size());
                            }
                            mHandler.sendEmptyMessage(1001);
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

    private MyClickListener<SytemsMsBean.MailListBean> itemListener = new MyClickListener<SytemsMsBean.MailListBean>() {
        @Override
        public void onClick(SytemsMsBean.MailListBean bean, int position) {
            // A message whose body contains an img tag opens in the detail screen with type 2
            // instead of expanding inline.
            if (bean.getBody().contains("<img")) {
                startActivity(new Intent(SytemsMesActivity.this, FbrDetailsActivity.class).putExtra("bean", bean).putExtra("type", 2));
            } else {
                // Toggle: an expanded position is collapsed by removing it from openList;
                // otherwise it is added and the row expands.
                if (openList.contains(position)) {
                    for (int i = 0; i < openList.size(); i++) {
                        if (openList.get(i) == position) {
                            openList.remove(i);
                        }
                    }
                } else {
                    openList.add(position);
                    // Expanding an unread message marks it read locally, sets the flag used in
                    // onDestroy, and reports the read to the server by the message ID.
                    if (!bean.isIsRead()){
                        bean.setIsRead(true);
                        RefreshUserMs=true;
                        MailHaveRead(""+bean.getID());
                    }
                }
                // Redraws only the tapped row, so the adapter re-reads its expanded state from
                // openList.
                adapter.notifyItemChanged(position);
            }
        }

    };

    /**
     * Reports one message as read. The reply is parsed but does not change the list, and a failure
     * only shows a toast.
     */
    private void MailHaveRead(String MailHaveRead){
        Http.MailHaveRead(MailHaveRead, new Callback.CommonCallback<String>() {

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
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            object.getInt("Result");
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Util util=new Util();
        // When Util.activities is empty, MainActivity is started and RefreshUserMs is posted on
        // the "SytemsMs" tag, telling subscribers whether any message was read.
        if(util.activities.size()==0){
            startActivity(new Intent(this, MainActivity.class));
            EventBus.getDefault().post(RefreshUserMs, "SytemsMs");
        }
        if (mHandler != null) {
            // Drops pending 1001 messages, such as the delayed one from a refresh, so MyHandler
            // does not touch the views of a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // The footer shows once every record is loaded: with RecordCount 45, page 3
                    // gives 60 >= 45, while on pages 1 and 2 it stays hidden.
                    if (0 == RecordCount || PageIndex * PageSize >= RecordCount) {
                        tv_empty.setVisibility(View.VISIBLE);
                    } else {
                        tv_empty.setVisibility(View.GONE);
                    }
                    mRefreshLayout.endRefreshing();
                    break;
            }
        }
    }
}
