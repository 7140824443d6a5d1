package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.ToIntFunction;

/**
 * The state of the replacement server, kept in memory: accounts with their money, freezes, withdrawals,
 * bank accounts, mails, feedback, partner applications and real-name data; the SMS codes issued per mobile;
 * the static game data read from the data files (system property {@code server.data}, default
 * {@code stubs/server/data}). Every action runs with this object locked (see AppServer.serve).
 *
 * Public members for other action files (OrderActions):
 * <ul>
 * <li>{@code Account user(AppServer.Request r)} - the signed-in caller by the UserID parameter that
 *     Http.addFixedParams sends (null when unknown or 0); {@code Account user(int userId)}.</li>
 * <li>{@code Account.sumBal} (the whole balance, frozen part included) and {@code Account.freezeBal};
 *     {@code double available(Account)} = sumBal - freezeBal.</li>
 * <li>{@code MoneyChange changeBalance(Account, int changeType, double amount, String relaSerialNo, String comment)}:
 *     adds amount (negative to take) to sumBal and writes a money-change line. Change types as the fund screens
 *     label them (FundDetailsAdapter): {@link #CHANGE_RECHARGE} 10 充值, {@link #CHANGE_WITHDRAW} 12 提现,
 *     13 提现手续费, {@link #CHANGE_PUB_SETTLE} 14 发单结算, {@link #CHANGE_ACCEPT_SETTLE} 15 接单结算,
 *     16..19 cancel / arbitration shares (16/17/18 "获得代练费", 19 "支付代练费"/"获赔保证金"),
 *     {@link #CHANGE_FEE} 20 手续费, 21 调整, 23 返利.</li>
 * <li>{@code Freeze freeze(Account, int freezeType, double amount, String relaSerialNo, String comment)}: holds back
 *     money (freezeBal += amount); null when the available balance is short. Freeze types as FrozenDetailsAdapter
 *     labels them: {@link #FREEZE_ORDER_PAY} 10 代练预付款, {@link #FREEZE_ORDER_ENSURE} 11 订单保证金,
 *     {@link #FREEZE_EFFICIENCY_ENSURE} 12 效率保证金, {@link #FREEZE_WITHDRAW} 13 提现, 14 订单补款, 15 优质保证金,
 *     16 陪练认证保证金. {@code Freeze findFreeze(Account, String relaSerialNo, int freezeType)} finds a held one;
 *     {@code void unfreeze(Account, Freeze)} releases it (freezeBal -= amount, status 11 解冻).</li>
 * <li>{@code Mail addMail(Account, String title, String content)}: a system message (站内信).</li>
 * <li>For the user centre: {@code Account.settled} (settled orders per game as accepter), {@code Account.pubCount},
 *     {@code pubCancel}, {@code acceptCount}, {@code acceptCancel}, and the hook {@link #ordersInHand}.</li>
 * <li>{@code Account.realNameStatus} ("11" = real name verified), {@code Account.partner} (partner status per game,
 *     "11" = certified), {@code Account.bindMobile}; {@code boolean smsOk(String mobile, String code)}.</li>
 * <li>{@code boolean payPassOk(Account, String payPass)}: checks PayPass as the app sends it
 *     (Http.encryptionPs(pay password, UID)).</li>
 * <li>{@code static String now()} ("yyyy-MM-dd HH:mm:ss"), {@code static String inHours(long)}, {@code String serial(String prefix)} (a new unique
 *     serial number), {@code JsonObject server(String zoneServerID)} (the game/zone/server of a ZoneServerID,
 *     which the app builds as GameID + ZoneID + ServerID + "00" and which equals the server's Code),
 *     {@link #games} and {@link #tiers} (the data files as parsed).</li>
 * </ul>
 * Envelope helpers in Actions (same package): {@code ok(message)}, {@code ok(message, extra)}, {@code err(code, message)},
 * {@code notSignedIn()}, {@code money(double)}, {@code page(list, request)}, {@code pageAnswer(list, request, key, row)}
 * (a paged list's {"RecordCount":..,key:[rows]}), {@code newestFirst(list, filter)}; and
 * {@code signedIn(store, (caller, request) -> ..)}, an action of a signed-in caller (notSignedIn() for any other).
 */
public class Store {
    /** Result that the app's Constants.LOGIN_OUT must hold: the caller is not signed in (unknown UserID). */
    public static final int LOGIN_OUT = -102;

    public static final int CHANGE_RECHARGE = 10;
    public static final int CHANGE_WITHDRAW = 12;
    public static final int CHANGE_WITHDRAW_FEE = 13;
    public static final int CHANGE_PUB_SETTLE = 14;
    public static final int CHANGE_ACCEPT_SETTLE = 15;
    public static final int CHANGE_FEE = 20;
    public static final int CHANGE_ADJUST = 21;

    public static final int FREEZE_ORDER_PAY = 10;
    public static final int FREEZE_ORDER_ENSURE = 11;
    public static final int FREEZE_EFFICIENCY_ENSURE = 12;
    public static final int FREEZE_WITHDRAW = 13;
    public static final int FREEZE_PARTNER = 16;

    /** One account. Passwords are kept as the app sends them (Http.encryptionPs). */
    public static class Account {
        public int userId;
        public String uid;
        public String loginId;
        /** The mobile it registered with (also accepted by GetLoginID / DataValid). */
        public String mobile;
        /** The contact mobile of the profile (UserInfoList "Mobile"), set by UserInfoUpdate. */
        public String contactMobile = "";
        /** encryptionPs(login password, loginId), compared with UserLogin's Pass. */
        public String pass;
        /** encryptionPs(pay password, uid), or "" when none is set. */
        public String payPass = "";
        public String token;
        public String clientId = "";
        public String nickName = "";
        public String email = "";
        public String qq = "";
        public String iconIndex = "0";
        public String iconUrl = "";
        public String mySign = "";
        public String mySet = "";
        /** 权限等级, UserInfoList's PowerLevel: "1" 初级代练, "2" 中级代练, "3" 高级代练. */
        public String powerLevel = "1";
        /** 10 no extra login check, 11 protection question, 12 SMS code to the bound mobile. */
        public String loginMode = "10";
        public String question = "";
        public String answer = "";
        public String bindMobile = "";
        /** When the last UserVerifySpecial passed (ms), and whether it checked the old bound mobile. */
        public long verifiedAt;
        public boolean oldMobileVerified;
        /** Last signed request (ms), for UserOnline. */
        public long lastSeen;
        public double sumBal;
        public double freezeBal;
        /**
         * Partner (陪练) status per game, as PartnerStandard and UserInfoList's Partner1 (game 100) / Partner2
         * (game 107) show it: 10 审核中, 11 已认证, 12 未认证(拒绝), 13 撤销未认证, 14 撤销已认证.
         */
        public final Map<Integer, String> partner = new HashMap<>();
        /** When PartnerApplyQuit was asked (ms), per game. */
        public final Map<Integer, Long> partnerQuitAt = new HashMap<>();
        /** Settled orders per game as the accepter; OrderActions adds to it (PartnerStandard's SettleCount). */
        public final Map<Integer, Integer> settled = new HashMap<>();
        /** Order counters shown by UserInfoList; OrderActions keeps them. */
        public int pubCount, pubCancel, acceptCount, acceptCancel;
        /** Real-name data: checked by share/Certification, stored by share/Validate. */
        public String realName = "";
        public String idCard = "";
        public String idCardImage = "";
        /** "" none, "10" under review, "11" verified. */
        public String realNameStatus = "";
        public String certName = "";
        public String certIdCard = "";
        public final List<Recharge> recharges = new ArrayList<>();
        public final List<MoneyChange> moneyChanges = new ArrayList<>();
        public final List<Freeze> freezes = new ArrayList<>();
        public final List<Withdraw> withdrawals = new ArrayList<>();
        public final List<Bank> banks = new ArrayList<>();
        public final List<Mail> mails = new ArrayList<>();
        public final List<Feedback> feedbacks = new ArrayList<>();
        public final String registerDate = now();
    }

    public static class MoneyChange {
        public String changeDate;
        public int changeType;
        public double changeBal;
        public String relaSerialNo;
        public String comment;
    }

    public static class Freeze {
        public String serialNo;
        public int freezeType;
        public double freezeBal;
        public String freezeDate;
        public String unFreezeDate = "";
        public String relaSerialNo;
        /** 10 冻结, 11 解冻. */
        public int status = 10;
        public String comment;
    }

    public static class Withdraw {
        public String serialNo;
        public double bal;
        public double fee;
        public String applyDate;
        public String comment = "";
        /** 10 处理中, 11 已完成, 12 已撤消, 13 审核中. */
        public int status = 13;
        public Bank bank;
        public String predictDate;
        /** When it was paid out (status 11), else "". */
        public String remitDate = "";
    }

    public static class Bank {
        public int userBankId;
        public int bankId;
        public String bankUser;
        public String bankAcc;
        public String bankAddr = "";
    }

    /** A recharge asked for (GetPayInfo / GetH5Payparams); nothing pays it here, so it stays unpaid. */
    public static class Recharge {
        public String payNo;
        public String payType;
        public double amount;
        public String createDate;
        public boolean paid;
    }

    public static class Mail {
        public int mailId;
        /** 1 system message, 2 activity message. */
        public int type = 1;
        public String title;
        public String content;
        public String sendDate;
        public boolean read;
    }

    public static class Feedback {
        public int id;
        public String content;
        public String url;
        public String source;
        public String addDate;
        public String reply = "";
        public String replyDate = "";
    }

    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** The last SMS code issued per mobile (no SMS is really sent; a test reads it here). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Short links of the share service (/J/api.ashx): code -> the long url. */
    public final Map<String, String> shortLinks = new HashMap<>();
    /** All level orders (see Order.java); OrderActions publishes them, MyOrderActions moves them on. */
    public final List<Order> orders = new ArrayList<>();
    /** games.json: the games with their zones and servers, as GameZoneServerList answers them. */
    public final JsonArray games;
    /** tiers.json: the tiers per game, as GameTierlist answers them. */
    public final JsonArray tiers;
    /** site.json: banners (AD1 home, AD2 sparring), WeChat service accounts, partner and withdrawal rules. */
    public final JsonObject site;
    /** The app version that AppUpdate offers to an app of any other version; null: none is published. */
    public Release release;

    /** A published app version: its version name, the dialog's title and note, the apk's address, whether forced. */
    public static class Release {
        public String version, title, note, url;
        public boolean force;
    }

    /** The number of orders an account holds in hand; OrderActions sets it (PartnerCount counts certified partners instead). */
    public ToIntFunction<Account> ordersInHand = a -> 0;

    private final Random random = new Random();
    private int nextUserId = 10001;
    private int nextId = 1;
    private long lastSerial;

    public Store() {
        Path base = Paths.get(System.getProperty("server.data", "stubs/server/data"));
        games = read(base.resolve("games.json")).getAsJsonArray();
        tiers = read(base.resolve("tiers.json")).getAsJsonArray();
        site = read(base.resolve("site.json")).getAsJsonObject();
    }

    private static JsonElement read(Path file) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("server data file missing: " + file.toAbsolutePath(), e);
        }
    }

    // ---- accounts ----

    public Account user(int userId) {
        return accounts.get(userId);
    }

    /** The caller of a signed request, by its UserID parameter; null when not signed in. */
    public Account user(AppServer.Request r) {
        Account a = accounts.get(r.getInt("UserID", 0));
        if (a != null) {
            a.lastSeen = System.currentTimeMillis();
        }
        return a;
    }

    /** The account whose LoginID, registered mobile or bound mobile is id. */
    public Account byLoginId(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (id.equals(a.loginId)) {
                return a;
            }
        }
        for (Account a : accounts.values()) {
            if (id.equals(a.mobile) || id.equals(a.bindMobile)) {
                return a;
            }
        }
        return null;
    }

    /** Stores a new account; password and pay password arrive plain from UserRegister. */
    public Account register(String mobile, String password, String payPassword, String question, String answer, String qq) {
        Account a = new Account();
        a.userId = nextUserId++;
        a.loginId = String.valueOf(a.userId);
        a.uid = String.valueOf(60000000 + a.userId);
        a.mobile = mobile;
        a.bindMobile = mobile;
        a.nickName = "用户" + a.loginId;
        a.pass = encryptionPs(password, a.loginId);
        a.payPass = payPassword == null || payPassword.isEmpty() ? "" : encryptionPs(payPassword, a.uid);
        a.question = question == null ? "" : question;
        a.answer = answer == null ? "" : answer;
        a.qq = qq == null ? "" : qq;
        a.token = newToken();
        accounts.put(a.userId, a);
        addMail(a, "欢迎注册", "欢迎注册，您的数字ID是" + a.loginId + "，可用它或手机号登录。");
        return a;
    }

    public String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    public boolean payPassOk(Account a, String payPass) {
        return a != null && !a.payPass.isEmpty() && a.payPass.equals(payPass);
    }

    // ---- SMS codes ----

    /** Issues a new code for the mobile: 4 digits when the app asks for CodeLength 4, else 6. */
    public String issueSms(String mobile, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        smsCodes.put(mobile, sb.toString());
        return sb.toString();
    }

    public boolean smsOk(String mobile, String code) {
        return mobile != null && code != null && !code.isEmpty() && code.equals(smsCodes.get(mobile));
    }

    // ---- money ----

    public double available(Account a) {
        return round(a.sumBal - a.freezeBal);
    }

    public MoneyChange changeBalance(Account a, int changeType, double amount, String relaSerialNo, String comment) {
        a.sumBal = round(a.sumBal + amount);
        MoneyChange m = new MoneyChange();
        m.changeDate = now();
        m.changeType = changeType;
        m.changeBal = round(amount);
        m.relaSerialNo = relaSerialNo == null ? "" : relaSerialNo;
        m.comment = comment == null ? "" : comment;
        a.moneyChanges.add(m);
        return m;
    }

    public Freeze freeze(Account a, int freezeType, double amount, String relaSerialNo, String comment) {
        if (amount < 0 || available(a) < amount) {
            return null;
        }
        Freeze f = new Freeze();
        f.serialNo = serial("DJ");
        f.freezeType = freezeType;
        f.freezeBal = round(amount);
        f.freezeDate = now();
        f.relaSerialNo = relaSerialNo == null ? "" : relaSerialNo;
        f.comment = comment == null ? "" : comment;
        a.freezeBal = round(a.freezeBal + amount);
        a.freezes.add(f);
        return f;
    }

    /** The freeze of this serial number and type that still holds money, or null. */
    public Freeze findFreeze(Account a, String relaSerialNo, int freezeType) {
        for (Freeze f : a.freezes) {
            if (f.status == 10 && f.freezeType == freezeType && f.relaSerialNo.equals(relaSerialNo)) {
                return f;
            }
        }
        return null;
    }

    public void unfreeze(Account a, Freeze f) {
        if (f == null || f.status != 10) {
            return;
        }
        f.status = 11;
        f.unFreezeDate = now();
        a.freezeBal = round(a.freezeBal - f.freezeBal);
    }

    // ---- messages ----

    public Mail addMail(Account a, String title, String content) {
        Mail m = new Mail();
        m.mailId = nextId++;
        m.title = title;
        m.content = content;
        m.sendDate = now();
        a.mails.add(m);
        return m;
    }

    public int unreadMails(Account a) {
        int n = 0;
        for (Mail m : a.mails) {
            if (!m.read) {
                n++;
            }
        }
        return n;
    }

    public int nextId() {
        return nextId++;
    }

    // ---- game data ----

    /**
     * The server entry whose Code is zoneServerID, with "GameID", "GameName", "ZoneID", "ZoneName" added;
     * null when unknown.
     */
    public JsonObject server(String zoneServerID) {
        for (JsonElement g : games) {
            JsonObject game = g.getAsJsonObject();
            for (JsonElement z : game.getAsJsonArray("ZoneList")) {
                JsonObject zone = z.getAsJsonObject();
                for (JsonElement s : zone.getAsJsonArray("ServerList")) {
                    JsonObject server = s.getAsJsonObject();
                    if (server.get("Code").getAsString().equals(zoneServerID)) {
                        JsonObject found = server.deepCopy();
                        found.add("GameID", game.get("GameID"));
                        found.add("GameName", game.get("GameName"));
                        found.add("ZoneID", zone.get("ZoneID"));
                        found.add("ZoneName", zone.get("ZoneName"));
                        return found;
                    }
                }
            }
        }
        return null;
    }

    // ---- shared helpers ----

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The date so many hours from now, as now() writes it. */
    public static String inHours(long hours) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hours * 3600000L));
    }

    /** A new serial number: prefix + yyyyMMddHHmmss + a counter, unique within this server. */
    public synchronized String serial(String prefix) {
        long stamp = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())) * 1000;
        lastSerial = Math.max(lastSerial + 1, stamp);
        return prefix + lastSerial;
    }

    public static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * The app's Http.encryptionPs: md5 hex of the password, the id appended, URL-encoded as GB2312,
     * unescaped (%XX and %uXXXX to characters), then md5 over the ISO-8859-1 bytes.
     */
    public static String encryptionPs(String ps, String id) {
        String md5Ps = md5(ps.getBytes(StandardCharsets.UTF_8));
        try {
            String encoded = URLEncoder.encode(md5Ps + id, "GB2312");
            return md5(unescape(encoded).getBytes(StandardCharsets.ISO_8859_1));
        } catch (UnsupportedEncodingException e) {
            return md5((md5Ps + id).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String unescape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '%' && i + 1 < s.length() && s.charAt(i + 1) == 'u' && isHex(s, i + 2, 4)) {
                out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 6;
            } else if (c == '%' && isHex(s, i + 1, 2)) {
                out.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static boolean isHex(String s, int from, int n) {
        if (from + n > s.length()) {
            return false;
        }
        for (int i = from; i < from + n; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    public static String md5(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
