/*
 * Base class for fragments that inflate their layout through xUtils injection and load their data
 * lazily. onCreateView builds the view once and runs initView, setListener and processLogic in
 * that order. Later calls return the same view. onResume, setUserVisibleHint and onHiddenChanged
 * all lead to tryLazyLoad. That method fires onLazyLoadOnce the first time the fragment is
 * resumed, visible and not hidden at once.
 */
package io.dcloud.H57C07C86.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.dcloud.H57C07C86.App.MyApplication;

import org.xutils.x;

/**
 * 所有 Fragment 的基类：注入 @ContentView 布局和 @ViewInject/@Event，然后依次调用
 * initView、setListener、processLogic；第一次对用户可见时（show、ViewPager 选中或直接显示）
 * 调用一次 onLazyLoadOnce 加载数据。
 */
public abstract class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();
    protected MyApplication mApp = MyApplication.getInstance();
    protected View mContentView;
    /**
     * Set to true before onLazyLoadOnce runs, so the load happens at most once per fragment
     * instance.
     */
    private boolean mIsLoadedOnce = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call and then kept in mContentView, so injection and
        // setup are not repeated when the view is requested again.
        if (mContentView == null) {
            mContentView = x.view().inject(this, inflater, container);
            initView(savedInstanceState);
            setListener();
            processLogic(savedInstanceState);
        } else if (mContentView.getParent() != null) {
            // 视图被保留复用（如 ViewPager 重建），先从原父布局移除
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * 初始化控件
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 设置监听器
     */
    protected abstract void setListener();

    /**
     * 业务逻辑
     */
    protected abstract void processLogic(Bundle savedInstanceState);

    /**
     * 第一次对用户可见时调用，只调用一次；子类在这里发起首次加载。基类不加载任何数据。
     */
    protected void onLazyLoadOnce() {
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the fragment is resumed. In that case the check is made later
        // in onResume instead.
        if (isVisibleToUser && isResumed()) {
            tryLazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            tryLazyLoad();
        }
    }

    private void tryLazyLoad() {
        // The mContentView check keeps the load from running before the layout exists.
        if (!mIsLoadedOnce && mContentView != null && getUserVisibleHint() && !isHidden()) {
            mIsLoadedOnce = true;
            onLazyLoadOnce();
        }
    }
}
