/*
 * Tests the actions the publisher takes from the details screen of its own order, each through the
 * buttons and dialogs and then checked on the server's order and accounts. buttons(page) lists the
 * offered actions as comma-joined labels, and act runs one action with the dialog input it needs.
 * The order's status decides what is offered: untaken, taken, waiting for acceptance, locked.
 * Money checks use a price of 100 against balances of 1000.
 */
package io.dcloud.H57C07C86.myorders;

import android.view.View;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.order.OrderDetailsActivity;
import io.dcloud.H57C07C86.view.RechargeDialog;

import org.junit.Test;

import server.Order;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

/** The publisher's actions on the details screen: confirm the finish, lock, delete, and add money, time or password. */
public class PublisherActionsTest extends MyOrdersBase {

    @Test
    public void confirmingTheFinishNeedsThePayPasswordAndPaysTheTaker() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        // The taker's finish request moves the order to 等待验收, the only status in which the
        // publisher may confirm.
        Order o = accept(publish(publisher, "黄金1-黄金3 验收"), taker);
        call(taker, "LevelOrderOver", "ODSerialNo", o.serialNo, "Flag", "0");
        OrderDetailsActivity details = publishedDetails(publisher, o);
        View page = detailsPage(details).getView();
        assertEquals("等待验收", text(page, R.id.tv_order_state));
        assertEquals("确认完单,申请撤销,锁定帐号", buttons(page));

        // A wrong pay password gives a refusal toast and leaves the status unchanged.
        act(details, "确认完单", "000000");
        waitUntil("the refusal", () -> toasts().contains("支付密码错误"));
        assertEquals(Order.WAIT_CHECK, o.status);

        act(details, "确认完单", PAY);
        waitUntil("已结算", () -> o.status == Order.SETTLED && text(page, R.id.tv_order_state).equals("已结算"));
        assertTrue(toasts().contains("确认完单成功，订单已结算"));
        assertEquals("", buttons(page));
        // Settling moves the price of 100: the publisher goes from 1000 to 900 and the taker from
        // 1000 to 1100, and nothing stays frozen on either side.
        assertEquals(900, publisher.sumBal, 0.001);
        assertEquals(0, publisher.freezeBal, 0.001);
        assertEquals(1100, taker.sumBal, 0.001);
        assertEquals(0, taker.freezeBal, 0.001);
        // The taker's newest money change must be the settlement entry.
        assertEquals(Store.CHANGE_ACCEPT_SETTLE, taker.moneyChanges.get(taker.moneyChanges.size() - 1).changeType);
    }

    @Test
    public void lockingHidesTheAccountFromTheTakerUntilItIsLifted() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        Order o = accept(publish(publisher, "黄金1-黄金3 锁定"), taker);
        OrderDetailsActivity details = publishedDetails(publisher, o);
        View page = detailsPage(details).getView();
        // Once taken, the order offers cancelling and locking, spelled 锁定账号 here and 锁定帐号 while
        // awaiting acceptance.
        assertEquals("申请撤销,锁定账号", buttons(page));

        act(details, "锁定账号", "对方乱打");
        waitUntil("锁定订单", () -> o.status == Order.LOCKED && text(page, R.id.tv_order_state).equals("锁定订单"));
        assertEquals("申请撤销,解除锁定", buttons(page));
        // While locked, the taker's details return an empty game password.
        assertEquals("", call(taker, "LevelOrderDetail", "ODSerialNo", o.serialNo, "IsPublish", "0").get("GamePass").getAsString());
        // The lock reason is posted as the order's first message, prefixed with the action name.
        assertEquals("锁定账号：对方乱打", o.messages.get(0).get("Msg").getAsString());

        act(details, "解除锁定", "已沟通");
        waitUntil("正在代练", () -> o.status == Order.IN_PROGRESS && buttons(page).equals("申请撤销,锁定账号"));
        // Lifting the lock gives the taker the original password back.
        assertEquals("pw01", call(taker, "LevelOrderDetail", "ODSerialNo", o.serialNo, "IsPublish", "0").get("GamePass").getAsString());
    }

    @Test
    public void lockingAnOrderLockedMeanwhileShowsTheServersRefusal() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        Order o = accept(publish(publisher, "黄金1-黄金3 已锁"), taker);
        OrderDetailsActivity details = publishedDetails(publisher, o);
        // Loads the details first so the screen still offers locking. The server-side lock then
        // makes the screen's view of the order stale.
        detailsPage(details);
        call(publisher, "LevelOrderLock", "ODSerialNo", o.serialNo, "Locked", "1", "Reason", "先锁了");

        act(details, "锁定账号", "对方乱打");
        // The screen passes on the server's refusal and shows no success toast.
        waitUntil("the refusal", () -> toasts().contains("订单状态已改变，不能进行此操作"));
        assertFalse(toasts().contains("操作成功"));
    }

    @Test
    public void deletingAnOrderNobodyTookReleasesItsPrice() throws Exception {
        Store.Account publisher = account(1000);
        Order o = publish(publisher, "黄金1-黄金3 删除");
        // Publishing freezes the price of 100 out of the balance of 1000.
        assertEquals(100, publisher.freezeBal, 0.001);
        OrderDetailsActivity details = publishedDetails(publisher, o);
        assertEquals("编辑订单,删除订单", buttons(detailsPage(details).getView()));

        act(details, "删除订单", null);
        // A successful delete closes the details screen.
        waitUntil("the deletion", () -> details.isFinishing());
        assertTrue(toasts().contains("删除成功"));
        assertFalse(server.store.orders.contains(o));
        // The order is gone from the store, its 100 is unfrozen and the balance is still 1000.
        assertEquals(0, publisher.freezeBal, 0.001);
        assertEquals(1000, publisher.sumBal, 0.001);
    }

    @Test
    public void addingMoneyTimeAndANewPassword() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        Order o = accept(publish(publisher, "黄金1-黄金3 补款"), taker);
        OrderDetailsActivity details = publishedDetails(publisher, o);
        View page = detailsPage(details).getView();
        String tag = RechargeDialog.class.getName();

        // 补款: the amount, then the pay password
        click(page.findViewById(R.id.tv_bukuan));
        // 补款 takes two dialog entries in turn, the amount and then the pay password.
        confirm(details, tag, "20");
        confirm(details, tag, PAY);
        waitUntil("the new price", () -> o.price == 120 && text(page, R.id.tv_price).equals("¥120"));
        // Price 100 plus 20 gives 120, and 880 available equals 1000 less that 120.
        assertEquals(880, server.store.available(publisher), 0.001);

        click(page.findViewById(R.id.tv_bushi));
        // 补时 adds 12 hours to the limit, taking it from 24 to 36.
        confirm(details, tag, "12");
        waitUntil("the longer time", () -> o.timeLimit == 36 && text(page, R.id.tv_details_time_limit).equals("36小时"));

        // For a taken order the password button reads 修改密码. It opens the same dialog for the new
        // password.
        assertEquals("修改密码", text(page, R.id.tv_showps));
        click(page.findViewById(R.id.tv_showps));
        confirm(details, tag, "newpw");
        waitUntil("the new password", () -> "newpw".equals(o.gamePass) && text(page, R.id.tv_password).equals("游戏密码：newpw"));
    }
}
