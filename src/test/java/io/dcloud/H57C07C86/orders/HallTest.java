/*
 * Checks the home tab's order hall against the server store. It covers paging, pull-to-refresh and
 * load-more, the game drawer's counts, the notice strip and the sparring tab. It also covers price
 * sort and filter, search history and the curated list. Orders are published into the store, the
 * app is started, and each test waits on the list adapter's rows through rows, item and serials
 * before asserting. count recomputes the expected number of open orders straight from the store,
 * so the assertions hold whatever other open orders it holds. One test edits the shared notice
 * data and restores it in a finally block, since other tests read the same first banner.
 */
package io.dcloud.H57C07C86.orders;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.AddActivity;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.ScreenActivity;
import io.dcloud.H57C07C86.activity.SearchActivity;
import io.dcloud.H57C07C86.activity.order.OptimizationActivity;
import io.dcloud.H57C07C86.activity.order.OrderDetails;
import io.dcloud.H57C07C86.entity.MenuBean;
import io.dcloud.H57C07C86.entity.OrderListBean;
import io.dcloud.H57C07C86.fragment.FirstTabManagerFragment;
import io.dcloud.H57C07C86.view.RechargeDialog;
import io.dcloud.H57C07C86.wight.LineWrapLayout;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;

import server.Order;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HallTest extends HallSupport {

    @Test
    public void homeTabListsOpenOrdersInPagesRefreshesAndLoadsMore() throws Exception {
        Store.Account publisher = account(5000);
        // 21 orders are one more than the first page of 20, so a second page must exist.
        for (int i = 0; i < 21; i++) {
            publish(publisher, "1071200", "代练 黄金1 0星-钻石5 1星 第" + i + "单", 30, "PUBLIC");
        }
        // count is read after publishing, so it includes these 21 plus any open order the store
        // already held for this channel and game.
        int open = count(1, 107);
        MainActivity main = startApp();
        FirstTabManagerFragment tab = homeTab(main);
        View home = tab.homeFragment.getView();
        waitUntil("the first page", () -> rows(home, R.id.recycleview).size() == 20);
        // the notice strip shows the first home banner of ADList
        assertEquals(server.store.site.getAsJsonArray("AD1").get(0).getAsJsonObject().get("Title").getAsString(),
                text(home, R.id.tv_marquee));

        // pull down: the list starts again from page 1, newest first, with the order published meanwhile
        Order fresh = publish(publisher, "1071200", "代练 铂金3 0星-钻石5 1星 新单", 40, "PUBLIC");
        BGARefreshLayout refresh = (BGARefreshLayout) home.findViewById(R.id.bgarefreshlayout);
        // Calling beginRefreshing directly takes the place of the pull-down gesture.
        refresh.beginRefreshing();
        // The fresh order must now be row 0, which shows the reload puts the newest first.
        waitUntil("the refreshed list", () -> fresh.serialNo.equals(item(home, 0).getSerialNo()));
        assertEquals(20, rows(home, R.id.recycleview).size());
        // The header text is reached by position, as child 1 of the refresh layout's first child,
        // so a different header layout breaks this lookup.
        TextView header = (TextView) ((ViewGroup) refresh.getChildAt(0)).getChildAt(1);
        // The count now includes the fresh order, hence open + 1.
        assertTrue(header.getText().toString(), header.getText().toString().startsWith("现有" + (open + 1) + "个订单"));

        // pulling up loads the next page
        refresh.beginLoadingMore();
        // Two pages hold at most 40 rows. With open at 21, the list would reach 22 once the next
        // page loads.
        waitUntil("the second page", () -> rows(home, R.id.recycleview).size() == Math.min(40, open + 1));

        // the game drawer counts the open orders per game; choosing one lists its orders (no curated list there)
        Order otherGame = publish(publisher, "1211100", "A车 段位5-8", 60, "PUBLIC");
        main.openDrawerClick.openDrawer();
        View drawer = main.findViewById(R.id.drawer_layout);
        // Drawer row 2 must match the store's open count for game 121. Row 0 must match that for
        // 107, which now includes the fresh order.
        waitUntil("the counts", () -> ((MenuBean) rows(drawer, R.id.rv_menu).get(2)).getNums() == count(1, 121));
        assertEquals(open + 1, ((MenuBean) rows(drawer, R.id.rv_menu).get(0)).getNums());
        clickRow(drawer, R.id.rv_menu, R.id.item_menu, (MenuBean m) -> m.getName().equals("QQ飞车"));
        // Choosing the game swaps the list: the other game's order appears and the fresh order is
        // gone.
        waitUntil("the game's orders", () -> serials(home).contains(otherGame.serialNo) && !serials(home).contains(fresh.serialNo));
        assertEquals(View.GONE, home.findViewById(R.id.tv_optimization).getVisibility());
        // The chosen game carries over to later tests, so the hall is set back to 王者荣耀.
        clickRow(drawer, R.id.rv_menu, R.id.item_menu, (MenuBean m) -> m.getName().equals("王者荣耀"));
        waitUntil("back to 王者荣耀", () -> serials(home).contains(fresh.serialNo));
    }

    @Test
    public void sparringTabListsSparringOrdersAndTheNoticeOpens() throws Exception {
        Store.Account publisher = account(5000);
        // PARTNER orders belong to the sparring tab and PUBLIC ones to the home list, as the
        // assertions below check.
        Order sparring = publish(publisher, "1071200", "陪练 黄金1 0星-铂金4 1星", 40, "PARTNER");
        Order boosting = publish(publisher, "1071200", "代练 黄金1 0星-铂金4 1星", 40, "PUBLIC");
        Store.Account player = account(100);
        signIn(player.mobile, PASS);
        MainActivity main = startApp();
        FirstTabManagerFragment tab = homeTab(main);
        View home = tab.homeFragment.getView();
        // the notice (first home banner of ADList) has a text only: it opens in AddActivity; closing folds the strip
        JsonObject notice = server.store.site.getAsJsonArray("AD1").get(0).getAsJsonObject();
        waitUntil("the notice", () -> notice.get("Title").getAsString().equals(text(home, R.id.tv_marquee)));
        click(home.findViewById(R.id.tv_marquee));
        AddActivity add = next(main, AddActivity.class);
        // The body is HTML, and the page shows its rendered text, so both sides are compared as
        // plain strings.
        assertEquals(Html.fromHtml(notice.get("Body").getAsString()).toString(), text(add.getWindow().getDecorView(), R.id.tv_body));
        click(home.findViewById(R.id.iv_delete));
        // iv_delete folds the whole hmenu strip, not just the marquee text.
        waitUntil("the folded notice", () -> home.findViewById(R.id.hmenu).getVisibility() == View.GONE);

        // The tab bar's second child is the sparring tab.
        click(((ViewGroup) tab.getView().findViewById(R.id.tab)).getChildAt(1));
        waitUntil("the sparring page", () -> tab.sparringFragment.getView() != null);
        View page = tab.sparringFragment.getView();
        waitUntil("the sparring orders", () -> serials(page).contains(sparring.serialNo));
        assertFalse(serials(page).contains(boosting.serialNo));
        // a sparring order needs the taker to be a certified partner of its game
        clickRow(page, R.id.recycleview, R.id.rl, (OrderListBean.LevelOrderListBean o) -> o.getSerialNo().equals(sparring.serialNo));
        OrderDetails details = next(main, OrderDetails.class);
        assertEquals("订单要求", text(details.getWindow().getDecorView(), R.id.tv_ispub_title));
        click(details.findViewById(R.id.tv_take_order));
        // A taker who is not a certified partner gets a RechargeDialog whose action reads 去认证.
        assertEquals("去认证", text(dialog(details, RechargeDialog.class).getView(), R.id.tv_recharge));
    }

    @Test
    public void aNoticeWithOnlyATitleOpensNothingWhenTapped() throws Exception {
        JsonArray notices = server.store.site.getAsJsonArray("AD1");
        JsonObject first = notices.get(0).getAsJsonObject();
        JsonObject titleOnly = new JsonObject();
        titleOnly.addProperty("Title", "今晚维护，暂停接单");
        // Replacing the first entry of the shared AD1 array gives a notice with a title but no
        // body.
        notices.set(0, titleOnly);
        try {
            MainActivity main = startApp();
            View home = homeTab(main).homeFragment.getView();
            waitUntil("the notice", () -> "今晚维护，暂停接单".equals(text(home, R.id.tv_marquee)));
            click(home.findViewById(R.id.tv_marquee));
            // The condition holds at once, so waitUntil returns before the check that no activity
            // was started.
            waitUntil("a moment", () -> true);
            assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        } finally {
            // AD1 is shared server data that other tests read, so the original first notice is put
            // back even if an assertion fails.
            notices.set(0, first);
        }
    }

    @Test
    public void filterKeepsOnlyOrdersOfThePriceAndTiersChosen() throws Exception {
        Store.Account publisher = account(5000);
        // Price 1 is outside 51-100, and the third order's tiers are outside 白银 to 黄金, so only
        // wanted survives the filter.
        Order cheap = publish(publisher, "1071200", "代练 白银2 1星-黄金4 1星 便宜", 1, "PUBLIC");
        Order wanted = publish(publisher, "1071200", "代练 白银2 1星-黄金4 1星 合适", 80, "PUBLIC");
        Order otherTiers = publish(publisher, "1071200", "代练 铂金3 0星-星耀5 1星", 80, "PUBLIC");
        MainActivity main = startApp();
        View home = homeTab(main).homeFragment.getView();
        waitUntil("the list", () -> rows(home, R.id.recycleview).size() > 0);

        // sorting by price, lowest first
        click(home.findViewById(R.id.ll3));
        click(home.findViewById(R.id.tv_price_rise));
        // The label 价格 confirms the sort took effect, and cheap, at price 1, must lead.
        waitUntil("the sorted list", () -> "价格".equals(text(home, R.id.tv3)) && serials(home).indexOf(cheap.serialNo) == 0);
        for (int i = 1; i < rows(home, R.id.recycleview).size(); i++) {
            // Prices arrive as strings and are compared as integers, so a non-numeric price fails
            // with a NumberFormatException.
            assertTrue(Integer.parseInt(item(home, i - 1).getPrice()) <= Integer.parseInt(item(home, i).getPrice()));
        }

        click(home.findViewById(R.id.tv4));
        ScreenActivity screen = next(main, ScreenActivity.class);
        waitUntil("the choices", () -> ((RecyclerView) screen.findViewById(R.id.recycler3)).getAdapter() != null);
        // These choice lists hold plain strings, so each row test is equality with the label.
        clickRow(screen.getWindow().getDecorView(), R.id.recycler1, R.id.item, "51-100元"::equals);
        clickRow(screen.getWindow().getDecorView(), R.id.recycler2, R.id.item, "白银"::equals);
        clickRow(screen.getWindow().getDecorView(), R.id.recycler3, R.id.item, "黄金"::equals);
        click(screen.findViewById(R.id.tv_complete));

        waitUntil("the filtered list", () -> serials(home).contains(wanted.serialNo) && !serials(home).contains(otherTiers.serialNo));
        assertFalse(serials(home).contains(cheap.serialNo));
        for (Object row : rows(home, R.id.recycleview)) {
            int price = Integer.parseInt(((OrderListBean.LevelOrderListBean) row).getPrice());
            // Both bounds of 51-100元 are inclusive.
            assertTrue(price >= 51 && price <= 100);
        }
        // tv4 reads 已筛选 once a filter is applied.
        assertEquals("已筛选", text(home, R.id.tv4));
    }

    @Test
    public void searchListsMatchingOrdersAndKeepsAHistoryThatClears() throws Exception {
        Store.Account publisher = account(5000);
        Order found = publish(publisher, "1071200", "代练 黄金1 0星-钻石5 1星 找我", 30, "PUBLIC");
        MainActivity main = startApp();
        FirstTabManagerFragment tab = homeTab(main);
        View home = tab.homeFragment.getView();
        waitUntil("the list", () -> rows(home, R.id.recycleview).size() > 0);

        click(tab.getView().findViewById(R.id.et_search));
        SearchActivity search = next(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("找我");
        click(search.findViewById(R.id.tv_right));
        // The search must return exactly one row, the found order.
        waitUntil("the search result", () -> serials(home).size() == 1 && serials(home).contains(found.serialNo));

        // the keyword is kept: the next search shows it, and clearing removes it
        click(tab.getView().findViewById(R.id.et_search));
        SearchActivity again = next(main, SearchActivity.class);
        LineWrapLayout history = (LineWrapLayout) again.findViewById(R.id.linewraplayout);
        // The newest keyword is the last child of the history layout.
        assertEquals("找我", ((TextView) history.getChildAt(history.getChildCount() - 1)).getText().toString());
        click(again.findViewById(R.id.ll_search_clear));
        // Clearing empties the open layout at once. The fresh SearchActivity below shows the
        // history stays cleared.
        assertEquals(0, history.getChildCount());
        click(tab.getView().findViewById(R.id.et_search));
        assertEquals(0, ((ViewGroup) next(main, SearchActivity.class).findViewById(R.id.linewraplayout)).getChildCount());
    }

    @Test
    public void curatedListShowsOrdersAtTheRecommendedPriceThenTheExpiredOnes() throws Exception {
        Store.Account publisher = account(5000);
        // Price 300 is shown in the curated list and price 1 is not. expired has the same price
        // but is moved to IN_PROGRESS directly in the store.
        Order curated = publish(publisher, "1071200", "黄金1 0星-钻石5 1星", 300, "PUBLIC");
        Order belowPrice = publish(publisher, "1071200", "黄金1 0星-钻石5 1星", 1, "PUBLIC");
        Order expired = publish(publisher, "1071200", "黄金1 0星-钻石5 1星", 300, "PUBLIC");
        expired.status = Order.IN_PROGRESS;
        MainActivity main = startApp();
        View home = homeTab(main).homeFragment.getView();
        click(home.findViewById(R.id.tv_optimization));
        OptimizationActivity curatedList = next(main, OptimizationActivity.class);
        View page = curatedList.getWindow().getDecorView();
        waitUntil("the expired rows", () -> serials(page).contains(expired.serialNo));
        List<String> shown = serials(page);
        // The curated order must be listed and must come before the expired one.
        assertTrue(shown.indexOf(curated.serialNo) >= 0 && shown.indexOf(curated.serialNo) < shown.indexOf(expired.serialNo));
        assertFalse(shown.contains(belowPrice.serialNo));
        assertEquals("王者荣耀优选", text(page, R.id.tv_title));
        // an expired row does not open
        int checks = server.calls("LevelOrderCheck");
        clickRow(page, R.id.recycleview, R.id.rl, (OrderListBean.LevelOrderListBean o) -> o.getSerialNo().equals(expired.serialNo));
        waitUntil("a moment", () -> true);
        assertEquals(checks, server.calls("LevelOrderCheck"));
    }

    static OrderListBean.LevelOrderListBean item(View page, int index) {
        // Casts a row of the order list, so calling it on any other list throws a
        // ClassCastException.
        return (OrderListBean.LevelOrderListBean) rows(page, R.id.recycleview).get(index);
    }

    static List<String> serials(View page) {
        // Keeps the rows' order, so indexOf on the result gives list positions.
        List<String> out = new java.util.ArrayList<>();
        for (Object row : rows(page, R.id.recycleview)) {
            out.add(((OrderListBean.LevelOrderListBean) row).getSerialNo());
        }
        return out;
    }

    /** Open orders of a channel and game on the server. */
    private static int count(int isPub, int gameId) {
        int n = 0;
        for (Order o : server.store.orders) {
            // An order counts only when it is open, on the given channel flag and for the given
            // game.
            if (o.status == Order.OPEN && o.isPub == isPub && o.gameId == gameId) {
                n++;
            }
        }
        return n;
    }
}
