/*
 * Account-security menu screen with two entries, one opening SecurityActivity and one opening
 * AccountSettingActivity. The layout comes from @ContentView, and clicks on the two rows and the
 * back area are routed by xUtils @Event to asOnlick. The title TextView has to be injected before
 * initView runs, or setText would fail. The account-settings screen is started for a result, and a
 * RESULT_OK answer closes this screen as well.
 */
package io.dcloud.H57C07C86.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.user.account.AccountSettingActivity;
import io.dcloud.H57C07C86.activity.user.security.SecurityActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 帐号安全
 */
@ContentView(R.layout.activity_account_secusrity)
public class AccountSecurityAc extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView title;

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(R.string.account_secusrity_title);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Event({R.id.rl_secusrity, R.id.rl_account, R.id.ll_left})
    private void asOnlick(View view) {
        if (view.getId() == R.id.rl_secusrity) {
            startActivity(new Intent(this, SecurityActivity.class));
        } else if (view.getId() == R.id.rl_account) {
            // Request code 1 is never checked in onActivityResult; only the result code matters
            // there.
            startActivityForResult(new Intent(this, AccountSettingActivity.class), 1);
        } else {
            // Only ll_left is left among the registered ids, so this branch handles the back
            // button.
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this screen, whatever the request code. So an OK from the
        // account-settings screen returns the user past this menu as well.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

}
