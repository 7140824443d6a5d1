/*
 * Shows a screen titled with the s_powerlevel string, and its only wired action is the back
 * control.
 */
package io.dcloud.H57C07C86.activity.user.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_powerlevel)
public class PowerLevelActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView     title;

    @Override
    protected void initView(Bundle savedInstanceState) {

        title.setText(R.string.s_powerlevel);
        // The back control is wired by hand here because this activity has no xUtils @Event
        // handler.
        findViewById(R.id.ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
