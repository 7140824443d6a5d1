/*
 * Goes from taking an order in the hall through to the order management screen. It signs the taker
 * in and opens an order from the hall list to take it, which needs the pay password. It then
 * checks that OrderManagerActivity lists both that order and the one taken earlier, and that its
 * search and its 我发布的 segment behave like the order tab's. The static page helper finds the page
 * shown inside the activity.
 */
package io.dcloud.H57C07C86.myorders;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.SearchActivity;
import io.dcloud.H57C07C86.activity.order.OrderDetails;
import io.dcloud.H57C07C86.activity.order.OrderManagerActivity;
import io.dcloud.H57C07C86.activity.order.fragment.OrderReleaseFragment;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.OrderListBean;
import io.dcloud.H57C07C86.fragment.FirstTabManagerFragment;
import io.dcloud.H57C07C86.view.RechargeDialog;

import org.junit.Test;

import server.Order;
import server.Store;

import static org.junit.Assert.assertEquals;

public class OrderManagerActivityTest extends MyOrdersBase {

    /** After taking an order in the hall the app opens the order management screen on 我接手的. */
    @Test
    public void takingAnOrderOpensTheManagementScreenWithIt() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        // Taken before the app starts, so the manager must list an order it did not just take, and
        // the search below has a title of its own to find.
        Order before = accept(publish(publisher, "1071100", "黄金1-黄金3 早先的", 100, "PUBLIC"), taker);
        Order o = publish(publisher, "1071100", "黄金1-黄金3 大厅的", 100, "PUBLIC");
        signIn(taker.mobile, PASS);
        MainActivity main = startApp();
        FirstTabManagerFragment home = (FirstTabManagerFragment) main.getSupportFragmentManager().findFragmentByTag("tab_home");
        waitUntil("the hall", () -> home.homeFragment != null && home.homeFragment.getView() != null);
        RecyclerView hall = (RecyclerView) home.homeFragment.getView().findViewById(R.id.recycleview);
        @SuppressWarnings("unchecked")
        MySimpleStateRvAdapter<OrderListBean.LevelOrderListBean> rows = (MySimpleStateRvAdapter<OrderListBean.LevelOrderListBean>) hall.getAdapter();
        // getHeaderSize offsets the first order's adapter position past the hall's headers. The
        // wait also needs that holder bound before it is clicked.
        waitUntil("the order in the hall", () -> rows.getLists().size() > 0 && rows.getLists().get(0).getSerialNo().equals(o.serialNo)
                && hall.findViewHolderForAdapterPosition(rows.getHeaderSize()) != null);
        click(hall.findViewHolderForAdapterPosition(rows.getHeaderSize()).itemView.findViewById(R.id.rl));
        OrderDetails details = next(main, OrderDetails.class);
        click(details.findViewById(R.id.tv_take_order));
        // Taking the order asks for the pay password in a RechargeDialog.
        confirm(details, RechargeDialog.class.getName(), PAY);

        OrderManagerActivity manager = next(details, OrderManagerActivity.class);
        waitUntil("the taken orders", () -> page(manager) != null && shows(page(manager), o) && shows(page(manager), before));
        assertEquals("正在代练", text(row(page(manager), o), R.id.tv_state));

        // its search, like the order tab's
        click(manager.findViewById(R.id.ll_right));
        SearchActivity search = next(manager, SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("早先");
        click(search.findViewById(R.id.tv_right));
        waitUntil("the found order", () -> rows(page(manager)).size() == 1 && shows(page(manager), before));

        // 我发布的: the taker published nothing
        int asked = server.calls("LevelOrderMyList");
        segment(manager.findViewById(R.id.tab), 1);
        waitUntil("the published list", () -> page(manager) instanceof OrderReleaseFragment
                && server.calls("LevelOrderMyList") >= asked + 2 && rows(page(manager)).isEmpty());
    }

    /**
     * Searches the activity's fragment manager and its window's view tree for the page now shown.
     */
    static Fragment page(OrderManagerActivity manager) {
        return page(manager.getSupportFragmentManager(), manager.getWindow().getDecorView());
    }
}
