/*
 * Generic web screen that reads a serializable WebBean from the intent extra "bean" and shows its
 * title in the title bar. It loads the bean's URL in a WebView with JavaScript and DOM storage
 * enabled. Links clicked inside the page stay in this WebView, and back steps through the page
 * history before leaving the screen.
 */
package io.dcloud.H57C07C86.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.entity.WebBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 通用网页界面：标题栏显示 WebBean 的标题，下面的 WebView 打开它的地址。
 */
@ContentView(R.layout.activity_base_web)
public class BaseWebActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.web_view)
    WebView web_view;

    @Override
    protected void initView(Bundle savedInstanceState) {
        WebBean bean = (WebBean) getIntent().getSerializableExtra("bean");
        // Without a bean, the title keeps the layout's text and no page is loaded.
        if (bean != null) {
            tv_title.setText(bean.getTitle());
        }
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接继续在本界面打开
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of passing it to an external browser.
                view.loadUrl(url);
                return true;
            }
        });
        if (bean != null && bean.getUrl() != null) {
            web_view.loadUrl(bean.getUrl());
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Event(R.id.ll_left)
    private void webOnclick(View view) {
        // Goes through onBackPressed below, so the title-bar back button also steps back in web
        // history first.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // 网页有历史时先后退网页
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the screen itself is torn down.
        web_view.destroy();
        super.onDestroy();
    }
}
