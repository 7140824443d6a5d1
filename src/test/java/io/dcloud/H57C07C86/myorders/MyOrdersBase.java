package io.dcloud.H57C07C86.myorders;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.dcloud.H57C07C86.AppTestBase;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.order.OrderDetailsActivity;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderList;
import io.dcloud.H57C07C86.activity.order.fragment.OrderDetailsFragment;
import io.dcloud.H57C07C86.activity.order.fragment.OrderInHandFragment;
import io.dcloud.H57C07C86.activity.order.fragment.OrderReleaseFragment;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.fragment.OrderManagerFragment;
import io.dcloud.H57C07C86.utils.Constants;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.After;

import server.Order;
import server.Store;

import static org.junit.Assert.assertTrue;

/**
 * What the order-management tests share: accounts with money and a pay password, orders published and taken
 * through the server's own actions, and the way from the main screen's order tab to an order's details.
 */
public abstract class MyOrdersBase extends AppTestBase {
    static final String PASS = "abc123";
    static final String PAY = "246810";
    /** 英雄联盟 / 电信区 / 艾欧尼亚 in games.json. */
    static final String ZONE_SERVER = "1001100";
    private static int mobiles = 0;

    /**
     * Lets the requests still under way reach the screens of this test: answered in the next test, they would
     * find that test's fresh (empty) database.
     */
    @After
    public void settle() {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            pause(20);
        }
        // this test's screens stay alive (nothing destroys them): take them off the window manager, so that
        // later answers can't lay them out against the next test's database
        for (android.app.Activity a : new java.util.ArrayList<>(io.dcloud.H57C07C86.utils.Util.activities)) {
            View decor = a.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                a.getWindowManager().removeViewImmediate(decor);
            }
        }
    }

    /** A new account (not signed in) with the pay password PAY and the given balance. */
    static Store.Account account(double balance) {
        Store.Account a = server.store.register("1360" + String.format("%07d", mobiles++), PASS, PAY, "", "", "");
        server.store.changeBalance(a, Store.CHANGE_RECHARGE, balance, "", "");
        return a;
    }

    /** One request to the server as the account sends it; the answer. */
    static JsonObject call(Store.Account who, String action, String... params) throws Exception {
        StringBuilder url = new StringBuilder(Constants.HTTP_URL + "?Action=" + action + "&UserID=" + who.userId);
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static String payPass(Store.Account who) {
        return Store.encryptionPs(PAY, who.uid);
    }

    /** Publishes an order of 英雄联盟 (price 100, deposits 10 + 5) through LevelOrderAdd; the stored order. */
    static Order publish(Store.Account who, String title) throws Exception {
        return publish(who, title, ZONE_SERVER);
    }

    static Order publish(Store.Account who, String title, String zoneServer) throws Exception {
        String actors = Base64.getEncoder().encodeToString("acc01|*|pw01|*|角色|*||*|要求".getBytes(StandardCharsets.UTF_8));
        JsonObject answer = call(who, "LevelOrderAdd", "ZoneServerID", zoneServer, "Title", title, "Price", "100",
                "TimeLimit", "24", "Ensure1", "10", "Ensure2", "5", "PayPass", payPass(who), "Groups", "PUBLIC",
                "Actors", actors, "QQ", "10001", "Mobile", "13900000000", "GameMobile", "13911112222");
        assertTrue(answer.toString(), answer.get("Result").getAsInt() == 1);
        return server.store.orders.get(server.store.orders.size() - 1);
    }

    /** The taker takes the order through LevelOrderAccept. */
    static Order accept(Order o, Store.Account taker) throws Exception {
        JsonObject answer = call(taker, "LevelOrderAccept", "ODSerialNo", o.serialNo, "Stamp", "" + o.stamp,
                "PayPass", payPass(taker));
        assertTrue(answer.toString(), answer.get("Result").getAsInt() == 1);
        return o;
    }

    /** Signs in, starts the app and opens its order tab; the tab's fragment once its first page is there. */
    static OrderManagerFragment orderTab(Store.Account who) {
        pause();
        signIn(who.mobile, PASS);
        MainActivity main = startApp();
        click(main.findViewById(R.id.tv_tab_order));
        waitUntil("the order tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab_order") != null);
        OrderManagerFragment tab = (OrderManagerFragment) main.getSupportFragmentManager().findFragmentByTag("tab_order");
        waitUntil("its first list", () -> page(tab) != null);
        return tab;
    }

    /** The list fragment that the order tab shows: the one of its current segment (0 我接手的, 1 我发布的). */
    static Fragment page(OrderManagerFragment tab) {
        return page(tab.getChildFragmentManager(), tab.getView());
    }

    static Fragment page(android.support.v4.app.FragmentManager fm, View screen) {
        int current = ((com.flyco.tablayout.SegmentTabLayout) screen.findViewById(R.id.tab)).getCurrentTab();
        List<Fragment> children = fm.getFragments();
        for (Fragment f : children == null ? java.util.Collections.<Fragment>emptyList() : children) {
            if ((current == 0 ? f instanceof OrderInHandFragment : f instanceof OrderReleaseFragment)
                    && f.isVisible() && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<LevelOrderList.LevelOrderListBean> rows(Fragment page) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycleview);
        return ((MySimpleStateRvAdapter<LevelOrderList.LevelOrderListBean>) list.getAdapter()).getLists();
    }

    static boolean shows(Fragment page, Order o) {
        for (LevelOrderList.LevelOrderListBean b : rows(page)) {
            if (b.getSerialNo().equals(o.serialNo)) {
                return true;
            }
        }
        return false;
    }

    /** The row view of an order in a list page. */
    static View row(Fragment page, Order o) {
        waitUntil("the row of " + o.serialNo, () -> shows(page, o));
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycleview);
        List<LevelOrderList.LevelOrderListBean> rows = rows(page);
        int position = 0;
        while (!rows.get(position).getSerialNo().equals(o.serialNo)) {
            position++;
        }
        int at = position;
        list.scrollToPosition(at);
        waitUntil("the row on screen", () -> list.findViewHolderForAdapterPosition(at) != null);
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    /** Opens the order's details from its row in the order tab. */
    static OrderDetailsActivity details(OrderManagerFragment tab, Order o) {
        click(row(page(tab), o).findViewById(R.id.rl));
        return next(tab.getActivity(), OrderDetailsActivity.class);
    }

    /** Signs the publisher in and opens the order's details from the tab 我发布的. */
    static OrderDetailsActivity publishedDetails(Store.Account publisher, Order o) {
        OrderManagerFragment tab = orderTab(publisher);
        segment(tab.getView().findViewById(R.id.tab), 1);
        waitUntil("the published list", () -> page(tab) instanceof OrderReleaseFragment && shows(page(tab), o));
        return details(tab, o);
    }

    static OrderDetailsFragment detailsPage(OrderDetailsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderDetailsFragment) {
                View v = f.getView();
                waitUntil("the details", () -> v.findViewById(R.id.tv_order_state).isShown()
                        && text(v, R.id.tv_details_number).length() > 0);
                return (OrderDetailsFragment) f;
            }
        }
        throw new AssertionError("no details page");
    }

    /** Presses the action button that reads label, types input (if any) into its dialog and confirms. */
    static void act(OrderDetailsActivity activity, String label, String input) {
        press(activity, label);
        confirm(activity, OrderDetailsFragment.class.getName(), input);
    }

    /** Presses the action button that reads label. */
    static void press(OrderDetailsActivity activity, String label) {
        View v = detailsPage(activity).getView();
        View button = null;
        for (int id : new int[]{R.id.tv_state1, R.id.tv_state2, R.id.tv_state3}) {
            if (v.findViewById(id).isShown() && text(v, id).equals(label)) {
                button = v.findViewById(id);
            }
        }
        assertTrue("no button " + label + " among " + buttons(v), button != null);
        click(button);
    }

    /** The labels of the action buttons shown. */
    static String buttons(View details) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.tv_state1, R.id.tv_state2, R.id.tv_state3}) {
            if (details.findViewById(id).isShown()) {
                b.append(b.length() == 0 ? "" : ",").append(text(details, id));
            }
        }
        return b.toString();
    }

    /** Types input into the shown RechargeDialog of that tag (when input is not null) and confirms it. */
    static void confirm(FragmentActivity activity, String tag, String input) {
        waitUntil("the dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
        if (input != null) {
            ((EditText) dialog.findViewById(R.id.et_paypass)).setText(input);
        }
        click(dialog.findViewById(R.id.tv_recharge));
    }

    /** Clicks as a user does: xUtils drops an @Event click that comes within 300 ms of the one before. */
    static void click(View v) {
        pause();
        v.performClick();
    }

    /** Lets xUtils' 300 ms guard against quick clicks pass (the login button of signIn is one too). */
    static void pause() {
        pause(350);
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks the segment of a SegmentTabLayout. */
    static void segment(View tabs, int index) {
        ((ViewGroup) tabs).getChildAt(index).performClick();
    }

    /** The text of the latest toast (ToastUtils shows it in its own view). */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), R.id.tv_toast);
    }

    /** Whether a toast with this text was shown (screens of earlier tests may toast after it). */
    static boolean toasted(String message) {
        for (android.widget.Toast t : org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (message.equals(text(t.getView(), R.id.tv_toast))) {
                return true;
            }
        }
        return false;
    }
}
