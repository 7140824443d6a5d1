package io.dcloud.H57C07C86.myorders;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

import java.util.List;

import org.junit.After;

import server.Order;
import server.Store;

import static org.junit.Assert.assertTrue;

/**
 * What the order-management tests share: orders of 英雄联盟 (accounts, publishing and taking are AppTestBase's),
 * and the way from the main screen's order tab to an order's details.
 */
public abstract class MyOrdersBase extends AppTestBase {
    /** 英雄联盟 / 电信区 / 艾欧尼亚 in games.json. */
    static final String ZONE_SERVER = "1001100";

    /**
     * Lets the requests still under way reach the screens of this test: answered in the next test, they would
     * find that test's fresh (empty) database. (AppTestBase then takes the screens away.)
     */
    @After
    public void settle() {
        // The end time is fixed once, so the wait lasts a full second however often waitUntil
        // checks.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("a second", () -> System.currentTimeMillis() >= end);
    }

    /** Publishes an order of 英雄联盟 (price 100, public) through LevelOrderAdd; the stored order. */
    static Order publish(Store.Account who, String title) throws Exception {
        // The price of 100 is what the cancel limit of 0 to 100 and the balances in CancelTest
        // rest on.
        return publish(who, ZONE_SERVER, title, 100, "PUBLIC");
    }

    /** Signs in, starts the app and opens its order tab; the tab's fragment once its first page is there. */
    static OrderManagerFragment orderTab(Store.Account who) {
        signIn(who.mobile, PASS);
        MainActivity main = startApp();
        click(main.findViewById(R.id.tv_tab_order));
        // The tab fragment only exists after the click, so it is looked up by tag only once it is
        // there.
        waitUntil("the order tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab_order") != null);
        OrderManagerFragment tab = (OrderManagerFragment) main.getSupportFragmentManager().findFragmentByTag("tab_order");
        // The tab alone is not enough: its current list must be shown before callers read rows.
        waitUntil("its first list", () -> page(tab) != null);
        return tab;
    }

    /** The list fragment that the order tab shows: the one of its current segment (0 我接手的, 1 我发布的). */
    static Fragment page(OrderManagerFragment tab) {
        return page(tab.getChildFragmentManager(), tab.getView());
    }

    static Fragment page(android.support.v4.app.FragmentManager fm, View screen) {
        // The list is chosen by the selected segment, not by which fragments exist. Both lists can
        // be attached at once, one of them hidden.
        int current = ((com.flyco.tablayout.SegmentTabLayout) screen.findViewById(R.id.tab)).getCurrentTab();
        List<Fragment> children = fm.getFragments();
        // A manager with no fragments yet may give null, which is treated as an empty list.
        for (Fragment f : children == null ? java.util.Collections.<Fragment>emptyList() : children) {
            if ((current == 0 ? f instanceof OrderInHandFragment : f instanceof OrderReleaseFragment)
                    && f.isVisible() && f.getView() != null) {
                return f;
            }
        }
        // The result is null while the segment's list is not shown yet. Callers wait until it is
        // not null.
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<LevelOrderList.LevelOrderListBean> rows(Fragment page) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycleview);
        // This reads the adapter's data, so the size counts every loaded order, whether laid out
        // or not.
        return ((MySimpleStateRvAdapter<LevelOrderList.LevelOrderListBean>) list.getAdapter()).getLists();
    }

    static boolean shows(Fragment page, Order o) {
        for (LevelOrderList.LevelOrderListBean b : rows(page)) {
            // The serial number is the key shared by the stored Order and the list bean.
            if (b.getSerialNo().equals(o.serialNo)) {
                return true;
            }
        }
        return false;
    }

    /** The row view of an order in a list page. */
    static View row(Fragment page, Order o) {
        // Waiting first means the loop below always finds the order and never runs past the end of
        // the list.
        waitUntil("the row of " + o.serialNo, () -> shows(page, o));
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycleview);
        List<LevelOrderList.LevelOrderListBean> rows = rows(page);
        int position = 0;
        while (!rows.get(position).getSerialNo().equals(o.serialNo)) {
            position++;
        }
        return row(list, position);
    }

    /** Opens the order's details from its row in the order tab. */
    static OrderDetailsActivity details(OrderManagerFragment tab, Order o) {
        click(row(page(tab), o).findViewById(R.id.rl));
        return next(tab.getActivity(), OrderDetailsActivity.class);
    }

    /** Signs the publisher in and opens the order's details from the tab 我发布的. */
    public static OrderDetailsActivity publishedDetails(Store.Account publisher, Order o) {
        OrderManagerFragment tab = orderTab(publisher);
        segment(tab.getView().findViewById(R.id.tab), 1);
        // Both conditions are needed: the switch to 我发布的 has happened, and that list has loaded
        // this order.
        waitUntil("the published list", () -> page(tab) instanceof OrderReleaseFragment && shows(page(tab), o));
        return details(tab, o);
    }

    static OrderDetailsFragment detailsPage(OrderDetailsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderDetailsFragment) {
                View v = f.getView();
                // The wait checks the order number as well as the state, so the details have been
                // filled in, not just laid out.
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
            // Only shown buttons count. If several match, the last one found is pressed.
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
                // The labels are joined by commas in the order state1, state2, state3, e.g.
                // 同意撤销,仲裁客服介入,锁定账号. Hidden buttons leave no gap, and none gives an empty string.
                b.append(b.length() == 0 ? "" : ",").append(text(details, id));
            }
        }
        return b.toString();
    }

    /** Types input into the shown RechargeDialog of that tag (when input is not null) and confirms it. */
    static void confirm(FragmentActivity activity, String tag, String input) {
        // The fragment can be found by its tag before its dialog exists, so the wait checks both.
        waitUntil("the dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
        // A null input leaves the field as it is, for dialogs that only ask for a confirm.
        if (input != null) {
            ((EditText) dialog.findViewById(R.id.et_paypass)).setText(input);
        }
        click(dialog.findViewById(R.id.tv_recharge));
    }

    /** Clicks the segment of a SegmentTabLayout. */
    static void segment(View tabs, int index) {
        ((ViewGroup) tabs).getChildAt(index).performClick();
    }
}
