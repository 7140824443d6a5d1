package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store.Account;

/**
 * The order hall and publishing actions of the replacement server: LevelOrderList (the hall, its channels,
 * filters, search and the curated list), LevelOrderCountGame, LevelOrderCheck, LevelOrderDetail,
 * LevelOrderAccept, RecommendPrice, LevelOrderAdd and LevelOrderModify. Actions.register calls register.
 *
 * The orders: {@code Store.orders} (a {@code List<Order>}, see Order.java); {@code find(store, serialNo)} gives
 * one. For other action files: {@code listItem(store, order)} is the JSON row of the order lists (the keys of
 * OrderListBean / LevelOrderList), {@code detail(store, order, caller)} the JSON of LevelOrderDetail
 * (OrderDeatilsBean); {@code onOwnOrder(store, (caller, order, request) -> ..)} registers an action on the caller's
 * order of ODSerialNo (published or taken; {@code onPublishedOrder}: published), answering 订单不存在 for any other.
 * Money of an order: the price is held back from the publisher as freeze type 10
 * (relaSerialNo = the order's serial), the taker's deposits Ensure1 / Ensure2 as types 11 / 12.
 * register also sets Store.ordersInHand: the orders an account has taken and not finished (status 12..16).
 */
class OrderActions {
    /** Result that LevelOrderAccept's caller reads as "the order's state has changed". */
    static final int CHANGED = -5;
    /** Result that LevelOrderAccept's caller reads as "wrong pay password". */
    static final int WRONG_PAY_PASS = -4;
    /** Result that LevelOrderAccept's caller reads as "real name needed for a WeChat order". */
    static final int REAL_NAME_NEEDED = -16;

    static void register(AppServer server) {
        Store s = server.store;
        server.action("LevelOrderList", r -> levelOrderList(s, r));
        server.action("LevelOrderCountGame", r -> levelOrderCountGame(s, r));
        server.action("LevelOrderCheck", r -> levelOrderCheck(s, r));
        server.action("LevelOrderDetail", r -> levelOrderDetail(s, r));
        server.action("LevelOrderAccept", Actions.signedIn(s, (a, r) -> levelOrderAccept(s, a, r)));
        server.action("RecommendPrice", r -> recommendPrice(s, r));
        server.action("LevelOrderAdd", Actions.signedIn(s, (a, r) -> levelOrderAdd(s, a, r)));
        server.action("LevelOrderModify", onPublishedOrder(s, (a, o, r) -> levelOrderModify(s, a, o, r)));
        s.ordersInHand = a -> {
            int n = 0;
            for (Order o : s.orders) {
                if (o.acceptUserId == a.userId && o.status >= Order.IN_PROGRESS && o.status <= Order.CANCELLING) {
                    n++;
                }
            }
            return n;
        };
    }

    static Order find(Store s, String serialNo) {
        for (Order o : s.orders) {
            if (o.serialNo.equals(serialNo == null ? "" : serialNo.trim())) {
                return o;
            }
        }
        return null;
    }

    /** An action on one order (ODSerialNo) of the signed-in caller a. */
    interface OrderAction {
        String handle(Account a, Order o, AppServer.Request r) throws Exception;
    }

    /**
     * The action on the order of ODSerialNo when the signed-in caller is its publisher or its taker; else
     * {"Result":-1,"Err":"订单不存在"} (not signed in: Actions.notSignedIn()).
     */
    static AppServer.Action onOwnOrder(Store s, OrderAction action) {
        return onOrder(s, false, action);
    }

    /** The same for an order that the caller published. */
    static AppServer.Action onPublishedOrder(Store s, OrderAction action) {
        return onOrder(s, true, action);
    }

    private static AppServer.Action onOrder(Store s, boolean publisherOnly, OrderAction action) {
        return Actions.signedIn(s, (a, r) -> {
            Order o = find(s, r.get("ODSerialNo"));
            boolean own = o != null && (o.createUserId == a.userId
                    || (!publisherOnly && o.acceptUserId != 0 && o.acceptUserId == a.userId));
            return own ? action.handle(a, o, r) : Actions.err(-1, "订单不存在");
        });
    }

    // ---- publishers' figures ----

    /** The publisher's customer-service intervention rate in percent (cancellations / published orders). */
    static int pubCancelRate(Account a) {
        return a == null || a.pubCount == 0 ? 0 : Math.round(a.pubCancel * 100f / a.pubCount);
    }

    /** The publisher's average hours from acceptance to settlement over the settled orders, 0 when none. */
    static int settleHours(Store s, int userId) {
        long sum = 0;
        int n = 0;
        for (Order o : s.orders) {
            if (o.createUserId == userId && o.status == Order.SETTLED && !o.startDate.isEmpty() && !o.endDate.isEmpty()) {
                sum += hoursBetween(o.startDate, o.endDate);
                n++;
            }
        }
        return n == 0 ? 0 : (int) Math.round((double) sum / n);
    }

    private static long hoursBetween(String from, String to) {
        return (millis(to) - millis(from)) / 3600000L;
    }

    /** A date as the server writes it (Store.now()), in ms; 0 when it can't be read. */
    static long millis(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /**
     * 剩余时间 of the details ("X小时Y分", rounded up to the minute, 0 when over): the time limit less the time
     * since the order was taken (to its end once it has one); the whole limit while nobody has taken it.
     */
    static String leaveTime(Order o) {
        long used = o.startDate.isEmpty() ? 0
                : (o.endDate.isEmpty() ? System.currentTimeMillis() : millis(o.endDate)) - millis(o.startDate);
        long minutes = Math.max(0, (o.timeLimit * 3600000L - used + 59999) / 60000);
        return minutes / 60 + "小时" + minutes % 60 + "分";
    }

    private static int countPublished(Store s, int userId) {
        int n = 0;
        for (Order o : s.orders) {
            if (o.createUserId == userId) {
                n++;
            }
        }
        return n;
    }

    // ---- JSON forms ----

    static JsonObject listItem(Store s, Order o) {
        Account pub = s.user(o.createUserId);
        JsonObject j = new JsonObject();
        j.addProperty("SerialNo", o.serialNo);
        j.addProperty("IsPub", o.isPub);
        j.addProperty("ZoneServerID", o.zoneServerID);
        j.addProperty("Title", o.title);
        j.addProperty("Price", number(o.price));
        j.addProperty("Ensure1", number(o.ensure1));
        j.addProperty("Ensure2", number(o.ensure2));
        j.addProperty("Ensure", number(o.ensure1 + o.ensure2));
        j.addProperty("TimeLimit", o.timeLimit);
        j.addProperty("Stamp", o.stamp);
        j.addProperty("Create", pub == null ? "" : pub.nickName);
        j.addProperty("NickName", pub == null ? "" : pub.nickName);
        j.addProperty("Status", o.status);
        j.addProperty("CancelStatus", o.cancelStatus);
        j.addProperty("IsAppoint", o.appointUserId == 0 ? 0 : 1);
        j.addProperty("PubCount", String.valueOf(countPublished(s, o.createUserId)));
        j.addProperty("PubCancelRate", pubCancelRate(pub));
        j.addProperty("CreateDate", o.createDate);
        return j;
    }

    /**
     * The order as LevelOrderDetail answers it. The game account, password and the contacts are given only to
     * the publisher and the taker.
     */
    static JsonObject detail(Store s, Order o, Account caller) {
        Account pub = s.user(o.createUserId);
        Account acc = o.acceptUserId == 0 ? null : s.user(o.acceptUserId);
        boolean party = caller != null && (caller.userId == o.createUserId || caller.userId == o.acceptUserId);
        JsonObject j = new JsonObject();
        j.addProperty("UpPriceTip", o.basePrice > 0 && o.price < o.basePrice && o.status == Order.OPEN
                ? "建议价格" + Actions.money(o.basePrice) + "元，加价后可同步到优选订单" : "");
        j.addProperty("LeaveVerify", String.valueOf(MyOrderActions.verifyHoursLeft(o)));
        j.addProperty("SerialNo", o.serialNo);
        j.addProperty("ZoneServerID", o.zoneServerID);
        j.addProperty("Title", o.title);
        j.addProperty("Price", number(o.price));
        j.addProperty("Ensure1", number(o.ensure1));
        j.addProperty("Ensure2", number(o.ensure2));
        j.addProperty("TimeLimit", o.timeLimit);
        j.addProperty("Stamp", o.stamp);
        j.addProperty("CreateUID", pub == null ? "" : pub.uid);
        j.addProperty("CreateUserID", o.createUserId);
        j.addProperty("CreateDate", o.createDate);
        j.addProperty("UpdateDate", o.updateDate);
        j.addProperty("IsPub", o.isPub);
        j.addProperty("CreateUserName", pub == null ? "" : pub.nickName);
        j.addProperty("ContactName", party && pub != null ? pub.nickName : "");
        j.addProperty("QQ", party ? o.qq : "");
        j.addProperty("Mobile", party ? o.mobile : "");
        j.addProperty("BasePrice", number(o.basePrice));
        j.addProperty("Label1", o.label1);
        j.addProperty("Label2", o.label2);
        j.addProperty("Memo", o.memo);
        j.addProperty("LimitAccept", o.limitAccept);
        j.addProperty("Status", o.status);
        j.addProperty("CancelStatus", o.cancelStatus);
        j.addProperty("StartDate", o.startDate);
        j.addProperty("EndDate", o.endDate);
        j.addProperty("AcceptCmt", o.acceptCmt);
        Account appoint = o.appointUserId == 0 ? null : s.user(o.appointUserId);
        j.addProperty("AppointUserID", o.appointUserId == 0 ? "" : String.valueOf(o.appointUserId));
        j.addProperty("AppointUID", appoint == null ? "" : appoint.uid);
        j.addProperty("AppointUserName", appoint == null ? "" : appoint.nickName);
        j.addProperty("AppointQQ", appoint == null || !party ? "" : appoint.qq);
        j.addProperty("AppointMobile", appoint == null || !party ? "" : appoint.contactMobile);
        j.addProperty("OrderLocked", o.orderLocked);
        j.addProperty("AcceptLocked", o.acceptLocked);
        j.addProperty("AcceptUserID", acc == null ? "" : String.valueOf(acc.userId));
        j.addProperty("AcceptUID", acc == null ? "" : acc.uid);
        j.addProperty("AcceptUserName", acc == null ? "" : acc.nickName);
        j.addProperty("AcceptQQ", acc == null || !party ? "" : acc.qq);
        j.addProperty("AcceptMobile", acc == null || !party ? "" : (acc.contactMobile.isEmpty() ? acc.bindMobile : acc.contactMobile));
        j.addProperty("CancelUserID", o.cancelUserId == 0 ? "" : String.valueOf(o.cancelUserId));
        j.addProperty("ArbitrationUserID", o.arbitrationUserId == 0 ? "" : String.valueOf(o.arbitrationUserId));
        j.addProperty("CancelCmt", MyOrderActions.cancelCmt(o, caller));
        j.addProperty("LeaveTime", leaveTime(o));
        j.addProperty("IsValue", "不可议价");
        j.addProperty("PubCount", String.valueOf(countPublished(s, o.createUserId)));
        j.addProperty("PubCancel", (pub == null ? 0 : pub.pubCancel) + "次");
        j.addProperty("PubConsultCancel", "");
        j.addProperty("PubCancelRate", String.valueOf(pubCancelRate(pub)));
        j.addProperty("SettleHour", String.valueOf(settleHours(s, o.createUserId)));
        j.addProperty("AcceptCount", String.valueOf(acc == null ? 0 : acc.acceptCount));
        j.addProperty("AcceptCancel", (acc == null ? 0 : acc.acceptCancel) + "次");
        j.addProperty("AcceptConsultCancel", "");
        j.addProperty("AcceptCancelRate", String.valueOf(acc == null || acc.acceptCount == 0 ? 0
                : Math.round(acc.acceptCancel * 100f / acc.acceptCount)));
        j.addProperty("Actor", o.actor);
        j.addProperty("CurrInfo", o.currInfo);
        j.addProperty("Require", o.require);
        // a locked order (LevelOrderLock) hides the account from its taker
        boolean account = party && !(o.orderLocked && caller.userId == o.acceptUserId);
        j.addProperty("GameAcc", account ? o.gameAcc : "");
        j.addProperty("GamePass", account ? o.gamePass : "");
        j.addProperty("EnGamePass", "");
        j.addProperty("GameType", "");
        j.addProperty("GameMobile", party ? o.gameMobile : "");
        return j;
    }

    /** A money value as a JSON number: whole amounts as integers (the app's beans hold Price as int). */
    private static Number number(double v) {
        double r = Store.round(v);
        return r == Math.rint(r) ? (Number) (long) r : (Number) r;
    }

    // ---- the hall ----

    /**
     * The hall's channels (LevelOrderList's IsPub): 1 公共 (orders of IsPub 1), 2 内部 (IsPub 0), 3 优质 (IsPub 2),
     * 6 陪练 (IsPub 3); 7 优选: open orders priced at or above the recommended price of their title; 8 the curated
     * list's expired rows: such orders that are no longer open. Other channels hold all open orders.
     */
    static boolean inChannel(Order o, int channel) {
        switch (channel) {
            case 1:
                return o.status == Order.OPEN && o.isPub == 1;
            case 2:
                return o.status == Order.OPEN && o.isPub == 0;
            case 3:
                return o.status == Order.OPEN && o.isPub == 2;
            case 6:
                return o.status == Order.OPEN && o.isPub == 3;
            case 7:
                return o.status == Order.OPEN && curated(o);
            case 8:
                return o.status != Order.OPEN && o.status != Order.UNCHECKED && curated(o);
            default:
                return o.status == Order.OPEN;
        }
    }

    static boolean curated(Order o) {
        return o.basePrice > 0 && o.price >= o.basePrice;
    }

    /**
     * SearchStr: an order's serial number, a word of its title, or the filter's tiers: "start　target" (a
     * full-width space between) matches titles whose part before "-" holds start and part after holds target,
     * "-target" only the part after.
     */
    static boolean matches(Order o, String search) {
        if (search.replace('\u3000', ' ').trim().isEmpty() || o.serialNo.equalsIgnoreCase(search.trim())) {
            return true;
        }
        search = search.trim();
        int dash = o.title.indexOf('-');
        String from = dash < 0 ? o.title : o.title.substring(0, dash);
        String to = dash < 0 ? "" : o.title.substring(dash + 1);
        int gap = search.indexOf('\u3000');
        if (gap > 0) {
            return from.contains(search.substring(0, gap).trim()) && to.contains(search.substring(gap + 1).trim());
        }
        if (search.startsWith("-")) {
            return to.contains(search.substring(1).trim());
        }
        return o.title.contains(search);
    }

    /** Price_Str "min_max" (yuan, both included), "" for any price. */
    static boolean inPrice(Order o, String priceStr) {
        String[] p = priceStr.trim().split("_");
        if (p.length != 2) {
            return true;
        }
        try {
            return o.price >= Double.parseDouble(p[0]) && o.price <= Double.parseDouble(p[1]);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    static String levelOrderList(Store s, AppServer.Request r) {
        Account caller = s.user(r);
        int channel = r.getInt("IsPub", 1);
        int gameId = r.getInt("GameID", 0);
        int zoneId = r.getInt("ZoneID", 0);
        int serverId = r.getInt("ServerID", 0);
        int pubCancel = r.getInt("PubCancel", 0);
        int settleHour = r.getInt("SettleHour", 0);
        List<Order> found = new ArrayList<>();
        // 内部频道 is shown to signed-in users only
        if (channel != 2 || caller != null) {
            found = Actions.newestFirst(s.orders, o -> inChannel(o, channel) && (gameId == 0 || o.gameId == gameId)
                    && (zoneId == 0 || o.zoneId == zoneId) && (serverId == 0 || o.serverId == serverId)
                    && matches(o, r.get("SearchStr")) && inPrice(o, r.get("Price_Str"))
                    && (pubCancel <= 0 || pubCancelRate(s.user(o.createUserId)) <= pubCancel)
                    && (settleHour <= 0 || settleHours(s, o.createUserId) <= settleHour));
        }
        Comparator<Order> sort = sortOf(s, r.get("Sort_Str"));
        if (sort != null) {
            found.sort(sort);
        }
        return Actions.pageAnswer(found, r, "LevelOrderList", o -> listItem(s, o));
    }

    /** Sort_Str as the hall sends it: "Price_desc", "Price_asc", "ensure1 + ensure2_asc", "TimeLimit_desc", "PubCancelRate_asc"; "" newest first. */
    private static Comparator<Order> sortOf(Store s, String sortStr) {
        int cut = sortStr.lastIndexOf('_');
        if (cut < 0) {
            return null;
        }
        String key = sortStr.substring(0, cut).replace(" ", "").toLowerCase();
        Comparator<Order> c;
        switch (key) {
            case "price":
                c = Comparator.comparingDouble(o -> o.price);
                break;
            case "ensure1+ensure2":
                c = Comparator.comparingDouble(o -> o.ensure1 + o.ensure2);
                break;
            case "timelimit":
                c = Comparator.comparingInt(o -> o.timeLimit);
                break;
            case "pubcancelrate":
                c = Comparator.comparingInt(o -> pubCancelRate(s.user(o.createUserId)));
                break;
            default:
                return null;
        }
        return sortStr.endsWith("_desc") ? c.reversed() : c;
    }

    /** [{"GameID":"107","iCount":"12"}, ...]: the open orders per game in a channel (the game drawer's counts). */
    static String levelOrderCountGame(Store s, AppServer.Request r) {
        int channel = r.getInt("IsPub", 1);
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonElement g : s.games) {
            counts.put(g.getAsJsonObject().get("GameID").getAsInt(), 0);
        }
        for (Order o : s.orders) {
            if (inChannel(o, channel)) {
                counts.merge(o.gameId, 1, Integer::sum);
            }
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JsonObject j = new JsonObject();
            j.addProperty("GameID", String.valueOf(e.getKey()));
            j.addProperty("iCount", String.valueOf(e.getValue()));
            a.add(j);
        }
        return a.toString();
    }

    /** Before the details open: the order is still open and unchanged since the list showed it (its Stamp). */
    static String levelOrderCheck(Store s, AppServer.Request r) {
        Order o = find(s, r.get("ODSerialNo"));
        if (o == null || o.status != Order.OPEN || o.stamp != r.getInt("Stamp", -1)) {
            return Actions.err(CHANGED, "订单状态已改变！");
        }
        return Actions.ok("");
    }

    /** The order's details; the hall asks with IsPublish 2, the publisher with 1 and the taker with 0. */
    static String levelOrderDetail(Store s, AppServer.Request r) {
        MyOrderActions.acceptDue(s);
        Order o = find(s, r.get("ODSerialNo"));
        if (o == null) {
            return Actions.err(-1, "订单不存在");
        }
        return detail(s, o, s.user(r)).toString();
    }

    /** Taking an order: the taker's deposits are held back and the order becomes the taker's, once. */
    static String levelOrderAccept(Store s, Account a, AppServer.Request r) {
        Order o = find(s, r.get("ODSerialNo"));
        if (o == null || o.status != Order.OPEN || o.acceptUserId != 0 || o.stamp != r.getInt("Stamp", -1)) {
            return Actions.err(CHANGED, "订单状态已改变！");
        }
        if (o.createUserId == a.userId) {
            return Actions.err(-1, "不能接手自己发布的订单");
        }
        if (o.appointUserId != 0 && o.appointUserId != a.userId) {
            return Actions.err(-1, "该订单已指定给其他用户");
        }
        if (!s.payPassOk(a, r.get("PayPass"))) {
            return Actions.err(WRONG_PAY_PASS, "支付密码错误");
        }
        if (o.isPub == 3 && !"11".equals(a.partner.get(o.gameId))) {
            return Actions.err(-1, "您还不是该游戏的认证陪练，不能接手陪练订单");
        }
        JsonObject where = s.server(o.zoneServerID);
        if (where != null && where.get("ZoneName").getAsString().contains("微信") && !"11".equals(a.realNameStatus)) {
            return Actions.err(REAL_NAME_NEEDED, "您还没有实名认证哦，请实名认证后再接手微信订单！");
        }
        double deposits = o.ensure1 + o.ensure2;
        if (s.available(a) < deposits) {
            return Actions.err(-1, "余额不足，接手此订单需冻结保证金" + Actions.money(deposits) + "元，当前可用余额"
                    + Actions.money(s.available(a)) + "元");
        }
        if (o.ensure1 > 0) {
            s.freeze(a, Store.FREEZE_ORDER_ENSURE, o.ensure1, o.serialNo, "接手订单" + o.serialNo + "的安全保证金");
        }
        if (o.ensure2 > 0) {
            s.freeze(a, Store.FREEZE_EFFICIENCY_ENSURE, o.ensure2, o.serialNo, "接手订单" + o.serialNo + "的效率保证金");
        }
        o.acceptUserId = a.userId;
        o.status = Order.IN_PROGRESS;
        o.startDate = Store.now();
        o.updateDate = o.startDate;
        o.stamp++;
        a.acceptCount++;
        Account pub = s.user(o.createUserId);
        if (pub != null) {
            s.addMail(pub, "订单已被接手", "您发布的订单" + o.serialNo + "（" + o.title + "）已被" + a.nickName + "接手。");
        }
        return Actions.ok("接手成功");
    }

    // ---- publishing ----

    /**
     * The recommended price of a title: the tiers of the title's start and target ("start-target", start and
     * target as the tier list names them, "黄金1 0星" or "黄金10星"), 5 yuan a level between them in the game's tier
     * list (6 for 陪练). PriceType 0 代练, 1 陪练; a sparring title "...tier　陪练N场" is priced by its games (10 yuan a
     * game, more for higher tiers). BasePrice "0.00" when the title names no known tiers.
     */
    static double[] recommend(Store s, String title, String zoneServerID, boolean sparring) {
        JsonObject where = s.server(zoneServerID);
        int gameId = where == null ? 0 : where.get("GameID").getAsInt();
        List<String[]> steps = new ArrayList<>();
        for (JsonElement g : s.tiers) {
            JsonObject game = g.getAsJsonObject();
            if (game.get("GameID").getAsInt() != gameId) {
                continue;
            }
            for (JsonElement t : game.getAsJsonArray("TierList")) {
                String tier = t.getAsJsonObject().get("TierName").getAsString();
                JsonArray levels = t.getAsJsonObject().getAsJsonArray("LevelList");
                if (levels.size() == 0) {
                    steps.add(new String[]{tier});
                }
                for (JsonElement l : levels) {
                    String level = l.getAsJsonObject().get("LevelName").getAsString();
                    steps.add(new String[]{tier + " " + level, tier + level});
                }
            }
        }
        double perStep = sparring ? 6 : 5;
        int games = sparringGames(title);
        if (sparring && games > 0) {
            int at = findStep(steps, title.substring(0, title.lastIndexOf("陪练")), 0);
            if (at < 0) {
                return new double[]{0, 0, 0, 0};
            }
            double price = games * (10 + at / 4);
            return new double[]{price, Math.ceil(price / 2), Math.ceil(price / 4), games * 2};
        }
        int dash = title.indexOf('-');
        if (dash < 0) {
            return new double[]{0, 0, 0, 0};
        }
        int from = findStep(steps, title.substring(0, dash).trim(), 1);
        int to = findStep(steps, title.substring(dash + 1).trim(), -1);
        if (from < 0 || to <= from) {
            return new double[]{0, 0, 0, 0};
        }
        int n = to - from;
        double price = n * perStep;
        return new double[]{price, Math.max(10, Math.ceil(price / 2)), Math.max(5, Math.ceil(price / 4)), Math.max(12, n * 3)};
    }

    private static int sparringGames(String title) {
        int at = title.lastIndexOf("陪练");
        if (at < 0) {
            return 0;
        }
        String rest = title.substring(at + 2).replace("场", "").trim();
        try {
            return Integer.parseInt(rest);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The step whose name text ends with (where 1), begins with (-1) or holds (0), the longest name winning; -1 none. */
    private static int findStep(List<String[]> steps, String text, int where) {
        int best = -1;
        int bestLength = 0;
        for (int i = 0; i < steps.size(); i++) {
            for (String name : steps.get(i)) {
                boolean hit = where > 0 ? text.endsWith(name) : where < 0 ? text.startsWith(name) : text.contains(name);
                if (hit && name.length() > bestLength) {
                    best = i;
                    bestLength = name.length();
                }
            }
        }
        return best;
    }

    static String recommendPrice(Store s, AppServer.Request r) {
        double[] p = recommend(s, r.get("Title"), r.get("ZoneServerID"), "1".equals(r.get("PriceType").trim()));
        JsonObject j = new JsonObject();
        j.addProperty("BasePrice", String.format("%.2f", p[0]));
        j.addProperty("Ensure1", String.format("%.2f", p[1]));
        j.addProperty("Ensure2", String.format("%.2f", p[2]));
        j.addProperty("TimeLimit", String.valueOf((int) p[3]));
        return j.toString();
    }

    /** Actors as the app sends it: base64 of "acc|*|pass|*|actor|*|currInfo|*|require". */
    private static void setActors(Order o, String actors) {
        String text;
        try {
            text = new String(Base64.getMimeDecoder().decode(actors.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            text = "";
        }
        String[] part = text.split("\\|\\*\\|", -1);
        o.gameAcc = part.length > 0 ? part[0] : "";
        o.gamePass = part.length > 1 ? part[1] : "";
        o.actor = part.length > 2 ? part[2] : "";
        o.currInfo = part.length > 3 ? part[3] : "";
        o.require = part.length > 4 ? part[4] : "";
    }

    /** The common checks of LevelOrderAdd / LevelOrderModify's form; null when the form is fine. */
    private static String formError(AppServer.Request r) {
        double price = Actions.parseMoney(r.get("Price"));
        double ensure1 = Actions.parseMoney(r.get("Ensure1"));
        double ensure2 = Actions.parseMoney(r.get("Ensure2"));
        if (r.get("Title").trim().isEmpty()) {
            return "请填写订单任务";
        }
        if (Double.isNaN(price) || price <= 0) {
            return "请填写正确的订单价格";
        }
        if (r.getInt("TimeLimit", 0) <= 0) {
            return "请填写正确的订单时限";
        }
        if (Double.isNaN(ensure1) || ensure1 < 0 || Double.isNaN(ensure2) || ensure2 < 0) {
            return "请填写正确的保证金";
        }
        return null;
    }

    /**
     * The fields of the form that LevelOrderAdd and LevelOrderModify both take (not the price, nor where the order
     * is), and the recommended price of the title.
     */
    private static void setForm(Store s, Order o, AppServer.Request r) {
        o.title = r.get("Title").trim();
        o.ensure1 = Store.round(Actions.parseMoney(r.get("Ensure1")));
        o.ensure2 = Store.round(Actions.parseMoney(r.get("Ensure2")));
        o.timeLimit = r.getInt("TimeLimit", 0);
        o.mobile = r.get("Mobile").trim();
        o.qq = r.get("QQ").trim();
        o.gameMobile = r.get("GameMobile").trim();
        o.limitAccept = r.getInt("LimitAccept", 0);
        o.label1 = r.get("Label1");
        o.memo = r.get("Memo");
        o.groups = r.get("Groups").trim();
        o.sameCity = r.get("SameCity").trim();
        setActors(o, r.get("Actors"));
        o.basePrice = recommend(s, o.title, o.zoneServerID, o.isPub == 3)[0];
    }

    static String levelOrderAdd(Store s, Account a, AppServer.Request r) {
        JsonObject where = s.server(r.get("ZoneServerID").trim());
        if (where == null) {
            return Actions.err(-1, "请选择区服");
        }
        String error = formError(r);
        if (error != null) {
            return Actions.err(-1, error);
        }
        if (!s.payPassOk(a, r.get("PayPass"))) {
            return Actions.err(WRONG_PAY_PASS, "支付密码错误");
        }
        double price = Actions.parseMoney(r.get("Price"));
        Order o = new Order();
        o.serialNo = s.serial("DL");
        if (s.freeze(a, Store.FREEZE_ORDER_PAY, price, o.serialNo, "发布订单" + o.serialNo + "的代练费") == null) {
            return Actions.err(-1, "余额不足，发布此订单需冻结代练费" + Actions.money(price) + "元，当前可用余额"
                    + Actions.money(s.available(a)) + "元，请先充值");
        }
        o.isPub = "PARTNER".equals(r.get("Groups").trim()) ? 3 : 1;
        o.zoneServerID = r.get("ZoneServerID").trim();
        o.gameId = where.get("GameID").getAsInt();
        o.zoneId = where.get("ZoneID").getAsInt();
        o.serverId = where.get("ServerID").getAsInt();
        o.price = Store.round(price);
        o.createUserId = a.userId;
        o.createDate = Store.now();
        o.updateDate = o.createDate;
        setForm(s, o, r);
        s.orders.add(o);
        a.pubCount++;
        JsonObject extra = new JsonObject();
        extra.addProperty("SerialNo", o.serialNo);
        return Actions.ok("发布成功", extra);
    }

    /**
     * Changing a published order that nobody has taken yet. A changed price needs the pay password and moves
     * the held-back money to the new price (refused when the balance is short).
     */
    static String levelOrderModify(Store s, Account a, Order o, AppServer.Request r) {
        if (o.status != Order.OPEN && o.status != Order.UNCHECKED) {
            return Actions.err(CHANGED, "订单已被接手，不能修改");
        }
        String error = formError(r);
        if (error != null) {
            return Actions.err(-1, error);
        }
        double price = Store.round(Actions.parseMoney(r.get("Price")));
        if (price != o.price) {
            if (!s.payPassOk(a, r.get("PayPass"))) {
                return Actions.err(WRONG_PAY_PASS, "支付密码错误");
            }
            Store.Freeze held = s.findFreeze(a, o.serialNo, Store.FREEZE_ORDER_PAY);
            double heldAmount = held == null ? 0 : held.freezeBal;
            if (s.available(a) + heldAmount < price) {
                return Actions.err(-1, "余额不足，修改后需冻结代练费" + Actions.money(price) + "元，当前可用余额"
                        + Actions.money(s.available(a)) + "元，请先充值");
            }
            s.unfreeze(a, held);
            s.freeze(a, Store.FREEZE_ORDER_PAY, price, o.serialNo, "修改订单" + o.serialNo + "的代练费");
            o.price = price;
        }
        setForm(s, o, r);
        o.updateDate = Store.now();
        o.stamp++;
        return Actions.ok("修改成功");
    }
}
