package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.Store.Account;

/**
 * The actions on a user's own orders: LevelOrderMyList and LevelOrderCount (the order tab's lists and its status
 * filter), the status actions of the details screen, the order messages and the progress entries. Actions.register
 * calls register.
 *
 * The status rules, as the details screen offers them (OrderDetailsFragment.StatusSorting):
 * <ul>
 * <li>LevelOrderOver Flag 0 申请完单: the taker, 12 正在代练 -> 13 等待验收; Flag 2 取消完单: the taker, 13 -> 12;
 *     Flag 1 确认完单: the publisher with the pay password, 13 -> 17 已结算: the publisher's held price is paid to
 *     the taker (change types 14 发单结算 / 15 接单结算) and the taker's deposits are released. Not confirmed, an
 *     order 13 is settled so by the server itself {@link #VERIFY_HOURS} hours after the last 申请完单 (acceptDue).</li>
 * <li>LevelOrderAbnormal Flag 1 提交异常: the taker, 12 -> 14; Flag 0 取消异常: the taker, 14 -> 12. The reason
 *     becomes a message of the order.</li>
 * <li>LevelOrderLock Locked 1 锁定: the publisher, 12/13/14 -> 15 锁定订单 (in 16 the order stays 16 and is only
 *     marked locked); Locked 0 解除锁定: back to the status before the lock. While locked the taker is not shown the
 *     game account and password (OrderActions.detail). The reason becomes a message.</li>
 * <li>LevelOrderCancel Flag 0 申请撤销 (pay password, PayLevelBal = the 代练费 the publisher pays, RepEnsureBal =
 *     the 保证金 the taker pays, Comment = the reason): the publisher in 12..15, the taker in 12, 13, 15 ->
 *     16 with CancelStatus 11 协商撤销中. Flag 2 同意撤销 (pay password, the same amounts): the other side, in
 *     CancelStatus 11 or 14 -> 12 协商已处理: held money is released and the amounts change hands (16 赔偿保证金,
 *     17 获赔保证金, 18 支出代练费, 19 收入代练费). Flag 1: the one who asked for customer service in 14 takes it
 *     back (-> 11); the one who asked for the cancel withdraws it (CancelStatus 13 撤销已取消, the status before
 *     the cancel comes back).</li>
 * <li>LevelOrderRequestArbitration 客服介入: either side, CancelStatus 11 -> 14 客服介入中.</li>
 * <li>LevelOrderDelSelf 删除订单: the publisher, an order nobody has taken (10/11): it goes and its price is
 *     released.</li>
 * <li>LevelOrderModify_Special Kind 0 补款 (whole yuan, pay password; held back as freeze type 14 订单补款) and
 *     Kind 1 补时 (whole hours): the publisher in 12..14 (补时 not in 13); Kind 2 修改密码: the publisher until the
 *     order is settled.</li>
 * </ul>
 * Answers: commands {"Result":1,"Err":message} or {"Result":negative,"Err":reason}; lists without "Result".
 */
class MyOrderActions {
    /** Freeze type 14 订单补款 (FrozenDetailsAdapter): money added to a taken order's price. */
    static final int FREEZE_ORDER_ADD = 14;
    static final int CHANGE_PAY_ENSURE = 16, CHANGE_GET_ENSURE = 17, CHANGE_PAY_FEE = 18, CHANGE_GET_FEE = 19;
    /** Hours after the taker's last 申请完单 at which the server accepts the order itself (the rules of OrderProblemActivity). */
    static final int VERIFY_HOURS = 72;
    /** LevelOrderMyList's OverDays: the unfinished orders, and the finished ones (settled or cancel settled). */
    static final String UNFINISHED = "-99", FINISHED = "99";

    static void register(AppServer server) {
        Store s = server.store;
        server.action("LevelOrderMyList", Actions.signedIn(s, (a, r) -> levelOrderMyList(s, a, r)));
        server.action("LevelOrderCount", Actions.signedIn(s, (a, r) -> levelOrderCount(s, a, r)));
        // the caller's own order (published or taken); DelSelf and Modify_Special: one the caller published
        server.action("LevelOrderOver", OrderActions.onOwnOrder(s, (a, o, r) -> levelOrderOver(s, a, o, r)));
        server.action("LevelOrderAbnormal", OrderActions.onOwnOrder(s, (a, o, r) -> levelOrderAbnormal(s, a, o, r)));
        server.action("LevelOrderLock", OrderActions.onOwnOrder(s, (a, o, r) -> levelOrderLock(s, a, o, r)));
        server.action("LevelOrderCancel", OrderActions.onOwnOrder(s, (a, o, r) -> levelOrderCancel(s, a, o, r)));
        server.action("LevelOrderRequestArbitration",
                OrderActions.onOwnOrder(s, (a, o, r) -> levelOrderRequestArbitration(s, a, o, r)));
        server.action("LevelOrderDelSelf", OrderActions.onPublishedOrder(s, (a, o, r) -> levelOrderDelSelf(s, a, o, r)));
        server.action("LevelOrderModify_Special",
                OrderActions.onPublishedOrder(s, (a, o, r) -> levelOrderModifySpecial(s, a, o, r)));
        server.action("LevelOrderMessageList", OrderActions.onOwnOrder(s, (a, o, r) -> levelOrderMessageList(s, a, o, r)));
        server.action("LevelOrderMessageAdd", OrderActions.onOwnOrder(s, (a, o, r) -> levelOrderMessageAdd(s, a, o, r)));
        server.action("LevelOrderProgressList", OrderActions.onOwnOrder(s, (a, o, r) -> levelOrderProgressList(s, a, o, r)));
        server.action("LevelOrderProgressAdd", OrderActions.onOwnOrder(s, (a, o, r) -> levelOrderProgressAdd(s, a, o, r)));
    }

    /** Settled, or a cancel that was settled (协商已处理, 客服已处理, 客服强制撤销). */
    static boolean finished(Order o) {
        return o.status == Order.SETTLED || (o.status == Order.CANCELLING
                && (o.cancelStatus == 12 || o.cancelStatus == 15 || o.cancelStatus == 16));
    }

    /**
     * The CancelCmt of the details, in the viewer's terms: first what the viewer pays, then what the viewer gets,
     * then the reason, parted by single spaces (the details screen's 同意撤销 splits it so).
     */
    static String cancelCmt(Order o, Account viewer) {
        if (o.status != Order.CANCELLING) {
            return "";
        }
        String fee = Actions.money(o.cancelPay);
        String ensure = Actions.money(o.cancelEnsure);
        boolean taker = viewer != null && viewer.userId == o.acceptUserId;
        return (taker ? "赔偿保证金:" + ensure + " 获得代练费:" + fee : "支付代练费:" + fee + " 获赔保证金:" + ensure)
                + " 撤销理由:" + o.cancelCmt;
    }

    // ---- lists ----

    /**
     * Publish 1: the caller's published orders, 0: the orders the caller took; Status / CancelStatus (0 any; a
     * CancelStatus is that of an order in 16), GameID (0 any), OverDays "-99" the unfinished ones, "99" the
     * finished ones; SearchStr a serial number or a word of the title. Newest first. In the published list the
     * row's NickName is the taker's (接单人), in the taken list the publisher's (发单人).
     */
    static String levelOrderMyList(Store s, Account a, AppServer.Request r) {
        boolean published = r.getInt("Publish", 0) == 1;
        int status = r.getInt("Status", 0);
        int cancelStatus = r.getInt("CancelStatus", 0);
        int gameId = r.getInt("GameID", 0);
        boolean wantFinished = FINISHED.equals(r.get("OverDays").trim());
        List<Order> found = Actions.newestFirst(s.orders,
                o -> (published ? o.createUserId : o.acceptUserId) == a.userId && (gameId == 0 || o.gameId == gameId)
                        && (status == 0 || o.status == status)
                        && (cancelStatus == 0 || (o.status == Order.CANCELLING && o.cancelStatus == cancelStatus))
                        && finished(o) == wantFinished && OrderActions.matches(o, r.get("SearchStr")));
        return Actions.pageAnswer(found, r, "LevelOrderList", o -> {
            JsonObject row = OrderActions.listItem(s, o);
            if (published) {
                Account taker = s.user(o.acceptUserId);
                row.addProperty("NickName", taker == null ? "" : taker.nickName);
            }
            return row;
        });
    }

    /** The caller's orders counted by Status and, for those in 16, by CancelStatus: as taker and as publisher. */
    static String levelOrderCount(Store s, Account a, AppServer.Request r) {
        int gameId = r.getInt("GameID", 0);
        Map<Integer, Integer> acc = new TreeMap<>(), pub = new TreeMap<>();
        Map<Integer, Integer> accCancel = new TreeMap<>(), pubCancel = new TreeMap<>();
        for (Order o : s.orders) {
            if (gameId != 0 && o.gameId != gameId) {
                continue;
            }
            if (o.acceptUserId == a.userId) {
                acc.merge(o.status, 1, Integer::sum);
                if (o.status == Order.CANCELLING) {
                    accCancel.merge(o.cancelStatus, 1, Integer::sum);
                }
            }
            if (o.createUserId == a.userId) {
                pub.merge(o.status, 1, Integer::sum);
                if (o.status == Order.CANCELLING) {
                    pubCancel.merge(o.cancelStatus, 1, Integer::sum);
                }
            }
        }
        JsonObject j = new JsonObject();
        j.add("acc", counts(acc, "Status"));
        j.add("pub", counts(pub, "Status"));
        j.add("acc_cancel", counts(accCancel, "CancelStatus"));
        j.add("pub_cancel", counts(pubCancel, "CancelStatus"));
        return j.toString();
    }

    private static JsonArray counts(Map<Integer, Integer> counts, String key) {
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JsonObject j = new JsonObject();
            j.addProperty(key, e.getKey());
            j.addProperty("iCount", e.getValue());
            a.add(j);
        }
        return a;
    }

    // ---- the status actions ----

    private static String changed() {
        return Actions.err(OrderActions.CHANGED, "订单状态已改变，不能进行此操作");
    }

    private static void touch(Order o) {
        o.updateDate = Store.now();
        o.stamp++;
    }

    /** Adds a message to the order as its publisher (发单者) or its taker (接单者) wrote it. */
    static void addMessage(Store s, Order o, Account from, String msg) {
        JsonObject m = new JsonObject();
        m.addProperty("ID", s.nextId());
        m.addProperty("NickName", from.userId == o.acceptUserId ? "接单者" : "发单者");
        m.addProperty("Msg", msg);
        m.addProperty("CreateDate", Store.now());
        o.messages.add(m);
    }

    /** Releases every freeze of the account that still holds money for the order. */
    private static void releaseAll(Store s, Account a, String serialNo, int... types) {
        if (a == null) {
            return;
        }
        for (int type : types) {
            for (Store.Freeze f = s.findFreeze(a, serialNo, type); f != null; f = s.findFreeze(a, serialNo, type)) {
                s.unfreeze(a, f);
            }
        }
    }

    /** Flag 0 申请完单 and 2 取消完单 (the taker), 1 确认完单 (the publisher, pay password). */
    static String levelOrderOver(Store s, Account a, Order o, AppServer.Request r) {
        String flag = r.get("Flag").trim();
        boolean taker = a.userId == o.acceptUserId;
        if (flag.equals("0") || flag.equals("2")) {
            if (!taker) {
                return Actions.err(-1, "只有接单者可以" + (flag.equals("0") ? "申请完单" : "取消完单"));
            }
            if (o.status != (flag.equals("0") ? Order.IN_PROGRESS : Order.WAIT_CHECK)) {
                return changed();
            }
            o.status = flag.equals("0") ? Order.WAIT_CHECK : Order.IN_PROGRESS;
            o.verifyDate = flag.equals("0") ? Store.inHours(VERIFY_HOURS) : "";
            touch(o);
            return Actions.ok(flag.equals("0") ? "申请完单成功，请等待上家验收" : "已取消完单申请");
        }
        if (!flag.equals("1")) {
            return Actions.err(-1, "参数错误");
        }
        if (taker || o.status != Order.WAIT_CHECK) {
            return taker ? Actions.err(-1, "只有发单者可以确认完单") : changed();
        }
        if (!s.payPassOk(a, r.get("PayPass"))) {
            return Actions.err(OrderActions.WRONG_PAY_PASS, "支付密码错误");
        }
        settle(s, o);
        return Actions.ok("确认完单成功，订单已结算");
    }

    /**
     * As withdrawals are paid out at their date (Actions.settleWithdrawals), an order 等待验收 whose verifyDate has
     * come is settled as 确认完单 settles it.
     */
    static void acceptDue(Store s) {
        String now = Store.now();
        for (Order o : s.orders) {
            if (o.status == Order.WAIT_CHECK && o.verifyDate.compareTo(now) <= 0) {
                settle(s, o);
            }
        }
    }

    /** LeaveVerify of the details: the hours (rounded up) until an order 等待验收 is accepted; else 0. */
    static long verifyHoursLeft(Order o) {
        long left = OrderActions.millis(o.verifyDate) - System.currentTimeMillis();
        return o.status != Order.WAIT_CHECK ? 0 : Math.max(0, (left + 3599999) / 3600000);
    }

    /** 已结算: the publisher's held price is paid to the taker and the taker's deposits are released. */
    private static void settle(Store s, Order o) {
        Account a = s.user(o.createUserId);
        Account takerAccount = s.user(o.acceptUserId);
        releaseAll(s, a, o.serialNo, Store.FREEZE_ORDER_PAY, FREEZE_ORDER_ADD);
        releaseAll(s, takerAccount, o.serialNo, Store.FREEZE_ORDER_ENSURE, Store.FREEZE_EFFICIENCY_ENSURE);
        s.changeBalance(a, Store.CHANGE_PUB_SETTLE, -o.price, o.serialNo, "订单" + o.serialNo + "结算，支付代练费");
        if (takerAccount != null) {
            s.changeBalance(takerAccount, Store.CHANGE_ACCEPT_SETTLE, o.price, o.serialNo, "订单" + o.serialNo + "结算，获得代练费");
            takerAccount.settled.merge(o.gameId, 1, Integer::sum);
            s.addMail(takerAccount, "订单已结算", "您接手的订单" + o.serialNo + "（" + o.title + "）已验收结算，代练费"
                    + Actions.money(o.price) + "元已到账。");
        }
        o.status = Order.SETTLED;
        o.endDate = Store.now();
        touch(o);
    }

    /** Flag 1 提交异常 (12 -> 14), 0 取消异常 (14 -> 12); the taker, with a reason. */
    static String levelOrderAbnormal(Store s, Account a, Order o, AppServer.Request r) {
        boolean submit = r.get("Flag").trim().equals("1");
        if (a.userId != o.acceptUserId) {
            return Actions.err(-1, "只有接单者可以" + (submit ? "提交异常" : "取消异常"));
        }
        if (r.get("Reason").trim().isEmpty()) {
            return Actions.err(-1, submit ? "请输入提交异常的原因" : "请输入取消异常的原因");
        }
        if (o.status != (submit ? Order.IN_PROGRESS : Order.ABNORMAL)) {
            return changed();
        }
        o.status = submit ? Order.ABNORMAL : Order.IN_PROGRESS;
        addMessage(s, o, a, (submit ? "提交异常：" : "取消异常：") + r.get("Reason").trim());
        touch(o);
        return Actions.ok(submit ? "提交异常成功" : "取消异常成功");
    }

    /** Locked 1 锁定, 0 解除锁定; the publisher, with a reason. */
    static String levelOrderLock(Store s, Account a, Order o, AppServer.Request r) {
        boolean lock = r.get("Locked").trim().equals("1");
        if (a.userId != o.createUserId) {
            return Actions.err(-1, "只有发单者可以" + (lock ? "锁定账号" : "解除锁定"));
        }
        if (r.get("Reason").trim().isEmpty()) {
            return Actions.err(-1, lock ? "请输入锁定的原因" : "请输入解锁的原因");
        }
        boolean cancelling = o.status == Order.CANCELLING && (o.cancelStatus == 11 || o.cancelStatus == 14);
        if (lock) {
            if (o.orderLocked || !(cancelling || (o.status >= Order.IN_PROGRESS && o.status <= Order.ABNORMAL))) {
                return changed();
            }
            if (!cancelling) {
                o.statusBeforeLock = o.status;
                o.status = Order.LOCKED;
            }
            o.orderLocked = true;
        } else {
            if (!o.orderLocked && o.status != Order.LOCKED) {
                return changed();
            }
            if (o.status == Order.LOCKED) {
                o.status = o.statusBeforeLock == 0 ? Order.IN_PROGRESS : o.statusBeforeLock;
            }
            o.orderLocked = false;
        }
        addMessage(s, o, a, (lock ? "锁定账号：" : "解除锁定：") + r.get("Reason").trim());
        touch(o);
        return Actions.ok(lock ? "锁定成功" : "解除锁定成功");
    }

    /** Flag 0 申请撤销, 1 取消撤销 / 取消客服介入, 2 同意撤销. */
    static String levelOrderCancel(Store s, Account a, Order o, AppServer.Request r) {
        boolean taker = a.userId == o.acceptUserId;
        String flag = r.get("Flag").trim();
        boolean open = o.status == Order.CANCELLING && (o.cancelStatus == 11 || o.cancelStatus == 14);
        if (flag.equals("1")) {
            if (open && o.cancelStatus == 14 && a.userId == o.arbitrationUserId) {
                o.cancelStatus = 11;
                o.arbitrationUserId = 0;
                touch(o);
                return Actions.ok("已取消客服介入");
            }
            if (!open || a.userId != o.cancelUserId) {
                return changed();
            }
            o.status = o.statusBeforeCancel;
            o.cancelStatus = 13;
            o.cancelUserId = 0;
            o.arbitrationUserId = 0;
            touch(o);
            return Actions.ok("已取消撤销申请");
        }
        double pay = Actions.parseMoney(r.get("PayLevelBal"));
        double ensure = Actions.parseMoney(r.get("RepEnsureBal"));
        if (flag.equals("0")) {
            boolean allowed = o.status == Order.IN_PROGRESS || o.status == Order.WAIT_CHECK || o.status == Order.LOCKED
                    || (o.status == Order.ABNORMAL && !taker);
            if (!allowed) {
                return changed();
            }
            if (Double.isNaN(pay) || pay < 0 || Store.round(pay) > o.price) {
                return Actions.err(-1, "支付的代练费须在0到" + Actions.money(o.price) + "元之间");
            }
            if (Double.isNaN(ensure) || ensure < 0 || Store.round(ensure) > Store.round(o.ensure1 + o.ensure2)) {
                return Actions.err(-1, "赔偿的保证金须在0到" + Actions.money(o.ensure1 + o.ensure2) + "元之间");
            }
            if (r.get("Comment").trim().isEmpty()) {
                return Actions.err(-1, "请输入撤销的理由");
            }
            if (!s.payPassOk(a, r.get("PayPass"))) {
                return Actions.err(OrderActions.WRONG_PAY_PASS, "支付密码错误");
            }
            o.statusBeforeCancel = o.status;
            o.status = Order.CANCELLING;
            o.cancelStatus = 11;
            o.cancelUserId = a.userId;
            o.arbitrationUserId = 0;
            o.cancelPay = Store.round(pay);
            o.cancelEnsure = Store.round(ensure);
            o.cancelCmt = r.get("Comment").trim();
            touch(o);
            return Actions.ok("撤销申请已提交，请等待对方处理");
        }
        if (!flag.equals("2")) {
            return Actions.err(-1, "参数错误");
        }
        if (!open || a.userId == o.cancelUserId) {
            return changed();
        }
        if (Double.isNaN(pay) || Double.isNaN(ensure) || Store.round(pay) != o.cancelPay
                || Store.round(ensure) != o.cancelEnsure) {
            return Actions.err(-1, "金额与协商结果不一致");
        }
        if (!s.payPassOk(a, r.get("PayPass"))) {
            return Actions.err(OrderActions.WRONG_PAY_PASS, "支付密码错误");
        }
        Account pub = s.user(o.createUserId);
        Account acc = s.user(o.acceptUserId);
        releaseAll(s, pub, o.serialNo, Store.FREEZE_ORDER_PAY, FREEZE_ORDER_ADD);
        releaseAll(s, acc, o.serialNo, Store.FREEZE_ORDER_ENSURE, Store.FREEZE_EFFICIENCY_ENSURE);
        if (o.cancelPay > 0 && pub != null && acc != null) {
            s.changeBalance(pub, CHANGE_PAY_FEE, -o.cancelPay, o.serialNo, "订单" + o.serialNo + "协商撤销，支付代练费");
            s.changeBalance(acc, CHANGE_GET_FEE, o.cancelPay, o.serialNo, "订单" + o.serialNo + "协商撤销，获得代练费");
        }
        if (o.cancelEnsure > 0 && pub != null && acc != null) {
            s.changeBalance(acc, CHANGE_PAY_ENSURE, -o.cancelEnsure, o.serialNo, "订单" + o.serialNo + "协商撤销，赔偿保证金");
            s.changeBalance(pub, CHANGE_GET_ENSURE, o.cancelEnsure, o.serialNo, "订单" + o.serialNo + "协商撤销，获赔保证金");
        }
        if (pub != null) {
            pub.pubCancel++;
        }
        if (acc != null) {
            acc.acceptCancel++;
        }
        o.cancelStatus = 12;
        o.endDate = Store.now();
        touch(o);
        return Actions.ok("已同意撤销，订单已按协商结果处理");
    }

    /** 客服介入: either side while a cancel is being negotiated (11 -> 14). */
    static String levelOrderRequestArbitration(Store s, Account a, Order o, AppServer.Request r) {
        if (o.status != Order.CANCELLING || o.cancelStatus != 11) {
            return changed();
        }
        if (o.price == 0 && o.ensure1 == 0 && o.ensure2 == 0) {
            return Actions.err(-1, "本订单代练费用及保证金均为0，不可申请客服介入~");
        }
        o.cancelStatus = 14;
        o.arbitrationUserId = a.userId;
        touch(o);
        return Actions.ok("已申请客服介入，客服将尽快处理");
    }

    /** 删除订单: the publisher's order that nobody has taken; its held price is released. */
    static String levelOrderDelSelf(Store s, Account a, Order o, AppServer.Request r) {
        if (o.status != Order.OPEN && o.status != Order.UNCHECKED) {
            return changed();
        }
        releaseAll(s, a, o.serialNo, Store.FREEZE_ORDER_PAY);
        s.orders.remove(o);
        return Actions.ok("删除成功");
    }

    /** Kind 0 补款 (Val yuan, pay password), 1 补时 (Val hours), 2 修改密码 (Val the new game password). */
    static String levelOrderModifySpecial(Store s, Account a, Order o, AppServer.Request r) {
        String kind = r.get("Kind").trim();
        String val = r.get("Val").trim();
        if (kind.equals("2")) {
            if (val.isEmpty()) {
                return Actions.err(-1, "请输入修改密码");
            }
            if (finished(o)) {
                return changed();
            }
            o.gamePass = val;
            touch(o);
            return Actions.ok("修改密码成功");
        }
        boolean money = kind.equals("0");
        if (!money && !kind.equals("1")) {
            return Actions.err(-1, "参数错误");
        }
        if (!(o.status == Order.IN_PROGRESS || o.status == Order.ABNORMAL || (money && o.status == Order.WAIT_CHECK))) {
            return changed();
        }
        int amount;
        try {
            amount = Integer.parseInt(val);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return Actions.err(-1, money ? "请输入正确的补款金额（整数元）" : "请输入正确的补时数（整数小时）");
        }
        if (!money) {
            o.timeLimit += amount;
            touch(o);
            return Actions.ok("补时成功，订单时限延长" + amount + "小时");
        }
        if (!s.payPassOk(a, r.get("PayPass"))) {
            return Actions.err(OrderActions.WRONG_PAY_PASS, "支付密码错误");
        }
        if (s.freeze(a, FREEZE_ORDER_ADD, amount, o.serialNo, "订单" + o.serialNo + "补款") == null) {
            return Actions.err(-1, "余额不足，补款需冻结" + amount + "元，当前可用余额" + Actions.money(s.available(a)) + "元");
        }
        o.price = Store.round(o.price + amount);
        touch(o);
        return Actions.ok("补款成功，订单代练费增加" + amount + "元");
    }

    // ---- messages and progress ----

    /** The messages after SID, oldest first; Max > 0 keeps the newest Max of them. */
    static String levelOrderMessageList(Store s, Account a, Order o, AppServer.Request r) {
        int sid = r.getInt("SID", 0);
        List<JsonObject> after = new ArrayList<>();
        for (JsonObject m : o.messages) {
            if (m.get("ID").getAsInt() > sid) {
                after.add(m);
            }
        }
        int max = r.getInt("Max", 0);
        if (max > 0 && after.size() > max) {
            after = after.subList(after.size() - max, after.size());
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : after) {
            list.add(m);
        }
        JsonObject j = new JsonObject();
        j.add("LevelOrderMessageList", list);
        return j.toString();
    }

    static String levelOrderMessageAdd(Store s, Account a, Order o, AppServer.Request r) {
        if (r.get("Msg").trim().isEmpty()) {
            return Actions.err(-1, "留言内容不能为空");
        }
        addMessage(s, o, a, r.get("Msg").trim());
        return Actions.ok("留言成功");
    }

    /** The progress entries, in the order they were added. Source 1: the taker's, 0: the publisher's. */
    static String levelOrderProgressList(Store s, Account a, Order o, AppServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject p : o.progress) {
            list.add(p);
        }
        JsonObject j = new JsonObject();
        j.add("LevelOrderProgressList", list);
        return j.toString();
    }

    /** One uploaded picture (Img, its address) with its explanation (Msg), while the order is being played. */
    static String levelOrderProgressAdd(Store s, Account a, Order o, AppServer.Request r) {
        if (o.status < Order.IN_PROGRESS || finished(o)) {
            return changed();
        }
        if (r.get("Img").trim().isEmpty()) {
            return Actions.err(-1, "请添加上传图片");
        }
        if (r.get("Msg").trim().isEmpty()) {
            return Actions.err(-1, "请填写截图说明");
        }
        JsonObject p = new JsonObject();
        p.addProperty("CreateDate", Store.now());
        p.addProperty("Img", r.get("Img").trim());
        p.addProperty("Comment", r.get("Msg").trim());
        p.addProperty("Source", a.userId == o.acceptUserId ? 1 : 0);
        p.addProperty("NickName", a.nickName);
        o.progress.add(p);
        return Actions.ok("上传成功");
    }
}
