/*
 * Base class for every screen in the app. onCreate injects the annotated layout and views,
 * registers the screen in the shared Util.activities list, and then calls the three abstract hooks
 * in a fixed order. dispatchTouchEvent watches raw touch events for a rightward swipe that starts
 * at the left edge and treats it as a back press. A subclass can turn this off by clearing
 * addSideslipClose in initView.
 */
package io.dcloud.H57C07C86.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import io.dcloud.H57C07C86.utils.Util;

import org.xutils.x;

/**
 * 所有界面的基类：注入 @ContentView 布局和 @ViewInject/@Event，然后依次调用
 * initView、setListener、processLogic。创建时登记到 Util.activities，销毁时移除，
 * 这样其它界面能判断应用里是否还有界面开着。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Each subclass gets its own simple class name, for use as a log tag.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * 是否允许从屏幕左边缘向右滑动关闭当前界面（默认允许）。
     * 启动页、主界面以及作为任务根界面打开的页面要关掉它。
     */
    protected boolean addSideslipClose = true;

    /**
     * Where the current gesture started, in raw screen pixels; only meaningful while fromEdge is
     * true.
     */
    private float downX;
    private float downY;
    private boolean fromEdge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the hooks, because initView uses fields filled by
        // @ViewInject.
        x.view().inject(this);
        // Registered before the hooks run, so the screen is already counted even if initView
        // starts another screen.
        Util.activities.add(this);
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (addSideslipClose) {
            float density = getResources().getDisplayMetrics().density;
            int width = getResources().getDisplayMetrics().widthPixels;
            // Only DOWN, UP and CANCEL are tracked; moves in between are ignored, and only the
            // start and end points decide the swipe.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    // 只有从左边缘（30dp 内）开始的滑动才算侧滑关闭
                    fromEdge = downX <= 30 * density;
                    break;
                case MotionEvent.ACTION_UP:
                    if (fromEdge) {
                        fromEdge = false;
                        float dx = ev.getRawX() - downX;
                        float dy = Math.abs(ev.getRawY() - downY);
                        // 向右滑过屏幕宽度的 1/4，且以水平方向为主
                        if (dx > width / 4f && dx > 2 * dy) {
                            // The UP event is rewritten as CANCEL before being dispatched, so a
                            // button under the finger does not see a completed tap.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(ev);
                            onBackPressed();
                            // Returning here keeps the original UP from being dispatched a second
                            // time by the call at the end.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    fromEdge = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy(), so anything that checks the list during teardown no
        // longer sees this screen.
        Util.activities.remove(this);
        super.onDestroy();
    }
}
