/*
 * Drives the order tab of the app against the test server. Each test builds orders through server
 * calls for a publisher and a taker account, then opens the tab as one of them and checks the rows
 * its list page shows. The first page lists the orders the account took. Choosing segment 1 swaps
 * in an OrderReleaseFragment that lists the orders it published. Checks after a click or a load
 * are polled through waitUntil rather than asserted once, because the lists fill only after their
 * requests answer.
 */
package io.dcloud.H57C07C86.myorders;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.SearchActivity;
import io.dcloud.H57C07C86.activity.order.OrderTabsActivity;
import io.dcloud.H57C07C86.activity.order.fragment.OrderReleaseFragment;
import io.dcloud.H57C07C86.fragment.OrderManagerFragment;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;

import server.Order;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Gets its account, order and view helpers from MyOrdersBase, since every helper here is called
 * without a qualifier.
 */
public class OrderListsTest extends MyOrdersBase {

    @Test
    public void takenOrdersShowTheirStatusAndFollowTheFiltersAndTheSearch() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        // Both orders are taken by the same account, so both belong in the taker's list, while the
        // untaken one made next must stay out of it.
        Order playing = accept(publish(publisher, "黄金1-黄金3 甲单"), taker);
        Order waiting = accept(publish(publisher, "黄金1-黄金3 乙单"), taker);
        Order open = publish(publisher, "无人接的单");
        call(taker, "LevelOrderOver", "ODSerialNo", waiting.serialNo, "Flag", "0");

        // page(tab) is the first page, the 我接手的 list, which is why it holds the taken orders and
        // not the open one.
        OrderManagerFragment tab = orderTab(taker);
        Fragment page = page(tab);
        View row = row(page, playing);
        assertEquals("正在代练", text(row, R.id.tv_state));
        assertEquals("发单人：" + publisher.nickName, text(row, R.id.tv_name));
        assertEquals("等待验收", text(row(page, waiting), R.id.tv_state));
        assertFalse(shows(page, open));

        // the 等待验收 filter; choosing the tab again clears it
        click(page.getView().findViewById(R.id.order_tv3));
        // The filter must leave exactly one row, the order that asked for acceptance.
        waitUntil("the waiting orders", () -> rows(page).size() == 1 && shows(page, waiting));
        // Segment 0 is the tab already shown. Choosing it again must bring both taken orders back,
        // the open one still excluded.
        segment(tab.getView().findViewById(R.id.tab), 0);
        waitUntil("all taken orders", () -> rows(page).size() == 2);

        // the search from the title bar finds by a word of the title
        click(tab.getView().findViewById(R.id.ll_right));
        SearchActivity search = next(tab.getActivity(), SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("甲单");
        // The search results land in the tab's own page and not in the search screen. "甲单" appears
        // only in the first order's title, so one row remains.
        click(search.findViewById(R.id.tv_right));
        waitUntil("the found order", () -> rows(page).size() == 1 && shows(page, playing));
    }

    @Test
    public void publishedOrdersShowTheTakerAndEndWithTheFinishedOnes() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        // Builds a settled order: the taker asks to finish with Flag 0, and the publisher confirms
        // with Flag 1 and the pay password. A Result of 1 is taken as success.
        Order settled = accept(publish(publisher, "黄金1-黄金3 已完"), taker);
        call(taker, "LevelOrderOver", "ODSerialNo", settled.serialNo, "Flag", "0");
        assertEquals(1, call(publisher, "LevelOrderOver", "ODSerialNo", settled.serialNo, "Flag", "1",
                "PayPass", payPass(publisher)).get("Result").getAsInt());
        Order taken = accept(publish(publisher, "黄金1-黄金3 在打"), taker);
        Order open = publish(publisher, "黄金1-黄金3 待接");

        OrderManagerFragment tab = orderTab(publisher);
        // The first page is kept so the test can check that it is hidden once the other segment is
        // shown.
        Fragment inHand = page(tab);
        segment(tab.getView().findViewById(R.id.tab), 1);
        waitUntil("the published list", () -> page(tab) instanceof OrderReleaseFragment && shows(page(tab), settled));
        assertFalse("我接手的 still shows under 我发布的", inHand.isVisible());
        Fragment page = page(tab);
        assertEquals("未接手", text(row(page, open), R.id.tv_state));
        assertEquals("接单人：" + taker.nickName, text(row(page, taken), R.id.tv_name));
        assertEquals("已结算", text(row(page, settled), R.id.tv_state));
        // the unfinished ones first, newest first; then the finished ones
        assertEquals(open.serialNo, rows(page).get(0).getSerialNo());
        assertEquals(taken.serialNo, rows(page).get(1).getSerialNo());
        assertEquals(settled.serialNo, rows(page).get(2).getSerialNo());
        assertEquals("99", rows(page).get(2).getOverdays());
    }

    @Test
    public void loadingMoreBringsTheEleventhOrderOfBothLists() throws Exception {
        // Each account both publishes and takes 11 orders. At the 100 that a publish freezes in
        // PublisherActionsTest, 11 orders tie up 1100, more than a 1000 balance would cover.
        Store.Account other = account(2000);
        Store.Account me = account(2000);
        // Eleven of each is one more than the first page of 10, so exactly one row can arrive
        // through loading more.
        for (int i = 1; i <= 11; i++) {
            accept(publish(other, "黄金1-黄金3 接手" + i), me);
            publish(me, "黄金1-黄金3 发布" + i);
        }

        OrderManagerFragment tab = orderTab(me);
        Fragment taken = page(tab);
        waitUntil("the first page", () -> rows(taken).size() == 10);
        ((BGARefreshLayout) taken.getView().findViewById(R.id.bgarefreshlayout)).beginLoadingMore();
        waitUntil("the eleventh taken order", () -> rows(taken).size() == 11);

        segment(tab.getView().findViewById(R.id.tab), 1);
        // The published list starts on its own first page of 10, separate from the taken list's
        // paging.
        waitUntil("the published list", () -> page(tab) instanceof OrderReleaseFragment && rows(page(tab)).size() == 10);
        Fragment published = page(tab);
        ((BGARefreshLayout) published.getView().findViewById(R.id.bgarefreshlayout)).beginLoadingMore();
        waitUntil("the eleventh published order", () -> rows(published).size() == 11);
    }

    @Test
    public void theStatusPageCountsTheTakenOrdersAndFiltersByTheChosenOne() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        Order playing = accept(publish(publisher, "黄金1-黄金3 在打"), taker);
        Order abnormal = accept(publish(publisher, "黄金1-黄金3 异常"), taker);
        Order cancelling = accept(publish(publisher, "黄金1-黄金3 撤销"), taker);
        // Reports the second order abnormal and has the taker ask to cancel the third, leaving one
        // order in each of three statuses.
        call(taker, "LevelOrderAbnormal", "ODSerialNo", abnormal.serialNo, "Reason", "掉线", "Flag", "1");
        call(taker, "LevelOrderCancel", "ODSerialNo", cancelling.serialNo, "Flag", "0", "PayLevelBal", "50",
                "RepEnsureBal", "0", "Comment", "不打了", "PayPass", payPass(taker));

        OrderManagerFragment tab = orderTab(taker);
        Fragment page = page(tab);
        waitUntil("the taken orders", () -> rows(page).size() == 3);
        // This control opens OrderTabsActivity, the per-status count screen for the taken orders.
        click(page.getView().findViewById(R.id.ll_screen_add));
        OrderTabsActivity tabs = next(tab.getActivity(), OrderTabsActivity.class);
        RecyclerView top = (RecyclerView) tabs.findViewById(R.id.recycleview_top);
        // Waits for all six items and for the last holder to be bound, so that every label can be
        // read in the loop below.
        waitUntil("the counts", () -> top.getAdapter().getItemCount() == 6 && top.findViewHolderForAdapterPosition(5) != null);
        String[] shown = new String[6];
        for (int i = 0; i < 6; i++) {
            shown[i] = text(top.findViewHolderForAdapterPosition(i).itemView, R.id.tv_content);
        }
        // Each of the three orders is counted once under its own status, and the other three
        // statuses read 0.
        assertEquals("正在代练(1) 等待验收(0) 订单异常(1) 锁定订单(0) 协商撤销中(1) 客服介入中(0)", String.join(" ", shown));

        // Position 4 is 协商撤销中 in the order joined above (0 正在代练 … 4 协商撤销中). Choosing it filters
        // the tab's page, not the count screen.
        click(top.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_content));
        waitUntil("the cancelling order", () -> rows(page).size() == 1 && shows(page, cancelling));
        assertEquals("协商撤销中", text(row(page, cancelling), R.id.tv_state));
    }
}
