package io.dcloud.H57C07C86.myorders;

import com.google.gson.JsonObject;

import org.junit.Test;

import server.Order;
import server.Store;

import static org.junit.Assert.assertEquals;

/** The server's rules for who may move an order on, and from which status (as the details screen offers it). */
public class StatusRulesTest extends MyOrdersBase {

    /**
     * Checks the Result code and, only when reason is not null, the exact Err text; the whole
     * answer is the failure message.
     */
    private static void refused(JsonObject answer, int code, String reason) {
        assertEquals(answer.toString(), code, answer.get("Result").getAsInt());
        if (reason != null) {
            assertEquals(reason, answer.get("Err").getAsString());
        }
    }

    @Test
    public void eachSideMayOnlyDoItsOwnActionsInTheirStatus() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        Store.Account stranger = account(1000);
        Order o = accept(publish(publisher, "黄金1-黄金3 规则"), taker);
        String no = o.serialNo;

        // finishing: the taker applies, the publisher confirms, and only from 等待验收
        refused(call(publisher, "LevelOrderOver", "ODSerialNo", no, "Flag", "0"), -1, "只有接单者可以申请完单");
        refused(call(taker, "LevelOrderOver", "ODSerialNo", no, "Flag", "1", "PayPass", payPass(taker)), -1, "只有发单者可以确认完单");
        // -5 answers an action the current status does not allow; its Err text is not checked.
        refused(call(publisher, "LevelOrderOver", "ODSerialNo", no, "Flag", "1", "PayPass", payPass(publisher)), -5, null);
        refused(call(taker, "LevelOrderOver", "ODSerialNo", no, "Flag", "2"), -5, null);
        // locking and adding money are the publisher's; an outsider is not shown the order
        refused(call(taker, "LevelOrderLock", "ODSerialNo", no, "Reason", "x", "Locked", "1"), -1, "只有发单者可以锁定账号");
        // Added money must be whole yuan, so 2.5 is refused.
        refused(call(publisher, "LevelOrderModify_Special", "ODSerialNo", no, "Kind", "0", "Val", "2.5",
                "PayPass", payPass(publisher)), -1, "请输入正确的补款金额（整数元）");
        // Someone who is neither side is told the order does not exist.
        refused(call(stranger, "LevelOrderMessageList", "ODSerialNo", no, "Max", "0", "SID", "0"), -1, "订单不存在");
        // An order that has been taken cannot be deleted by its publisher.
        refused(call(publisher, "LevelOrderDelSelf", "ODSerialNo", no), -5, null);

        // while abnormal the taker may not ask to cancel, the publisher may, within the order's money
        assertEquals(1, call(taker, "LevelOrderAbnormal", "ODSerialNo", no, "Reason", "掉线", "Flag", "1").get("Result").getAsInt());
        refused(call(taker, "LevelOrderCancel", "ODSerialNo", no, "Flag", "0", "PayLevelBal", "10", "RepEnsureBal", "0",
                "Comment", "c", "PayPass", payPass(taker)), -5, null);
        // The deposit paid back must lie between 0 and 15: 16 is refused, and 15, the upper bound,
        // is accepted.
        refused(call(publisher, "LevelOrderCancel", "ODSerialNo", no, "Flag", "0", "PayLevelBal", "10", "RepEnsureBal", "16",
                "Comment", "c", "PayPass", payPass(publisher)), -1, "赔偿的保证金须在0到15元之间");
        assertEquals(1, call(publisher, "LevelOrderCancel", "ODSerialNo", no, "Flag", "0", "PayLevelBal", "10",
                "RepEnsureBal", "15", "Comment", "c", "PayPass", payPass(publisher)).get("Result").getAsInt());

        // the one who asked cannot agree; the other side must send the agreed amounts and its pay password
        refused(call(publisher, "LevelOrderCancel", "ODSerialNo", no, "Flag", "2", "PayLevelBal", "10", "RepEnsureBal", "15",
                "PayPass", payPass(publisher)), -5, null);
        // Agreeing needs the same amounts that were asked; swapped amounts are refused.
        refused(call(taker, "LevelOrderCancel", "ODSerialNo", no, "Flag", "2", "PayLevelBal", "15", "RepEnsureBal", "10",
                "PayPass", payPass(taker)), -1, "金额与协商结果不一致");
        refused(call(taker, "LevelOrderCancel", "ODSerialNo", no, "Flag", "2", "PayLevelBal", "10", "RepEnsureBal", "15",
                "PayPass", "wrong"), -4, "支付密码错误");
        // customer service once: the taker asks, the publisher then cannot
        assertEquals(1, call(taker, "LevelOrderRequestArbitration", "ODSerialNo", no).get("Result").getAsInt());
        // Customer service can be asked only once per order, whichever side asks.
        refused(call(publisher, "LevelOrderRequestArbitration", "ODSerialNo", no), -5, null);

        // withdrawing the request brings back the status before it
        assertEquals(1, call(publisher, "LevelOrderCancel", "ODSerialNo", no, "Flag", "1").get("Result").getAsInt());
        // Flag 1 withdraws the cancel request and brings back 订单异常, the status it had before.
        assertEquals(Order.ABNORMAL, o.status);
        assertEquals(13, o.cancelStatus);
        // An account that never signed in is answered with Store.LOGIN_OUT.
        refused(call(new Store.Account(), "LevelOrderCount", "GameID", "0"), Store.LOGIN_OUT, null);
    }
}
