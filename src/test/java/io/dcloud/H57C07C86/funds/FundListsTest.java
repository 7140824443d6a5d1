/*
 * Tests the 资金管理 screens for a signed-in account that FundsTestBase gives 500 recharged and 120
 * frozen. The tests cover the balance head of the user page, the overview rows, the money-change
 * list with its date range, bill details and type filter, and the frozen list with its own filter.
 * Each test registers its own mobile so that accounts in the shared store don't collide. Each then
 * walks from the user page to the fund page to a row, asserting on the texts of the views.
 */
package io.dcloud.H57C07C86.funds;

import android.support.v7.widget.RecyclerView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.SearchActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.BillDetailActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.FrozenDetailActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.FundDetailsActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.FundManagementActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import server.Store;

import static org.junit.Assert.assertEquals;

public class FundListsTest extends FundsTestBase {

    @Test
    public void overviewShowsBalanceFrozenAndAvailable() {
        richAccount("13901030001");
        MainActivity main = userPage();
        // Available 380.00 is balance 500 minus frozen 120; overview rows 0 to 2 repeat these
        // three figures.
        assertEquals("500.00", text(head(main), R.id.tv_balance));
        assertEquals("120.00", text(head(main), R.id.tv_frozen_price));
        assertEquals("380.00", text(head(main), R.id.tv_have_price));

        RecyclerView rows = (RecyclerView) fundPage(main).findViewById(R.id.recycleview);
        assertEquals("500.00", text(row(rows, 0), R.id.tv_end));
        assertEquals("120.00", text(row(rows, 1), R.id.tv_end));
        assertEquals("380.00", text(row(rows, 2), R.id.tv_end));
        // Row 6 is the withdrawal-account row; no bank was added, so it reads 未设置.
        assertEquals("未设置", text(row(rows, 6), R.id.tv_end_black));
    }

    @Test
    public void detailsShowTheLastThreeMonthsAndFilterByType() {
        Store.Account a = richAccount("13901030002");
        Calendar fourMonthsAgo = Calendar.getInstance();
        fourMonthsAgo.add(Calendar.MONTH, -4);
        // The store is changed while holding its lock, as everywhere in these tests, because the
        // app's requests are being served meanwhile.
        synchronized (server.store) {
            // Backdating this change to four months ago puts it outside the last-three-months
            // range that the details screen requests.
            server.store.changeBalance(a, Store.CHANGE_ADJUST, 30, "TZ1", "调整").changeDate =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(fourMonthsAgo.getTime());
        }
        FundDetailsActivity details = next(open(fundPage(userPage()), 3), FundDetailsActivity.class);
        RecyclerView list = (RecyclerView) details.findViewById(R.id.recycleview);
        // the adjustment of four months ago is outside the dates the screen asks for; the footer is the last row
        waitUntil("the money lines", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("充值", text(row(list, 0), R.id.tv_type));
        assertEquals("+500", text(row(list, 0), R.id.tv_detailed));
        assertEquals("充值500元", text(row(list, 0), R.id.tv_describe));

        click(row(list, 0).findViewById(R.id.item));
        BillDetailActivity bill = next(details, BillDetailActivity.class);
        assertEquals("+500元", text(bill, R.id.tv_price));
        assertEquals("流水号", text(bill, R.id.tv_orderid_head));
        // The bill shows the serial number stored with the first money change, which is the
        // recharge made by richAccount.
        assertEquals(a.moneyChanges.get(0).relaSerialNo, text(bill, R.id.tv_orderid));

        // 筛选 -> 提现: no withdrawal yet; closing the filter shows the recharge again
        click(details.findViewById(R.id.tv_right));
        // Position 2 of the search grid is 提现, as the search field confirms; the count falls to 1,
        // the footer alone.
        pick(next(details, SearchActivity.class), 2);
        waitUntil("the filtered list", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("提现", text(details, R.id.et_search));
        // Closing the search drops the filter, so the list is back to the recharge plus the
        // footer.
        click(details.findViewById(R.id.tv_close_search));
        waitUntil("the whole list", () -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void frozenDetailsShowWhatOrdersHold() {
        richAccount("13901030003");
        FrozenDetailActivity frozen = next(open(fundPage(userPage()), 5), FrozenDetailActivity.class);
        RecyclerView list = (RecyclerView) frozen.findViewById(R.id.recycleview);
        waitUntil("the freezes", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("冻结", text(row(list, 0), R.id.tv_type));
        // The frozen amount shows without sign or decimals, unlike the +500 of the money lines.
        assertEquals("120", text(row(list, 0), R.id.tv_detailed));
        assertEquals("代练预付款", text(row(list, 0), R.id.tv_describe));

        click(row(list, 0).findViewById(R.id.item));
        BillDetailActivity bill = next(frozen, BillDetailActivity.class);
        assertEquals("冻结", text(bill, R.id.tv_state));
        assertEquals("代练预付款", text(bill, R.id.tv_instructions1));

        // 筛选 -> 提现 (type 13): nothing held for a withdrawal
        click(frozen.findViewById(R.id.tv_right));
        // In this grid 提现 sits at position 4, not 2 as in the details filter; nothing is held for
        // it, so only the footer remains.
        pick(next(frozen, SearchActivity.class), 4);
        waitUntil("the filtered list", () -> list.getAdapter().getItemCount() == 1);
    }

    /** Taps a choice of the search screen's grid, as the user does. */
    private static void pick(SearchActivity search, int position) {
        // The tap goes to the tv_content view inside the grid item, not to the item itself.
        click(row((RecyclerView) search.findViewById(R.id.recycleview), position).findViewById(R.id.tv_content));
    }
}
