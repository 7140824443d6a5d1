package io.dcloud.H57C07C86.orders;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.dcloud.H57C07C86.AppTestBase;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.fragment.FirstTabManagerFragment;
import io.dcloud.H57C07C86.utils.Constants;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

import server.Order;
import server.Store;

import static org.junit.Assert.assertTrue;

/** What the hall and publishing tests share: accounts with money, orders published by them, the home tab. */
public abstract class HallSupport extends AppTestBase {
    static final String PAY = "654321";
    private static int mobiles = 0;

    /**
     * The screens of earlier tests stay registered on EventBus and would answer this test's events: start it
     * afresh; and the time of the last click (see click), so that signIn's click is taken.
     */
    @Before
    public void freshEventBusAndClickTime() throws Exception {
        Field bus = org.simple.eventbus.EventBus.class.getDeclaredField("sDefault");
        bus.setAccessible(true);
        bus.set(null, null);
        lastClickTime().setLong(null, 0);
    }

    private static Field lastClickTime() throws ReflectiveOperationException {
        Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler")
                .getDeclaredField("lastClickTime");
        last.setAccessible(true);
        return last;
    }

    /** Clicks as a user does: xUtils drops a click that comes within 300 ms after the previous one (a static time). */
    static void click(View view) {
        try {
            lastClickTime().setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** A new account (not signed in) with a pay password and the given balance. */
    static Store.Account account(double balance) {
        Store.Account a = server.store.register("1370" + String.format("%07d", mobiles++), "abc123", "", "", "", "");
        a.payPass = Store.encryptionPs(PAY, a.uid);
        server.store.changeBalance(a, Store.CHANGE_RECHARGE, balance, "", "");
        return a;
    }

    /** Publishes an order as the account does it, through the server's LevelOrderAdd; returns the stored order. */
    static Order publish(Store.Account who, String zoneServerID, String title, int price, String groups) throws Exception {
        String actors = Base64.getEncoder().encodeToString("acc|*|pw|*|角色|*||*|要求".getBytes(StandardCharsets.UTF_8));
        String query = "Action=LevelOrderAdd&UserID=" + who.userId + "&ZoneServerID=" + zoneServerID
                + "&Title=" + URLEncoder.encode(title, "UTF-8") + "&Price=" + price + "&TimeLimit=24&Ensure1=10&Ensure2=5"
                + "&PayPass=" + Store.encryptionPs(PAY, who.uid) + "&Mobile=" + who.mobile + "&Groups=" + groups + "&Actors=" + URLEncoder.encode(actors, "UTF-8");
        String answer = call(query);
        if (!answer.contains("\"Result\":1")) {
            throw new AssertionError(answer);
        }
        return server.store.orders.get(server.store.orders.size() - 1);
    }

    static FirstTabManagerFragment homeTab(MainActivity main) {
        FirstTabManagerFragment tab = (FirstTabManagerFragment) main.getSupportFragmentManager().findFragmentByTag("tab_home");
        waitUntil("the home tab", () -> tab.homeFragment != null && tab.homeFragment.getView() != null);
        return tab;
    }

    /** The first fragment of this type that the activity shows, at any depth, once it has its view. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        final List<T> found = new ArrayList<>();
        waitUntil("a " + type.getSimpleName(), () -> {
            found.clear();
            ArrayDeque<FragmentManager> managers = new ArrayDeque<>();
            managers.add(activity.getSupportFragmentManager());
            while (!managers.isEmpty() && found.isEmpty()) {
                List<Fragment> all = managers.poll().getFragments();
                for (Fragment f : all == null ? new ArrayList<Fragment>() : all) {
                    if (f != null && type.isInstance(f) && f.getView() != null) {
                        found.add(type.cast(f));
                    } else if (f != null && f.isAdded()) {
                        managers.add(f.getChildFragmentManager());
                    }
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** The order rows that a list shows (its adapter's data). */
    static List<?> rows(View page, int listId) {
        RecyclerView list = (RecyclerView) page.findViewById(listId);
        return ((MySimpleStateRvAdapter<?>) list.getAdapter()).getLists();
    }

    /** Clicks the row view (rowId) of a list's item, found by a test on the item. */
    static <T> void clickRow(View page, int listId, int rowId, Predicate<T> which) {
        RecyclerView list = (RecyclerView) page.findViewById(listId);
        @SuppressWarnings("unchecked")
        MySimpleStateRvAdapter<T> adapter = (MySimpleStateRvAdapter<T>) list.getAdapter();
        int index = -1;
        for (int i = 0; i < adapter.getLists().size() && index < 0; i++) {
            index = which.test(adapter.getLists().get(i)) ? i : -1;
        }
        assertTrue("no such row", index >= 0);
        int position = index + adapter.getHeaderSize();
        list.scrollToPosition(position);
        waitUntil("the row on screen", () -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(rowId));
    }

    /** The dialog of the newest dialog fragment of this type that the activity shows, once it is there. */
    static Dialog dialog(FragmentActivity activity,
                                     Class<? extends DialogFragment> type) {
        final Dialog[] found = new Dialog[1];
        waitUntil("a " + type.getSimpleName(), () -> {
            found[0] = null;
            List<Fragment> all = activity.getSupportFragmentManager().getFragments();
            for (Fragment f : all == null ? new ArrayList<Fragment>() : all) {
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = ((DialogFragment) f).getDialog();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A request to the server as the app makes it (parameters already encoded); returns the answer. */
    static String call(String query) throws Exception {
        return call("/api.ashx", query);
    }

    static String call(String path, String query) throws Exception {
        try (InputStream in = new URL(Constants.HOST + path + "?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The text of the latest toast (ToastUtils shows it in its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), R.id.tv_toast);
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
