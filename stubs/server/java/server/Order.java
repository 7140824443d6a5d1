package server;

/**
 * One level order (代练 / 陪练) of the replacement server. All orders are in {@code Store.orders}
 * (reach them as {@code server.store.orders} from a test, {@code s.orders} from an action; the order of a serial
 * number: {@code OrderActions.find(store, serialNo)}). LevelOrderAdd (OrderActions) creates them; the status
 * actions (MyOrderActions) move them on. Field names stay as they are: both action files use them.
 * The JSON forms that the app parses are built by {@code OrderActions.listItem} / {@code OrderActions.detail}.
 * Dates: createDate (published), startDate (taken), endDate (settled; the hall's 结算时间 averages endDate - startDate).
 */
public class Order {
    /** Status as the app's status_arr shows it (index Status - 10). */
    public static final int UNCHECKED = 10, OPEN = 11, IN_PROGRESS = 12, WAIT_CHECK = 13, ABNORMAL = 14,
            LOCKED = 15, CANCELLING = 16, SETTLED = 17;

    public String serialNo;
    /** 1 公共 (public boosting, Groups "PUBLIC"), 0 内部, 2 优质, 3 陪练 (sparring, Groups "PARTNER"). */
    public int isPub = 1;
    /** GameID + ZoneID + ServerID + "00", the server's Code in games.json. */
    public String zoneServerID;
    /** The game, zone and server of zoneServerID (games.json). */
    public int gameId, zoneId, serverId;
    public String title;
    /** 代练费, held back from the publisher as freeze type 10 (FREEZE_ORDER_PAY) while the order is open. */
    public double price;
    /** 安全保证金 and 效率保证金 that the taker must put down (freeze types 11 and 12). */
    public double ensure1, ensure2;
    /** Time limit in hours. */
    public int timeLimit;
    /** Version of the order, raised by every change; LevelOrderCheck / LevelOrderAccept compare it. */
    public int stamp;
    /** Publisher's UserID. */
    public int createUserId;
    public String createDate;
    public String updateDate;
    public String mobile = "", qq = "";
    public String gameMobile = "";
    public double basePrice;
    public int limitAccept;
    public String label1 = "", label2 = "";
    public String memo = "";
    /** "PUBLIC" or "PARTNER", as the app sends it. */
    public String groups = "";
    /** 同城可接 rule sent with the order ("" when any city may take it). */
    public String sameCity = "";
    /** The Actors parts (sent as "acc|*|pass|*|actor|*|currInfo|*|require", base64). */
    public String gameAcc = "", gamePass = "", actor = "", currInfo = "", require = "";
    public int status = OPEN;
    /** 10..16 as cancelstatus_arr shows it; 10 未撤销. */
    public int cancelStatus = 10;
    /** The taker's UserID, 0 while nobody has taken it. */
    public int acceptUserId;
    /** The user it is appointed to (0 none). */
    public int appointUserId;
    public String startDate = "", endDate = "";
    /** When an order 等待验收 is accepted by the server itself (MyOrderActions.acceptDue), set by 申请完单. */
    public String verifyDate = "";
    public String acceptCmt = "", cancelCmt = "";
    public int cancelUserId, arbitrationUserId;
    public boolean orderLocked, acceptLocked;
    /** MyOrderActions: the status to go back to when a lock is lifted or a cancel request withdrawn. */
    public int statusBeforeLock, statusBeforeCancel;
    /** MyOrderActions: a cancel request's amounts: 代练费 the publisher pays, 保证金 the taker pays (cancelCmt: its reason). */
    public double cancelPay, cancelEnsure;
    /** MyOrderActions: the order's messages and progress entries, as LevelOrderMessageList / LevelOrderProgressList rows. */
    public final java.util.List<com.google.gson.JsonObject> messages = new java.util.ArrayList<>(),
            progress = new java.util.ArrayList<>();
}
