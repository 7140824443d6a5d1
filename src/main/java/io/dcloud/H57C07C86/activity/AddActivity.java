/*
 * Shows an announcement's title and body from the launching intent's extras, rendering the body as
 * HTML with clickable links.
 */
package io.dcloud.H57C07C86.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 公告详情：首页/陪练页的公告没有链接只有正文时打开，显示 extra "title" 和 "body"（正文可含 HTML）。
 */
@ContentView(R.layout.activity_add)
public class AddActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_body)
    TextView tv_body;

    @Override
    protected void initView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        String body = getIntent().getStringExtra("body");
        // A missing or empty title falls back to the fixed heading "详情"; a missing body shows
        // nothing rather than passing null to Html.fromHtml.
        tv_title.setText(TextUtils.isEmpty(title) ? "详情" : title);
        tv_body.setText(TextUtils.isEmpty(body) ? "" : Html.fromHtml(body));
        // Without LinkMovementMethod, links inside the HTML body would be drawn but would not
        // respond to taps.
        tv_body.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * The title-bar back area behaves the same as the system back key.
     */
    @Event(R.id.ll_left)
    private void addOnclick(View view) {
        onBackPressed();
    }
}
