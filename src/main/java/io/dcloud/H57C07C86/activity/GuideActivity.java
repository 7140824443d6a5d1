/*
 * First-launch guide screen with swipe-to-close turned off; the start button just finishes it,
 * leaving the default cancelled result for the screen that opened it.
 */
package io.dcloud.H57C07C86.activity;

import android.os.Bundle;
import android.view.View;

import io.dcloud.H57C07C86.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 首次启动的引导页：点“立即体验”回到调用它的界面（不返回 RESULT_OK，启动页不会因此关闭）。
 */
@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Turned off so an edge swipe cannot skip the guide; only the button leaves it.
        addSideslipClose = false;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Event(R.id.btn_start)
    private void guideOnclick(View view) {
        finish();
    }
}
