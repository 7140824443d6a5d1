/*
 * Checks that after signing in, logging out from account settings and registering a second number
 * from the login page, the user tab and account settings show the new account rather than the
 * first. Each screen is reached by a click, and the next started activity of the expected class is
 * then picked up. Registration takes two steps: first the number, then the code and password. The
 * code is read from the test server's store.
 */
package io.dcloud.H57C07C86.usercentre;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.LoginActivity;
import io.dcloud.H57C07C86.activity.user.RegisterActivity;
import io.dcloud.H57C07C86.activity.user.account.AccountSettingActivity;

import org.junit.Test;

import server.Store;

import static org.junit.Assert.assertEquals;

public class RegisteredUserTest extends UserCentreBase {

    @Test
    public void anAccountRegisteredAfterALogoutIsTheOneShown() {
        Store.Account first = signIn("13800001201", "pass1201");
        MainActivity main = startApp();
        // The tab's view is kept from before the logout; the later waits check that this same view
        // refreshes to the second account.
        View user = userTab(main, first.nickName).getView();
        // log out in 账号设置 (the avatar), then register another account from the login page
        click(user.findViewById(R.id.iv_head));
        AccountSettingActivity settings = next(main, AccountSettingActivity.class);
        click(settings.findViewById(R.id.tv_out));
        LoginActivity login = next(settings, LoginActivity.class);
        click(login.findViewById(R.id.ll_right));
        RegisterActivity register = next(login, RegisterActivity.class);
        String mobile = "13800001202";
        type(register, R.id.et_account, mobile);
        click(register.findViewById(R.id.tv_next));
        // After the first tv_next click the button's text changes to 注册, which marks the code
        // step; the code is read from the store only after this.
        waitUntil("the code step", () -> "注册".equals(text(register, R.id.tv_next)));
        type(register, R.id.et_ems, server.store.smsCodes.get(mobile));
        type(register, R.id.et_login_ps, "pass1202");
        click(register.findViewById(R.id.tv_next));
        waitUntil("the registration", () -> toasts().contains("注册并登录成功"));

        // 我的 and 账号设置 show the new account
        Store.Account second = server.store.byLoginId(mobile);
        waitUntil("the new account's name", () -> second.nickName.equals(text(user, R.id.tv_name)));
        assertEquals(second.uid, text(user, R.id.tv_number));
        click(user.findViewById(R.id.iv_head));
        AccountSettingActivity again = next(main, AccountSettingActivity.class);
        // Row 1 of the settings list shows the login id in its tv_end_black field.
        assertEquals(second.loginId, text(row((RecyclerView) again.findViewById(R.id.recycleview), 1), R.id.tv_end_black));
    }
}
