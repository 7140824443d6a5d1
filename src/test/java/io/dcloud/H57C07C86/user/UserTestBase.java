package io.dcloud.H57C07C86.user;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.dcloud.H57C07C86.AppTestBase;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.AccountSecurityAc;
import io.dcloud.H57C07C86.activity.user.security.SecurityActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Store;

import static org.junit.Assert.fail;

/** Steps shared by the account and security tests: clicks, typed text, toasts, the way to the security centre. */
abstract class UserTestBase extends AppTestBase {
    private static long lastClick;

    /** AppTestBase.signIn, kept clear of clicks before it (maybe in the previous test) and after it. */
    static Store.Account settledSignIn(String mobile, String password) {
        lastClick = System.currentTimeMillis();
        waitOutLastClick();
        Store.Account account = AppTestBase.signIn(mobile, password);
        lastClick = System.currentTimeMillis();
        return account;
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Clicks as a user does: xUtils drops an @Event click that comes within 300 ms (real time) of the one before. */
    static void click(View view) {
        waitOutLastClick();
        view.performClick();
        lastClick = System.currentTimeMillis();
    }

    private static void waitOutLastClick() {
        long wait = lastClick + 320 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks, then waits until a toast with this text shows (ToastUtils puts the text in its own view). */
    static void clickForToast(Activity a, int id, String expected) {
        clickForToast(a.findViewById(id), expected);
    }

    static void clickForToast(View view, String expected) {
        int before = ShadowToast.shownToastCount();
        click(view);
        List<String> seen = new ArrayList<>();
        waitUntil("the toast " + expected, () -> {
            seen.clear();
            List<Toast> shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (int i = before; i < shown.size(); i++) {
                seen.add(toastText(shown.get(i)));
            }
            return seen.contains(expected);
        });
    }

    static String toastText(Toast toast) {
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** The view of a list's row, once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown dialog of this type. */
    static <T extends DialogFragment> T dialog(FragmentActivity a, Class<T> type) {
        final Object[] found = new Object[1];
        waitUntil("a " + type.getSimpleName(), () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Waits for the activity to start the given one and brings it up; the controller drives its later resumes. */
    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        android.content.Intent intent = waitForNext(from);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getName() + " but " + intent.getComponent().getClassName() + " was started");
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** 安全中心 of the 账户安全 screen, with its rows filled. */
    static ActivityController<SecurityActivity> securityCentre(AccountSecurityAc account) {
        click(account, R.id.rl_secusrity);
        ActivityController<SecurityActivity> security = nextController(account, SecurityActivity.class);
        RecyclerView rows = (RecyclerView) security.get().findViewById(R.id.recycleview);
        waitUntil("the security rows", () -> rows.getAdapter().getItemCount() == 5);
        return security;
    }

    /** The 账户安全 screen, reached from the started app by the 我的 tab's row of that name. */
    static AccountSecurityAc accountSecurity(MainActivity main) {
        click(main, R.id.tv_tab_user);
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
        return ((TextView) row((RecyclerView) security.findViewById(R.id.recycleview), index)
                .findViewById(R.id.tv_end_black)).getText().toString();
    }
}
