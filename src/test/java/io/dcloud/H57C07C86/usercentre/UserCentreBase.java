package io.dcloud.H57C07C86.usercentre;

import android.app.Dialog;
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
import io.dcloud.H57C07C86.fragment.UserFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;

import server.Store;

/** Shared steps of the user-centre tests: the user tab of a started app, and the rows of a list. */
abstract class UserCentreBase extends AppTestBase {

    /**
     * Screens stay registered on EventBus after their test and would answer the next test's events: each test
     * starts with a fresh one and leaves none behind.
     */
    @Before
    @After
    public void freshEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("sDefault");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** AppTestBase's sign-in, whose login click would be dropped if it came right after another. */
    protected static Store.Account signIn(String mobile, String password) {
        pause();
        return AppTestBase.signIn(mobile, password);
    }

    /** Opens the main screen's user tab and waits until it shows the account's name from the server. */
    static UserFragment userTab(MainActivity main, String nickName) {
        main.findViewById(R.id.tv_tab_user).performClick();
        waitUntil("the user tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab_user") != null
                && main.getSupportFragmentManager().findFragmentByTag("tab_user").getView() != null);
        UserFragment user = (UserFragment) main.getSupportFragmentManager().findFragmentByTag("tab_user");
        waitUntil("the user's name", () -> nickName.equals(text(user.getView(), R.id.tv_name)));
        return user;
    }

    /** The view of the list's row at an adapter position, after laying the list out tall enough to hold it. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a view bound by xUtils' @Event, which drops a click that comes within 300 ms of the one before. */
    static void click(View view) {
        pause();
        view.performClick();
    }

    /** Forgets xUtils' time of the last click, so that the next one is taken. */
    private static void pause() {
        try {
            Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The dialog of the newest dialog fragment of this type that the activity shows, once it is there. */
    static Dialog dialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        final Dialog[] found = new Dialog[1];
        waitUntil("a " + type.getSimpleName(), () -> {
            found[0] = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = ((DialogFragment) f).getDialog();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The text of the latest toast (ToastUtils shows it in its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), R.id.tv_toast);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
