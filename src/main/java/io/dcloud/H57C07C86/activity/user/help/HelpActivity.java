/*
 * Help centre screen that lists common problems, contact and feedback entries, and three web
 * pages, with the app version appended to the bottom text. One click method, bound through the
 * xUtils @Event annotation, dispatches on the view id. Before opening a screen, it logs a Umeng
 * event named for the entry. The five problem entries open the same problem screen with different
 * problemID extras. The bottom links open BaseWebActivity with a WebBean holding a page title and
 * address.
 */
package io.dcloud.H57C07C86.activity.user.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.BaseWebActivity;
import io.dcloud.H57C07C86.activity.order.OrderProblemActivity;
import io.dcloud.H57C07C86.entity.WebBean;
import io.dcloud.H57C07C86.utils.Util;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 常见问题参考
 */
@ContentView(R.layout.activity_help)
public class HelpActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.tv_bottom)
    TextView tv_bottom;

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(R.string.help_title);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Keeps the layout's text and adds the version, so "Help" with version 2.1.0 becomes "Help
        // v2.1.0".
        tv_bottom.setText(tv_bottom.getText().toString() + " v" + Util.getVersionName(this));
    }

    /**
     * Only the ids listed here reach helpOnlick. A new entry needs both its id here and a case
     * below.
     */
    @Event({R.id.tv_problem_one, R.id.tv_problem_two, R.id.tv_problem_three, R.id.tv_problem_four,
            R.id.tv_problem_five, R.id.rl_contact, R.id.rl_proposal, R.id.tv_bottom_one, R.id.tv_bottom_two,
            R.id.tv_bottom_three, R.id.ll_left})
    private void helpOnlick(View v) {
        // Every case except ll_left logs a Umeng event before navigating.
        switch (v.getId()) {
            case R.id.tv_problem_one:
                // The five problem cases differ only in the event name and problemID; all pass the
                // same title.
                MobclickAgent.onEvent(MyApplication.getInstance(),"tv_problem_one");
                startActivity(new Intent(this, OrderProblemActivity.class)
                        .putExtra("problemID", 51).putExtra("title","常见问题"));
                break;
            case R.id.tv_problem_two:
                MobclickAgent.onEvent(MyApplication.getInstance(),"tv_problem_two");
                startActivity(new Intent(this, OrderProblemActivity.class)
                        .putExtra("problemID", 52).putExtra("title","常见问题"));
                break;
            case R.id.tv_problem_three:
                MobclickAgent.onEvent(MyApplication.getInstance(),"tv_problem_three");
                startActivity(new Intent(this, OrderProblemActivity.class)
                        .putExtra("problemID", 53).putExtra("title","常见问题"));
                break;
            case R.id.tv_problem_four:
                MobclickAgent.onEvent(MyApplication.getInstance(),"tv_problem_four");
                startActivity(new Intent(this, OrderProblemActivity.class)
                        .putExtra("problemID", 54).putExtra("title","常见问题"));
                break;
            case R.id.tv_problem_five:
                MobclickAgent.onEvent(MyApplication.getInstance(),"tv_problem_five");
                startActivity(new Intent(this, OrderProblemActivity.class)
                        .putExtra("problemID", 55).putExtra("title","常见问题"));
                break;
            case R.id.rl_contact:
                MobclickAgent.onEvent(MyApplication.getInstance(),"rl_contact");
                // Contact and feedback open their screens without extras.
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
            case R.id.rl_proposal:
                MobclickAgent.onEvent(MyApplication.getInstance(),"rl_proposal");
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.tv_bottom_one:
                // The bottom links log event names prefixed with "Help_" instead of the raw view
                // id.
                MobclickAgent.onEvent(MyApplication.getInstance(),"Help_bottom_one");
                // The WebBean is passed under the "bean" key with the page title and address.
                startActivity(new Intent(this, BaseWebActivity.class)
                        .putExtra("bean", new WebBean("个人帮助中心", "http://help.example")));
                break;
            case R.id.tv_bottom_two:
                MobclickAgent.onEvent(MyApplication.getInstance(),"Help_bottom_two");
                startActivity(new Intent(this, BaseWebActivity.class)
                        .putExtra("bean", new WebBean("发单者协议", "http://help.example/contents/55/2087.html")));
                break;
            case R.id.tv_bottom_three:
                MobclickAgent.onEvent(MyApplication.getInstance(),"Help_bottom_three");
                startActivity(new Intent(this, BaseWebActivity.class)
                        .putExtra("bean", new WebBean("接单者协议", "http://help.example/contents/56/2096.html")));
                break;
            case R.id.ll_left:
                onBackPressed();
                break;
            // All eleven ids in the annotation have their own case, so this branch isn't reached
            // through the annotated views.
            default:
                break;
        }
    }
}
