/*
 * Covers the cancelling of a taken order from both sides, with two accounts of 1000 each. In the
 * first test the taker requests a cancellation on the revocation screen and then withdraws it. In
 * the second the taker's request is sent straight to the API; the publisher calls customer
 * service, takes that back and agrees. Each step checks the order's status and cancelStatus in the
 * store against the state label, reminder and buttons of the details page, which states the
 * amounts from the viewer's side.
 */
package io.dcloud.H57C07C86.myorders;

import android.view.View;
import android.widget.EditText;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.order.OrderDetailsActivity;
import io.dcloud.H57C07C86.activity.order.OrderRevocationActivity;

import org.junit.Test;

import server.Order;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Cancelling a taken order: the revocation screen, withdrawing, customer service, and agreeing with its money. */
public class CancelTest extends MyOrdersBase {

    @Test
    public void theTakerAsksToCancelOnTheRevocationScreenAndWithdraws() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        Order o = accept(publish(publisher, "黄金1-黄金3 撤销"), taker);
        OrderDetailsActivity details = details(orderTab(taker), o);
        press(details, "申请撤销");
        OrderRevocationActivity revocation = next(details, OrderRevocationActivity.class);
        assertEquals("需对方支付的代练费用", text(revocation.getWindow().getDecorView(), R.id.tv2));
        assertEquals("¥100", text(revocation.getWindow().getDecorView(), R.id.tv_price1));

        click(revocation.findViewById(R.id.ll_right));
        // With no fee typed, the screen refuses locally before any dialog, so the toast can be
        // read at once.
        assertEquals("请输入支付的代练费", toast());
        ((EditText) revocation.findViewById(R.id.et_price2)).setText("150");
        ((EditText) revocation.findViewById(R.id.et_price5)).setText("5");
        ((EditText) revocation.findViewById(R.id.et_reason)).setText("时间不够");
        click(revocation.findViewById(R.id.ll_right));
        confirm(revocation, "OrderRevocationActivity", PAY);
        // A fee of 150 exceeds the order's price of 100, so the server refuses and the order stays
        // in progress.
        waitUntil("the refusal", () -> toasts().contains("支付的代练费须在0到100元之间"));
        assertEquals(Order.IN_PROGRESS, o.status);

        ((EditText) revocation.findViewById(R.id.et_price2)).setText("50");
        click(revocation.findViewById(R.id.ll_right));
        confirm(revocation, "OrderRevocationActivity", PAY);
        waitUntil("the request", () -> revocation.isFinishing());
        assertTrue(toasts().contains("撤销申请已提交，请等待对方处理"));
        assertEquals(Order.CANCELLING, o.status);
        // cancelStatus 11 is a request awaiting the other side; withdrawing gives 13, calling
        // customer service 14, and agreeing 12.
        assertEquals(11, o.cancelStatus);

        // the details screen, told to refresh, shows the request in the taker's terms
        View page = detailsPage(details).getView();
        waitUntil("协商撤销中", () -> text(page, R.id.tv_order_state).equals("协商撤销中"));
        // The taker reads "pay a 5 deposit, receive a 50 fee", the reverse of the publisher's
        // wording for the same kind of request in the second test.
        assertEquals("赔偿保证金:5 获得代练费:50 撤销理由:时间不够", text(page, R.id.tv_reminder));
        assertEquals("取消撤销,仲裁客服介入", buttons(page));

        act(details, "取消撤销", null);
        waitUntil("正在代练", () -> o.status == Order.IN_PROGRESS && text(page, R.id.tv_order_state).equals("正在代练"));
        assertEquals(13, o.cancelStatus);
    }

    @Test
    public void thePublisherCallsCustomerServiceTakesItBackAndAgrees() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        Order o = accept(publish(publisher, "黄金1-黄金3 协商"), taker);
        // The request goes straight through the API as the taker, with Flag 0, a fee of 50, a
        // deposit of 5 and the taker's pay password.
        call(taker, "LevelOrderCancel", "ODSerialNo", o.serialNo, "Flag", "0", "PayLevelBal", "50",
                "RepEnsureBal", "5", "Comment", "不想打了", "PayPass", payPass(taker));
        OrderDetailsActivity details = publishedDetails(publisher, o);
        View page = detailsPage(details).getView();
        assertEquals("支付代练费:50 获赔保证金:5 撤销理由:不想打了", text(page, R.id.tv_reminder));
        assertEquals("同意撤销,仲裁客服介入,锁定账号", buttons(page));

        act(details, "仲裁客服介入", null);
        waitUntil("客服介入中", () -> o.cancelStatus == 14 && text(page, R.id.tv_order_state).equals("客服介入中"));
        assertEquals("同意撤销,取消客服介入,锁定账号", buttons(page));
        act(details, "取消客服介入", null);
        // Taking back customer service returns cancelStatus to 11 and the button to 仲裁客服介入.
        waitUntil("协商撤销中", () -> o.cancelStatus == 11 && buttons(page).equals("同意撤销,仲裁客服介入,锁定账号"));

        act(details, "同意撤销", PAY);
        waitUntil("协商已处理", () -> o.cancelStatus == 12 && text(page, R.id.tv_order_state).equals("协商已处理"));
        assertEquals("", buttons(page));
        // the publisher pays 50 of the held 100 and gets 5 of the taker's deposits
        assertEquals(955, publisher.sumBal, 0.001);
        assertEquals(0, publisher.freezeBal, 0.001);
        assertEquals(1045, taker.sumBal, 0.001);
        assertEquals(0, taker.freezeBal, 0.001);
    }
}
