/*
 * Shows the detail of one feedback record or system message. processLogic picks the bean by the
 * type extra and pulls every img src URL out of its HTML. It then removes the img tags, cuts a
 * feedback record at its first "#", renders the rest as plain text and passes the URLs to the
 * picture adapter. The time and state lines come from the same bean, and an empty state line is
 * hidden.
 */
package io.dcloud.H57C07C86.activity.user.help;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.user.help.adapter.FbrDeatilsImgAdapter;
import io.dcloud.H57C07C86.activity.user.help.entity.FbRecordBean;
import io.dcloud.H57C07C86.entity.SytemsMsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 反馈记录/系统消息详情：shows one record's text with its pictures listed below it. The "type"
 * extra says what the "bean" extra holds: 1 a FbRecordBean (from FeedBackRecordAc), 2 a
 * SytemsMsBean.MailListBean (from SytemsMesActivity).
 */
@ContentView(R.layout.activity_fbr_details)
public class FbrDetailsActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_time)
    TextView tv_time;
    @ViewInject(R.id.tv_state)
    TextView tv_state;
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.recycleview)
    RecyclerView recycleview;

    /**
     * Captures the src value of an img tag, quoted or not and in any case. For example, <IMG
     * SRC='a.png'> gives a.png and <img src=b.jpg alt=x> gives b.jpg, because the value stops at a
     * quote, whitespace or '>'.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*['\"]?([^'\"\\s>]+)", Pattern.CASE_INSENSITIVE);

    private FbrDeatilsImgAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        recycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list then passes scroll gestures to its parent instead of scrolling on its own.
        recycleview.setNestedScrollingEnabled(false);
        adapter = new FbrDeatilsImgAdapter(this);
        recycleview.setAdapter(adapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        String html = "";
        boolean feedback = false;
        // A missing type extra counts as 1, a feedback record. The bean extra must be of the class
        // that matches the type, or the cast throws ClassCastException.
        if (getIntent().getIntExtra("type", 1) == 2) {
            SytemsMsBean.MailListBean bean = (SytemsMsBean.MailListBean) getIntent().getSerializableExtra("bean");
            tv_title.setText("消息详情");
            if (bean != null) {
                html = bean.getBody();
                tv_time.setText(bean.getCreateDate());
                tv_state.setText(bean.getTitle());
            }
        } else {
            FbRecordBean bean = (FbRecordBean) getIntent().getSerializableExtra("bean");
            tv_title.setText("反馈详情");
            if (bean != null) {
                // The part after "#" is the device note the app appends when sending, not the
                // user's text; the pictures are collected from the whole record.
                html = bean.getFeedback();
                feedback = true;
                tv_time.setText(bean.getCreateDate());
                tv_state.setText(bean.getHaveReply() == 1 ? "已回复 " + (TextUtils.isEmpty(bean.getReplyTime()) ? "" : bean.getReplyTime()) : "");
            }
        }
        // A null body or feedback becomes an empty string, so the matcher and replaceAll below
        // always have text to work on.
        if (html == null) {
            html = "";
        }
        List<String> imgs = new ArrayList<>();
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            imgs.add(matcher.group(1));
        }
        // Tags are removed only after the URLs are collected. If they stayed, Html.fromHtml would
        // leave a placeholder character where each picture was.
        String text = html.replaceAll("(?i)<img[^>]*>", "");
        // This runs after the img tags are gone, so a "#" inside a picture URL cannot cut the
        // text. For example, "卡顿<br>#Android 9" becomes "卡顿<br>". Type 2 messages are never cut.
        if (feedback && text.contains("#")) {
            text = text.substring(0, text.indexOf("#"));
        }
        tv_content.setText(Html.fromHtml(text).toString().trim());
        tv_state.setVisibility(TextUtils.isEmpty(tv_state.getText()) ? View.GONE : View.VISIBLE);
        adapter.setLists(imgs, null);
    }

    @Event(R.id.ll_left)
    private void fbrDetailsOnclick(View view) {
        if (view.getId() == R.id.ll_left) {
            onBackPressed();
        }
    }
}
