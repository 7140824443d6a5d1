/*
 * Stand-in for cn.bingoogolapple:bga-refreshlayout. Version 1.1.7 is served here but lacks
 * BGANormalRefreshViewHolder.setPullDownRefreshTextVis(boolean), which the app calls, so the
 * layout and its holder are replaced by this small one.
 *
 * A vertical LinearLayout that hosts the list given in the layout file. Once a
 * BGANormalRefreshViewHolder is set, its header sits above the list and its footer below it.
 * Pulling down while the list is at its top, past the threshold, begins refreshing; pulling up
 * while the list is at its end begins loading more (if the holder enables it). Both call the
 * delegate; endRefreshing() and endLoadingMore() stop them. beginRefreshing() and
 * beginLoadingMore() start them from code.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayDeque;

public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        /** Refreshing has begun; call endRefreshing() when done. */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * Loading more has begun. Return true to stay in loading-more state until endLoadingMore()
         * is called, false if there is nothing to load (the state ends at once).
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private BGARefreshLayoutDelegate mDelegate;
    private BGANormalRefreshViewHolder mViewHolder;
    private View mHeaderView;
    private View mFooterView;

    private boolean mIsRefreshing;
    private boolean mIsLoadingMore;

    private final int mTouchSlop;
    private final int mThreshold;
    private float mDownY;
    private int mPull = PULL_NONE;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A list that fills the layout gets the room left by the header and footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.height == LayoutParams.MATCH_PARENT) {
                lp.height = 0;
                lp.weight = 1;
                child.setLayoutParams(lp);
            }
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder refreshViewHolder) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
            removeView(mFooterView);
        }
        mViewHolder = refreshViewHolder;
        mHeaderView = refreshViewHolder.getRefreshHeaderView();
        mFooterView = refreshViewHolder.getLoadMoreFooterView();
        detach(mHeaderView);
        detach(mFooterView);
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshViewHolder.changeState(mIsRefreshing ? BGANormalRefreshViewHolder.STATE_REFRESHING
                : BGANormalRefreshViewHolder.STATE_IDLE);
        refreshViewHolder.showLoadingMore(mIsLoadingMore);
    }

    /** Shows the refreshing header and asks the delegate to refresh, unless a refresh or load is running. */
    public void beginRefreshing() {
        if (mIsRefreshing || mIsLoadingMore) {
            return;
        }
        mIsRefreshing = true;
        if (mViewHolder != null) {
            mViewHolder.changeState(BGANormalRefreshViewHolder.STATE_REFRESHING);
        }
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        mIsRefreshing = false;
        if (mViewHolder != null) {
            mViewHolder.changeState(BGANormalRefreshViewHolder.STATE_IDLE);
        }
    }

    /**
     * Shows the loading footer and asks the delegate for more, if the holder enables loading more
     * and nothing else is running. A delegate answering false ends it at once.
     */
    public void beginLoadingMore() {
        if (mIsRefreshing || mIsLoadingMore || mViewHolder == null || !mViewHolder.isLoadingMoreEnabled()) {
            return;
        }
        mIsLoadingMore = true;
        mViewHolder.showLoadingMore(true);
        if (mDelegate == null || !mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            endLoadingMore();
        }
    }

    public void endLoadingMore() {
        mIsLoadingMore = false;
        if (mViewHolder != null) {
            mViewHolder.showLoadingMore(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch (e.g. an empty list): keep the gesture
                // so that it can still become a pull.
                mDownY = ev.getY();
                mPull = PULL_NONE;
                return mViewHolder != null;
            case MotionEvent.ACTION_MOVE:
                if (mPull == PULL_NONE && !startPull(dy)) {
                    return true;
                }
                if (mPull == PULL_DOWN) {
                    mViewHolder.changeState(dy >= mThreshold ? BGANormalRefreshViewHolder.STATE_RELEASE_REFRESH
                            : BGANormalRefreshViewHolder.STATE_PULL_DOWN);
                }
                return true;
            case MotionEvent.ACTION_UP:
                int pull = mPull;
                mPull = PULL_NONE;
                if (pull == PULL_DOWN) {
                    if (dy >= mThreshold) {
                        beginRefreshing();
                    } else {
                        mViewHolder.changeState(BGANormalRefreshViewHolder.STATE_IDLE);
                    }
                } else if (pull == PULL_UP) {
                    beginLoadingMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mPull == PULL_DOWN && !mIsRefreshing) {
                    mViewHolder.changeState(BGANormalRefreshViewHolder.STATE_IDLE);
                }
                mPull = PULL_NONE;
                return true;
        }
        return true;
    }

    /**
     * Decides whether a drag of dy becomes a pull: down while the list is at its top, or up while it
     * is at its end and loading more is enabled; never while a refresh or load is running.
     */
    private boolean startPull(float dy) {
        if (mIsRefreshing || mIsLoadingMore || mViewHolder == null) {
            return false;
        }
        View list = findScrollingView();
        if (dy > mTouchSlop && (list == null || !list.canScrollVertically(-1))) {
            mPull = PULL_DOWN;
            return true;
        }
        if (dy < -mTouchSlop && mViewHolder.isLoadingMoreEnabled()
                && (list == null || !list.canScrollVertically(1))) {
            mPull = PULL_UP;
            return true;
        }
        return false;
    }

    /** The first scrolling view inside the hosted content, which decides whether a pull may start. */
    private View findScrollingView() {
        ArrayDeque<View> queue = new ArrayDeque<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                queue.add(child);
            }
        }
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.getVisibility() != VISIBLE) {
                continue;
            }
            if (v instanceof AbsListView || v instanceof RecyclerView || v instanceof ScrollView
                    || v instanceof NestedScrollView || v instanceof WebView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
