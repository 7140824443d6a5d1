/*
 * Stand-in for cn.bingoogolapple:bga-refreshlayout. Version 1.1.7 is served here but has no
 * setPullDownRefreshTextVis(boolean), which HomeFragment, SparringFragment and OptimizationActivity
 * call, so the two classes the app uses are replaced.
 *
 * The holder makes the header shown above the list of a BGARefreshLayout (a spinner and a line of
 * text that follows the pull: pull-down text, release text, refreshing text) and the footer shown
 * below it while more is loading. Loading more is possible only if the constructor enables it.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BGANormalRefreshViewHolder {

    static final int STATE_IDLE = 0;
    static final int STATE_PULL_DOWN = 1;
    static final int STATE_RELEASE_REFRESH = 2;
    static final int STATE_REFRESHING = 3;

    private final Context mContext;
    private final boolean mIsLoadingMoreEnabled;

    private String mPullDownRefreshText = "下拉刷新";
    private String mReleaseRefreshText = "释放更新";
    private String mRefreshingText = "加载中...";
    private static final String LOADING_MORE_TEXT = "加载中...";
    private boolean mPullDownRefreshTextVis = true;

    private LinearLayout mHeaderView;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    private LinearLayout mFooterView;
    private int mState = STATE_IDLE;

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    /** Whether the header shows its line of text, or only the spinner. */
    public void setPullDownRefreshTextVis(boolean visible) {
        mPullDownRefreshTextVis = visible;
        showState();
    }

    public void setPullDownRefreshText(String text) {
        mPullDownRefreshText = text;
        showState();
    }

    public void setReleaseRefreshText(String text) {
        mReleaseRefreshText = text;
        showState();
    }

    public void setRefreshingText(String text) {
        mRefreshingText = text;
        showState();
    }

    boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    View getRefreshHeaderView() {
        if (mHeaderView == null) {
            int pad = dp(12);
            mHeaderView = new LinearLayout(mContext);
            mHeaderView.setOrientation(LinearLayout.HORIZONTAL);
            mHeaderView.setGravity(Gravity.CENTER);
            mHeaderView.setPadding(pad, pad, pad, pad);
            mHeaderProgress = new ProgressBar(mContext);
            mHeaderProgress.setIndeterminate(true);
            mHeaderView.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
            mHeaderText = new TextView(mContext);
            mHeaderText.setPadding(pad, 0, 0, 0);
            mHeaderView.addView(mHeaderText);
            showState();
        }
        return mHeaderView;
    }

    View getLoadMoreFooterView() {
        if (mFooterView == null) {
            int pad = dp(10);
            mFooterView = new LinearLayout(mContext);
            mFooterView.setOrientation(LinearLayout.HORIZONTAL);
            mFooterView.setGravity(Gravity.CENTER);
            mFooterView.setPadding(pad, pad, pad, pad);
            ProgressBar progress = new ProgressBar(mContext);
            progress.setIndeterminate(true);
            mFooterView.addView(progress, new LinearLayout.LayoutParams(dp(20), dp(20)));
            TextView text = new TextView(mContext);
            text.setPadding(pad, 0, 0, 0);
            text.setText(LOADING_MORE_TEXT);
            mFooterView.addView(text);
            mFooterView.setVisibility(View.GONE);
        }
        return mFooterView;
    }

    /** Called by the layout as the pull goes on: shows the header for the state, hides it when idle. */
    void changeState(int state) {
        mState = state;
        showState();
    }

    void showLoadingMore(boolean loading) {
        getLoadMoreFooterView().setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void showState() {
        if (mHeaderView == null) {
            return;
        }
        mHeaderView.setVisibility(mState == STATE_IDLE ? View.GONE : View.VISIBLE);
        mHeaderProgress.setVisibility(mState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        String text = mState == STATE_RELEASE_REFRESH ? mReleaseRefreshText
                : mState == STATE_REFRESHING ? mRefreshingText : mPullDownRefreshText;
        mHeaderText.setText(text);
        mHeaderText.setVisibility(mPullDownRefreshTextVis ? View.VISIBLE : View.GONE);
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
