package io.dcloud.H57C07C86.user;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.dcloud.H57C07C86.AppTestBase;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.AccountSecurityAc;
import io.dcloud.H57C07C86.activity.user.security.SecurityActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.fail;

/** Steps shared by the account and security tests: clicks that wait for a toast, the way to the security centre. */
abstract class UserTestBase extends AppTestBase {

    /**
     * Looks the id up on the activity and clicks it; a missing id passes null on to click(View).
     */
    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Clicks, then waits until a toast with this text shows. */
    static void clickForToast(Activity a, int id, String expected) {
        clickForToast(a.findViewById(id), expected);
    }

    /**
     * Waits for a toast to show after the click; the toast text is the only check.
     */
    static void clickForToast(View view, String expected) {
        // Only toasts shown after the click count, so an earlier toast with the same text cannot
        // end the wait.
        int before = toasts().size();
        click(view);
        waitUntil("the toast " + expected, () -> toasts().subList(before, toasts().size()).contains(expected));
    }

    /** Waits for the activity to start the given one and brings it up; the controller drives its later resumes. */
    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        android.content.Intent intent = waitForNext(from);
        // The started activity must be of this type: any other type fails the test here rather
        // than in a later lookup.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getName() + " but " + intent.getComponent().getClassName() + " was started");
        }
        // Built from the started Intent, so the screen gets the same extras the app put in.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** 安全中心 of the 账户安全 screen, with its rows filled. */
    static ActivityController<SecurityActivity> securityCentre(AccountSecurityAc account) {
        click(account, R.id.rl_secusrity);
        ActivityController<SecurityActivity> security = nextController(account, SecurityActivity.class);
        RecyclerView rows = (RecyclerView) security.get().findViewById(R.id.recycleview);
        // All five rows must be present, so securityRow and securityState can use indexes 0 to 4.
        waitUntil("the security rows", () -> rows.getAdapter().getItemCount() == 5);
        return security;
    }

    /** The 账户安全 screen, reached from the started app by the 我的 tab's row of that name. */
    static AccountSecurityAc accountSecurity(MainActivity main) {
        click(main, R.id.tv_tab_user);
        // The fragment and its view are checked separately: the fragment can be found before its
        // view exists, and getView() would then be null.
        waitUntil("the user tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab_user") != null
                && main.getSupportFragmentManager().findFragmentByTag("tab_user").getView() != null);
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("tab_user")
                .getView().findViewById(R.id.user_recycleview);
        // position 0 is the head; the rows follow in the order of R.array.user_list (账户安全 is the 5th)
        row(list, 5).findViewById(R.id.item_user).performClick();
        return next(main, AccountSecurityAc.class);
    }

    /** Clicks a row of the security centre: 0 登录密码, 1 支付密码, 2 密保问题, 3 绑定手机, 4 登录验证. */
    static void securityRow(SecurityActivity security, int index) {
        row((RecyclerView) security.findViewById(R.id.recycleview), index).findViewById(R.id.item).performClick();
    }

    /** The state a security row shows. */
    static String securityState(SecurityActivity security, int index) {
        return text(row((RecyclerView) security.findViewById(R.id.recycleview), index), R.id.tv_end_black);
    }
}
