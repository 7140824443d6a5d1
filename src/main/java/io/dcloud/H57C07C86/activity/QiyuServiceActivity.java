/*
 * Hosts the Qiyu customer-service chat from the Unicorn SDK. initView builds a
 * ServiceMessageFragment with a fixed title, session options and one small icon for the right side
 * of the session page, then places it in the fl_qiyu container. The activity stays registered with
 * EventBus for its whole life.
 */
package io.dcloud.H57C07C86.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import io.dcloud.H57C07C86.R;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 七鱼服务
 */
@ContentView(R.layout.activity_qiyuservice)
public class QiyuServiceActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registers with EventBus here; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        tv_title.setText("代练通客服");

        //自定义标题
        String title = "代练通客服";
        //定义跳转参数
        ConsultSource source = new ConsultSource(null, null, null);
        final SessionLifeCycleOptions lifeCycleOptions = new SessionLifeCycleOptions();
        // The user cannot close the session but may leave the waiting queue.
        lifeCycleOptions.setCanCloseSession(false).setCanQuitQueue(true);
        source.sessionLifeCycleOptions = lifeCycleOptions;

        //自定义会话页面右侧按钮
        LinearLayout sdkIconContainer = new LinearLayout(this);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.icon_message);
        // The cast applies to density alone, so density is truncated before the multiply. At a
        // density of 2.75 the icon is 2 * 15 = 30 px square, not 41.
        int iconSize = (int) getResources().getDisplayMetrics().density * 15;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        imageView.setLayoutParams(layoutParams);
        sdkIconContainer.addView(imageView);
        sdkIconContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The horizontal container holding the single icon is passed to Unicorn with the title and
        // source, and it appears on the session page's right side.
        ServiceMessageFragment serviceMessageFragment = Unicorn.newServiceFragment(title, source, sdkIconContainer);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_qiyu, serviceMessageFragment);
        try {
            // commitAllowingStateLoss lets the transaction go through even after the activity's
            // state has been saved; any exception it throws is ignored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        // EventBus keeps a reference to a registered subscriber until this call, so this pairing
        // lets the destroyed activity be released.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
