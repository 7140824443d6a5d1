package io.dcloud.H57C07C86.myorders;

import android.view.View;

import io.dcloud.H57C07C86.R;

import org.junit.Test;

import server.Order;
import server.Store;

import static org.junit.Assert.assertEquals;

/** The times that the details count down: the time limit from the start, and the wait before the server accepts. */
public class OrderTimesTest extends MyOrdersBase {

    @Test
    public void theDetailsShowTheTimesLeftAndTheServerAcceptsWhenTheWaitIsOver() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        Order o = accept(publish(publisher, "黄金1-黄金3 自动验收"), taker);
        // Flag 0 is the taker's finish request, which starts the publisher's wait for acceptance.
        call(taker, "LevelOrderOver", "ODSerialNo", o.serialNo, "Flag", "0");
        synchronized (server.store) {
            // Started 5 hours ago on a 24-hour limit: 24 - 5 leaves 19 hours 0 minutes.
            o.startDate = Store.inHours(-5);
        }
        View page = detailsPage(publishedDetails(publisher, o)).getView();
        assertEquals("剩余时间：19小时0分", text(page, R.id.tv_surplus_time));
        assertEquals("下家已提交完单，请及时登录游戏核实！系统将在72小时后自动确认验收！", text(page, R.id.tv_reminder));

        // the wait is over: the server settles the order as 确认完单 does
        synchronized (server.store) {
            // A verify date long past ends the wait, so loading the details settles the order.
            o.verifyDate = "2000-01-01 00:00:00";
        }
        View again = detailsPage(publishedDetails(publisher, o)).getView();
        assertEquals("已结算", text(again, R.id.tv_order_state));
        // Settled at the price of 100: publisher 1000 - 100 = 900, taker 1000 + 100 = 1100, and
        // the taker has nothing frozen.
        assertEquals(900, publisher.sumBal, 0.001);
        assertEquals(1100, taker.sumBal, 0.001);
        assertEquals(0, taker.freezeBal, 0.001);
    }

    @Test
    public void theTimesFollowTheStartTheLimitAndTheLastFinishRequest() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        Order o = publish(publisher, "黄金1-黄金3 计时");
        // nobody has taken it: the whole limit; nothing waits for acceptance
        assertEquals("24小时0分", call(publisher, "LevelOrderDetail", "ODSerialNo", o.serialNo).get("LeaveTime").getAsString());
        // With no finish request the wait for acceptance is 0.
        assertEquals("0", call(publisher, "LevelOrderDetail", "ODSerialNo", o.serialNo).get("LeaveVerify").getAsString());
        // taken 30 hours ago: the time is over; 补时 of 10 hours leaves 4
        accept(o, taker);
        synchronized (server.store) {
            o.startDate = Store.inHours(-30);
        }
        // 30 hours on a 24-hour limit: the time left stops at zero instead of going negative.
        assertEquals("0小时0分", call(publisher, "LevelOrderDetail", "ODSerialNo", o.serialNo).get("LeaveTime").getAsString());
        // Kind 1 adds hours: 24 + 10 = 34, less the 30 gone, leaves 4.
        call(publisher, "LevelOrderModify_Special", "ODSerialNo", o.serialNo, "Kind", "1", "Val", "10");
        assertEquals("4小时0分", call(publisher, "LevelOrderDetail", "ODSerialNo", o.serialNo).get("LeaveTime").getAsString());
        // a finish request with an hour left, taken back and asked again: the wait counts from the last one
        call(taker, "LevelOrderOver", "ODSerialNo", o.serialNo, "Flag", "0");
        synchronized (server.store) {
            // One hour is left of the wait for this request.
            o.verifyDate = Store.inHours(1);
        }
        assertEquals("1", call(publisher, "LevelOrderDetail", "ODSerialNo", o.serialNo).get("LeaveVerify").getAsString());
        // Flag 2 takes the request back, then Flag 0 asks again, and the wait starts over at the
        // full 72 hours.
        call(taker, "LevelOrderOver", "ODSerialNo", o.serialNo, "Flag", "2");
        call(taker, "LevelOrderOver", "ODSerialNo", o.serialNo, "Flag", "0");
        assertEquals("72", call(publisher, "LevelOrderDetail", "ODSerialNo", o.serialNo).get("LeaveVerify").getAsString());
        assertEquals(Order.WAIT_CHECK, o.status);
    }
}
