package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import server.Store.Account;
import server.Store.Bank;
import server.Store.Feedback;
import server.Store.Freeze;
import server.Store.Mail;
import server.Store.MoneyChange;
import server.Store.Recharge;
import server.Store.Withdraw;

/**
 * The start, account, user-centre, security, funds, message, partner and real-name actions of the replacement
 * server, each answered from {@link Store} in the form that the app's callers parse. Two envelopes, as the callers
 * read them: commands answer {"Result":1,"Err":message} or {"Result":negative,"Err":reason}; lists and records
 * answer their data without "Result" (a present "Result" is an error there). The share/ paths answer
 * {"ReturnCode":..,"Message":..}. Not signed in (unknown UserID) is Result {@link Store#LOGIN_OUT}.
 */
class Actions {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^[^\u4E00-\u9FA5\uf900-\ufa2d]{5,20}$");
    /** How long a passed UserVerifySpecial allows a login-mode or bound-mobile change. */
    private static final long VERIFY_WINDOW = 30 * 60 * 1000L;
    /** Accounts seen within this time count as online. */
    private static final long ONLINE_WINDOW = 15 * 60 * 1000L;

    static void register(AppServer server) {
        Store s = server.store;
        // ---- start (LoadingActivity) ----
        server.action("AppUpdate", r -> appUpdate(s, r));
        server.action("GameZoneServerList", r -> s.games.toString());
        server.action("GameTierlist", r -> s.tiers.toString());
        // ---- accounts ----
        server.action("DataValid", r -> dataValid(s, r));
        server.action("sendsms", r -> sendsms(s, r));
        server.action("UserRegister", r -> userRegister(s, r));
        server.action("GetLoginID", r -> getLoginId(s, r));
        server.action("UserLogin", r -> userLogin(s, r));
        server.action("ClientIdUpdate", signedIn(s, (a, r) -> clientIdUpdate(s, a, r)));
        server.action("UserVerifySpecial", signedIn(s, (a, r) -> userVerifySpecial(s, a, r)));
        server.action("UserTipForChangePass", r -> userTipForChangePass(s, r));
        server.action("UserChangePassword", r -> userChangePassword(s, r));
        // ---- user centre ----
        server.action("UserInfoList", signedIn(s, (a, r) -> userInfoList(s, a, r)));
        server.action("PartnerCount", signedIn(s, (a, r) -> partnerCount(s, a, r)));
        server.action("MailUnRead", signedIn(s, (a, r) -> unread(s, a, r, 1)));
        server.action("ActivityUnRead", signedIn(s, (a, r) -> unread(s, a, r, 2)));
        server.action("UserInfoUpdate", signedIn(s, (a, r) -> userInfoUpdate(s, a, r)));
        server.action("GetSTS", signedIn(s, (a, r) -> getSts(s, a, r)));
        // ---- security ----
        server.action("UserChangePayPassword", signedIn(s, (a, r) -> userChangePayPassword(s, a, r)));
        server.action("UserChangeSecQuestion", signedIn(s, (a, r) -> userChangeSecQuestion(s, a, r)));
        server.action("UserBindMobile", signedIn(s, (a, r) -> userBindMobile(s, a, r)));
        // ---- funds ----
        server.action("MoneyChangeList", signedIn(s, (a, r) -> moneyChangeList(s, a, r)));
        server.action("UserMoneyFreezeList", signedIn(s, (a, r) -> userMoneyFreezeList(s, a, r)));
        server.action("UserWithdrawList", signedIn(s, (a, r) -> userWithdrawList(s, a, r)));
        server.action("UserWithdrawApply", signedIn(s, (a, r) -> userWithdrawApply(s, a, r)));
        server.action("UserBankAdd", signedIn(s, (a, r) -> userBank(s, a, r, false)));
        server.action("UserBankUpdate", signedIn(s, (a, r) -> userBank(s, a, r, true)));
        server.action("GetPayInfo", r -> getPayInfo(s, r));
        server.path("/pay/GetH5Pay.ashx", r -> getH5Payparams(s, r));
        // ---- messages, feedback ----
        server.action("MailList", signedIn(s, (a, r) -> mailList(s, a, r)));
        server.action("MailHaveRead", signedIn(s, (a, r) -> mailHaveRead(s, a, r)));
        server.action("FeedBackAdd", signedIn(s, (a, r) -> feedBackAdd(s, a, r)));
        server.action("FeedBackList", signedIn(s, (a, r) -> feedBackList(s, a, r)));
        // ---- partner, real name ----
        server.action("PartnerStandard", signedIn(s, (a, r) -> partnerStandard(s, a, r)));
        server.action("PartnerApply", signedIn(s, (a, r) -> partnerApply(s, a, r)));
        server.action("PartnerApplyQuit", signedIn(s, (a, r) -> partnerApplyQuit(s, a, r)));
        String shareSignedOut = share(Store.LOGIN_OUT, "登录已失效，请重新登录", null);
        server.path("/share/IdCardInfo", signedIn(s, shareSignedOut, (a, r) -> idCardInfo(s, a, r)));
        server.path("/share/Certification", signedIn(s, shareSignedOut, (a, r) -> certification(s, a, r)));
        server.path("/share/Validate", signedIn(s, shareSignedOut, (a, r) -> validate(s, a, r)));
        // ---- home page, services ----
        server.action("ADList", r -> adList(s));
        server.action("WXCustomer", r -> wxCustomer(s));
        server.action("UserOnline", r -> userOnline(s));
        server.path("/J/api.ashx", r -> shareLink(s, r));
        server.path("/Freeip.ashx", r -> freeip());

        OrderActions.register(server);
        MyOrderActions.register(server);
        TgpActions.register(server);
    }

    // ---- envelopes ----

    static String ok(String message) {
        return ok(message, new JsonObject());
    }

    static String ok(String message, JsonObject extra) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", 1);
        o.addProperty("Err", message);
        for (String key : extra.keySet()) {
            o.add(key, extra.get(key));
        }
        return o.toString();
    }

    static String err(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", code);
        o.addProperty("Err", message);
        return o.toString();
    }

    static String notSignedIn() {
        return err(Store.LOGIN_OUT, "登录已失效，请重新登录");
    }

    /** An action of a signed-in caller: a is the caller's account (Store.user), never null. */
    interface UserAction {
        String handle(Account a, AppServer.Request r) throws Exception;
    }

    /** The action for the caller of the request's UserID; {@link #notSignedIn()} when there is none. */
    static AppServer.Action signedIn(Store s, UserAction action) {
        return signedIn(s, notSignedIn(), action);
    }

    /** The same with another answer for a caller who is not signed in (the share/ paths' envelope). */
    static AppServer.Action signedIn(Store s, String notSignedIn, UserAction action) {
        return r -> {
            Account a = s.user(r);
            MyOrderActions.acceptDue(s);
            return a == null ? notSignedIn : action.handle(a, r);
        };
    }

    /** The share/ paths' envelope. */
    static String share(int code, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("ReturnCode", code);
        o.addProperty("Message", message);
        if (result != null) {
            o.add("Result", result);
        }
        return o.toString();
    }

    /** A money value as text: whole amounts without decimals ("100"), others as they are ("12.5"). */
    static String money(double v) {
        double r = Store.round(v);
        return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
    }

    static double parseMoney(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** One page (PageIndex from 1) of a list already in the order to show. */
    static <T> List<T> page(List<T> all, AppServer.Request r) {
        int index = Math.max(1, r.getInt("PageIndex", 1));
        int size = Math.max(1, r.getInt("PageSize", 20));
        int from = Math.min(all.size(), (index - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /**
     * The answer of a paged list, as the list screens read it: {"RecordCount":all.size(),"key":[the rows of the
     * page of all that the request asks for]}.
     */
    static <T> String pageAnswer(List<T> all, AppServer.Request r, String key, Function<T, JsonObject> row) {
        JsonArray list = new JsonArray();
        for (T item : page(all, r)) {
            list.add(row.apply(item));
        }
        JsonObject o = new JsonObject();
        o.addProperty("RecordCount", all.size());
        o.add(key, list);
        return o.toString();
    }

    /** The items that pass the filter, newest (the last added) first, in a new list. */
    static <T> List<T> newestFirst(List<T> items, Predicate<T> filter) {
        List<T> out = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (filter.test(items.get(i))) {
                out.add(items.get(i));
            }
        }
        return out;
    }

    /** Newest first, filtered by the date part of sDate..eDate (either may be empty). */
    static <T> List<T> newestFirst(List<T> items, Function<T, String> date, AppServer.Request r, Predicate<T> filter) {
        String from = day(r.get("sDate"));
        String to = day(r.get("eDate"));
        return newestFirst(items, item -> {
            String d = day(date.apply(item));
            return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0) && filter.test(item);
        });
    }

    private static String day(String date) {
        return date == null || date.length() < 10 ? (date == null ? "" : date.trim()) : date.substring(0, 10);
    }

    private static boolean recentlyVerified(Account a) {
        return System.currentTimeMillis() - a.verifiedAt < VERIFY_WINDOW;
    }

    private static String masked(String mobile) {
        return mobile == null || mobile.length() < 7 ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    // ---- start ----

    /**
     * Status 1 with the published version (Store.release) when the app's version differs, as LoadingActivity reads
     * it (isforce "0": it may be skipped); else status 0, which lets LoadingActivity go on.
     */
    static String appUpdate(Store s, AppServer.Request r) {
        Store.Release release = s.release;
        boolean offer = release != null && !release.version.equals(r.get("version"));
        JsonObject o = new JsonObject();
        o.addProperty("status", offer ? 1 : 0);
        o.addProperty("version", offer ? release.version : r.get("version"));
        if (offer) {
            o.addProperty("title", release.title);
            o.addProperty("note", release.note);
            o.addProperty("url", release.url);
            o.addProperty("isforce", release.force ? "1" : "0");
        }
        return o.toString();
    }

    // ---- accounts ----

    /** Result 1: the mobile is free to register; otherwise it is taken, and UserID names its account. */
    static String dataValid(Store s, AppServer.Request r) {
        String mobile = r.get("DataValue").trim();
        if (!MOBILE.matcher(mobile).matches()) {
            return err(-2, "手机号码格式不正确");
        }
        Account a = s.byLoginId(mobile);
        if (a == null) {
            return ok("该手机号可以使用");
        }
        JsonObject o = new JsonObject();
        o.addProperty("Result", -1);
        o.addProperty("Err", "该手机已被注册");
        o.addProperty("UserID", String.valueOf(a.userId));
        return o.toString();
    }

    /**
     * Issues a code for the mobile (no SMS is sent; the Store keeps it). UseType 17 register (mobile must be free),
     * 14 forgot login password (mobile must be registered), 11 bind a new mobile (not bound elsewhere); the others
     * (10 real name, 12/18 login check, 13 bank account, 15 pay password, 19 old bound mobile) go to the mobile
     * given, or to the bound mobile of UserID2 / the caller when Mobile is empty.
     */
    static String sendsms(Store s, AppServer.Request r) {
        String mobile = r.get("Mobile").trim();
        int useType = r.getInt("UseType", 0);
        if (mobile.isEmpty()) {
            Account owner = s.user(r.getInt("UserID2", 0));
            if (owner == null) {
                owner = s.user(r);
            }
            mobile = owner == null ? "" : owner.bindMobile;
        }
        if (mobile.isEmpty()) {
            return err(-1, "请先绑定手机");
        }
        if (!MOBILE.matcher(mobile).matches()) {
            return err(-2, "手机号码格式不正确");
        }
        Account holder = s.byLoginId(mobile);
        if (useType == 17 && holder != null) {
            return err(-3, "该手机已被注册，请更换其它手机");
        }
        if (useType == 14 && holder == null) {
            return err(-4, "该手机未被注册");
        }
        if (useType == 11 && holder != null && holder != s.user(r)) {
            return err(-3, "该手机已被其它账号使用");
        }
        s.issueSms(mobile, r.params.containsKey("CodeLength") ? r.getInt("CodeLength", 6) : 6);
        return ok("验证码已发送");
    }

    /** Stores the account; succeeds only with the code issued to the mobile. The password arrives plain. */
    static String userRegister(Store s, AppServer.Request r) {
        String mobile = r.get("Mobile").trim();
        String pass = r.get("Pass");
        if (!MOBILE.matcher(mobile).matches()) {
            return err(-2, "手机号码格式不正确");
        }
        if (s.byLoginId(mobile) != null) {
            return err(-3, "该手机已被注册，请更换其它手机");
        }
        if (!s.smsOk(mobile, r.get("VerifyStr").trim())) {
            return err(-4, "验证码错误或已失效");
        }
        if (!PASSWORD.matcher(pass).matches()) {
            return err(-6, "登录密码格式错误：5-20字符内，字母、数字、下划线");
        }
        Account a = s.register(mobile, pass, r.get("PayPassword"), r.get("Question"), r.get("Answer"), r.get("QQ"));
        s.smsCodes.remove(mobile);
        JsonObject o = new JsonObject();
        o.addProperty("UserID", a.userId);
        o.addProperty("LoginID", a.loginId);
        o.addProperty("UID", a.uid);
        return ok("注册成功", o);
    }

    /** The account of a LoginID or mobile, without "Result" (the callers read a present Result as failure). */
    static String getLoginId(Store s, AppServer.Request r) {
        Account a = s.byLoginId(r.get("LoginID").trim());
        if (a == null) {
            return err(-1, "该账号不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("UserID", a.userId);
        o.addProperty("Question", a.question);
        o.addProperty("BindMobile", a.bindMobile);
        o.addProperty("LoginID", a.loginId);
        o.addProperty("UID", a.uid);
        return o.toString();
    }

    /**
     * Checks Pass = encryptionPs(password, LoginID) against what register / a password change stored; then the
     * login check the account chose (11 question answer, 12 SMS code to the bound mobile): without a verifystr it
     * answers -5 with LoginVerifyType and Tip. Success gives a new Token.
     */
    static String userLogin(Store s, AppServer.Request r) {
        String loginId = r.get("LoginID").trim();
        Account a = s.byLoginId(loginId);
        if (a == null || !a.pass.equals(r.get("Pass"))) {
            return err(-1, "账号或密码错误");
        }
        String verify = r.get("verifystr").trim();
        if (a.loginMode.equals("11") || a.loginMode.equals("12")) {
            boolean question = a.loginMode.equals("11");
            if (verify.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("Result", -5);
                o.addProperty("Err", question ? "请回答密保问题" : "请输入短信验证码");
                o.addProperty("UserID", a.userId);
                o.addProperty("BindMobile", a.bindMobile);
                o.addProperty("LoginVerifyType", Integer.parseInt(a.loginMode));
                o.addProperty("Tip", question ? a.question : masked(a.bindMobile));
                return o.toString();
            }
            if (question ? !verify.equals(a.answer) : !s.smsOk(a.bindMobile, verify)) {
                return err(-6, question ? "密保答案错误" : "验证码错误或已失效");
            }
        }
        a.token = s.newToken();
        a.lastSeen = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("UserID", a.userId);
        o.addProperty("UID", a.uid);
        o.addProperty("LoginID", a.loginId);
        o.addProperty("BindMobile", a.bindMobile);
        o.addProperty("Token", a.token);
        o.addProperty("LoginVerifyType", 0);
        o.addProperty("Tip", "");
        o.addProperty("FullShow", a.payPass.isEmpty() || a.question.isEmpty() ? 1 : 0);
        return ok("登录成功", o);
    }

    static String clientIdUpdate(Store s, Account a, AppServer.Request r) {
        a.clientId = r.get("ClientId");
        return ok("更新成功");
    }

    /** VerifyType "0": the protection answer; "1": code to the bound mobile; "3": code to the old bound mobile. */
    static String userVerifySpecial(Store s, Account a, AppServer.Request r) {
        String type = r.get("VerifyType");
        String verify = r.get("VerifyStr").trim();
        if (type.equals("0")) {
            if (a.question.isEmpty()) {
                return err(-2, "请先设置密保问题");
            }
            if (!verify.equals(a.answer)) {
                return err(-1, "密保答案错误");
            }
        } else if (!s.smsOk(a.bindMobile, verify)) {
            return err(-1, "验证码错误或已失效");
        }
        a.verifiedAt = System.currentTimeMillis();
        a.oldMobileVerified = type.equals("3");
        return ok("验证成功");
    }

    /** The account a forgotten password belongs to: UserID, LoginID, UID, without "Result". */
    static String userTipForChangePass(Store s, AppServer.Request r) {
        Account a = s.byLoginId(r.get("LoginID").trim());
        if (a == null) {
            return err(-1, "该账号不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("UserID", String.valueOf(a.userId));
        o.addProperty("LoginID", a.loginId);
        o.addProperty("UID", a.uid);
        return o.toString();
    }

    /**
     * ChangeType "0": VerifyStr is the old password as encryptionPs(old, LoginID); "1"/"2": the SMS code sent to the
     * account's mobile. The account is UserID2 (the forgotten-password screen is not signed in), else the caller.
     * NewPassword = encryptionPs(new, LoginID) is stored; VPassword = encryptionPs(new, UID) equal to the pay
     * password is refused.
     */
    static String userChangePassword(Store s, AppServer.Request r) {
        Account a = s.user(r.getInt("UserID2", 0));
        if (a == null) {
            a = s.user(r);
        }
        if (a == null) {
            return notSignedIn();
        }
        String type = r.get("ChangeType");
        String verify = r.get("VerifyStr").trim();
        if (type.equals("0")) {
            if (s.user(r) != a) {
                return notSignedIn();
            }
            if (!verify.equals(a.pass)) {
                return err(-1, "原登录密码错误");
            }
        } else if (!s.smsOk(a.bindMobile, verify) && !s.smsOk(a.mobile, verify)) {
            return err(-1, "验证码错误或已失效");
        }
        String newPass = r.get("NewPassword");
        if (newPass.isEmpty()) {
            return err(-2, "请输入新密码");
        }
        if (!a.payPass.isEmpty() && a.payPass.equals(r.get("VPassword"))) {
            return err(-3, "登录密码不能与支付密码相同");
        }
        a.pass = newPass;
        return ok("修改登录密码成功");
    }

    // ---- user centre ----

    static String userInfoList(Store s, Account a, AppServer.Request r) {
        refreshPartner(s, a);
        settleWithdrawals(s, a);
        Bank bank = a.banks.isEmpty() ? null : a.banks.get(0);
        JsonObject o = new JsonObject();
        o.addProperty("UserID", a.userId);
        o.addProperty("LoginID", a.loginId);
        o.addProperty("UID", a.uid);
        o.addProperty("NickName", a.nickName);
        o.addProperty("BindMobile", a.bindMobile);
        o.addProperty("IconIndex", a.iconIndex);
        o.addProperty("SumBal", Store.round(a.sumBal));
        o.addProperty("FreezeBal", Store.round(a.freezeBal));
        o.addProperty("HavePayPass", a.payPass.isEmpty() ? "0" : "1");
        o.addProperty("HaveBank", bank == null ? "0" : "1");
        o.addProperty("LoginMode", a.loginMode);
        o.addProperty("LoginMode1", a.loginMode);
        o.addProperty("UserBankID", bank == null ? "" : String.valueOf(bank.userBankId));
        o.addProperty("BankID", bank == null ? "" : String.valueOf(bank.bankId));
        o.addProperty("BankUser", bank == null ? "" : bank.bankUser);
        o.addProperty("BankAcc", bank == null ? "" : bank.bankAcc);
        o.addProperty("Question", a.question);
        o.addProperty("MySign", a.mySign);
        o.addProperty("MySet", a.mySet);
        o.addProperty("Mobile", a.contactMobile);
        o.addProperty("Email", a.email);
        o.addProperty("QQ", a.qq);
        o.addProperty("IconUrl", a.iconUrl);
        o.addProperty("PowerLevel", a.powerLevel);
        o.addProperty("Partner1", a.partner.getOrDefault(100, "0"));
        o.addProperty("Partner2", a.partner.getOrDefault(107, "0"));
        o.addProperty("PubCount", String.valueOf(a.pubCount));
        o.addProperty("PubTotalCancel", String.valueOf(a.pubCancel));
        o.addProperty("PubCancel", String.valueOf(a.pubCancel));
        o.addProperty("PubConsultCancel", "0");
        o.addProperty("AcceptCount", String.valueOf(a.acceptCount));
        o.addProperty("AcceptTotalCancel", String.valueOf(a.acceptCancel));
        o.addProperty("AcceptCancel", String.valueOf(a.acceptCancel));
        o.addProperty("AcceptConsultCancel", "0");
        o.addProperty("LockStatus", "0");
        o.addProperty("LockNotice", "");
        o.addProperty("LockDateLimit", "");
        o.addProperty("UserType", "1");
        o.addProperty("Comment", "");
        o.addProperty("HaveRealName", a.realNameStatus.equals("11") ? "1" : "0");
        o.addProperty("RegisterDate", a.registerDate);
        return o.toString();
    }

    /**
     * The number of certified partners (accounts certified for a game, 11 or 14), which UserFragment's 陪练认证 row
     * shows as "已有N人认证"; without "Result".
     */
    static String partnerCount(Store s, Account a, AppServer.Request r) {
        int n = 0;
        for (Account other : s.accounts.values()) {
            refreshPartner(s, other);
            if (other.partner.containsValue("11") || other.partner.containsValue("14")) {
                n++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("PartnerCount", n);
        return o.toString();
    }

    /** Result is the number of unread messages of the type (1 system, 2 activity). */
    static String unread(Store s, Account a, AppServer.Request r, int type) {
        int n = 0;
        for (Mail m : a.mails) {
            if (!m.read && m.type == type) {
                n++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Result", n);
        return o.toString();
    }

    /**
     * Changes the profile fields sent non-empty ("-1" leaves LoginMode / IconIndex alone). A LoginMode change
     * needs a UserVerifySpecial passed just before, and 11 a protection question, 12 a bound mobile.
     */
    static String userInfoUpdate(Store s, Account a, AppServer.Request r) {
        String nick = r.get("NickName").trim();
        String qq = r.get("QQ").trim();
        String mobile = r.get("Mobile").trim();
        String mode = r.get("LoginMode").trim();
        if (nick.length() > 20) {
            return err(-2, "昵称不能超过20个字符");
        }
        if (!qq.isEmpty() && !qq.matches("^\\d{5,12}$")) {
            return err(-2, "QQ号码格式不正确");
        }
        if (!mobile.isEmpty() && !MOBILE.matcher(mobile).matches()) {
            return err(-2, "手机号码格式不正确");
        }
        if (!mode.isEmpty() && !mode.equals("-1") && !mode.equals(a.loginMode)) {
            if (!mode.equals("10") && !mode.equals("11") && !mode.equals("12")) {
                return err(-2, "登录验证方式不正确");
            }
            if (!recentlyVerified(a)) {
                return err(-3, "请先完成身份验证");
            }
            if (mode.equals("11") && a.question.isEmpty()) {
                return err(-4, "请先设置密保问题");
            }
            if (mode.equals("12") && a.bindMobile.isEmpty()) {
                return err(-4, "请先绑定手机");
            }
            a.loginMode = mode;
        }
        if (!nick.isEmpty()) {
            a.nickName = nick;
        }
        if (!r.get("Email").trim().isEmpty()) {
            a.email = r.get("Email").trim();
        }
        if (!qq.isEmpty()) {
            a.qq = qq;
        }
        if (!mobile.isEmpty()) {
            a.contactMobile = mobile;
        }
        if (!r.get("IconIndex").isEmpty() && !r.get("IconIndex").equals("-1")) {
            a.iconIndex = r.get("IconIndex");
        }
        if (!r.get("MySign").isEmpty()) {
            a.mySign = r.get("MySign");
        }
        if (!r.get("MySet").isEmpty()) {
            a.mySet = r.get("MySet");
        }
        if (!r.get("IconUrl").isEmpty()) {
            a.iconUrl = r.get("IconUrl");
        }
        return ok("修改成功");
    }

    /** Temporary upload credentials in the form the OSS callers read; the upload itself is not checked. */
    static String getSts(Store s, Account a, AppServer.Request r) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        JsonObject o = new JsonObject();
        o.addProperty("AccessKeyId", "STS." + s.newToken().substring(0, 16));
        o.addProperty("AccessKeySecret", s.newToken());
        o.addProperty("SecurityToken", s.newToken() + s.newToken());
        o.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
        return o.toString();
    }

    // ---- security ----

    /**
     * ChangeType "0": VerifyStr is the old pay password as encryptionPs(old, UID) (none needed while no pay password
     * is set); "1": the SMS code sent to the bound mobile. NewPayPassword = encryptionPs(new, UID) is stored;
     * VPassword = encryptionPs(new, LoginID) equal to the login password is refused.
     */
    static String userChangePayPassword(Store s, Account a, AppServer.Request r) {
        String type = r.get("ChangeType");
        String verify = r.get("VerifyStr").trim();
        boolean first = a.payPass.isEmpty();
        if (type.equals("1")) {
            if (!s.smsOk(a.bindMobile, verify)) {
                return err(-1, "验证码错误或已失效");
            }
        } else if (!first && !verify.equals(a.payPass)) {
            return err(-1, "原支付密码错误");
        }
        String newPay = r.get("NewPayPassword");
        if (newPay.isEmpty()) {
            return err(-2, "请输入新支付密码");
        }
        if (a.pass.equals(r.get("VPassword"))) {
            return err(-3, "支付密码不能与登录密码相同");
        }
        a.payPass = newPay;
        return ok(first ? "支付密码设置成功" : "支付密码修改成功");
    }

    /** Sets the protection question; when one is set, the old question and answer must match. */
    static String userChangeSecQuestion(Store s, Account a, AppServer.Request r) {
        if (!a.question.isEmpty()
                && (!a.question.equals(r.get("OldQuestion").trim()) || !a.answer.equals(r.get("OldAnswer").trim()))) {
            return err(-1, "原密保问题或答案错误");
        }
        String question = r.get("NewQuestion").trim();
        String answer = r.get("NewAnswer").trim();
        if (question.isEmpty() || answer.isEmpty()) {
            return err(-2, "请填写密保问题和答案");
        }
        boolean first = a.question.isEmpty();
        a.question = question;
        a.answer = answer;
        return ok(first ? "密保设置成功" : "密保修改成功");
    }

    /** Binds BindMobile with the code sent to it; changing a bound mobile needs the old one verified first (type 3). */
    static String userBindMobile(Store s, Account a, AppServer.Request r) {
        String mobile = r.get("BindMobile").trim();
        if (!MOBILE.matcher(mobile).matches()) {
            return err(-2, "手机号码格式不正确");
        }
        if (!a.bindMobile.isEmpty() && !(a.oldMobileVerified && recentlyVerified(a))) {
            return err(-3, "请先验证原绑定手机");
        }
        Account holder = s.byLoginId(mobile);
        if (holder != null && holder != a) {
            return err(-4, "该手机已被其它账号使用");
        }
        if (!s.smsOk(mobile, r.get("VerifyStr").trim())) {
            return err(-1, "验证码错误或已失效");
        }
        a.bindMobile = mobile;
        a.oldMobileVerified = false;
        return ok("绑定手机成功");
    }

    // ---- funds ----

    /** The money-change lines, newest first; ChangeType 0 = all. */
    static String moneyChangeList(Store s, Account a, AppServer.Request r) {
        settleWithdrawals(s, a);
        int type = r.getInt("ChangeType", 0);
        String rela = r.get("RelaSerialNo").trim();
        List<MoneyChange> all = newestFirst(a.moneyChanges, m -> m.changeDate, r,
                m -> (type == 0 || m.changeType == type) && (rela.isEmpty() || rela.equals(m.relaSerialNo)));
        return pageAnswer(all, r, "MoneyChangeList", m -> {
            JsonObject o = new JsonObject();
            o.addProperty("ChangeDate", m.changeDate);
            o.addProperty("ChangeType", String.valueOf(m.changeType));
            o.addProperty("ChangeBal", money(m.changeBal));
            o.addProperty("RelaSerialNo", m.relaSerialNo);
            o.addProperty("Comment", m.comment);
            return o;
        });
    }

    /**
     * The freezes, newest first; Status / FreezeType 0 = all. FreezeBal is an int in the app's FrozenBean, so it is
     * sent rounded to whole yuan.
     */
    static String userMoneyFreezeList(Store s, Account a, AppServer.Request r) {
        settleWithdrawals(s, a);
        int status = r.getInt("Status", 0);
        int type = r.getInt("FreezeType", 0);
        String rela = r.get("RelaSerialNo").trim();
        List<Freeze> all = newestFirst(a.freezes, f -> f.freezeDate, r,
                f -> (status == 0 || f.status == status) && (type == 0 || f.freezeType == type)
                        && (rela.isEmpty() || rela.equals(f.relaSerialNo)));
        return pageAnswer(all, r, "UserMoneyFreezeList", f -> {
            JsonObject o = new JsonObject();
            o.addProperty("SerialNo", f.serialNo);
            o.addProperty("FreezeType", f.freezeType);
            o.addProperty("FreezeBal", Math.round(f.freezeBal));
            o.addProperty("FreezeDate", f.freezeDate);
            o.addProperty("UnFreezeDate", f.unFreezeDate);
            o.addProperty("RelaSerialNo", f.relaSerialNo);
            o.addProperty("Status", f.status);
            o.addProperty("Comment", f.comment);
            return o;
        });
    }

    /** The withdrawals, newest first; Status 0 = all. */
    static String userWithdrawList(Store s, Account a, AppServer.Request r) {
        settleWithdrawals(s, a);
        int status = r.getInt("Status", 0);
        String rela = r.get("RelaSerialNo").trim();
        List<Withdraw> all = newestFirst(a.withdrawals, w -> w.applyDate, r,
                w -> (status == 0 || w.status == status) && (rela.isEmpty() || rela.equals(w.serialNo)));
        return pageAnswer(all, r, "UserWithdrawList", w -> {
            JsonObject o = new JsonObject();
            o.addProperty("SerialNo", w.serialNo);
            o.addProperty("Bal", Math.round(w.bal));
            o.addProperty("Fee", Math.round(w.fee));
            o.addProperty("ApplyDate", w.applyDate);
            o.addProperty("Comment", w.comment);
            o.addProperty("BankSerialNo", "");
            o.addProperty("Status", w.status);
            o.addProperty("BankID", w.bank.bankId);
            o.addProperty("BankAcc", w.bank.bankAcc);
            o.addProperty("BankUser", w.bank.bankUser);
            o.addProperty("BankAddr", w.bank.bankAddr);
            o.addProperty("PredictDate", w.predictDate);
            o.addProperty("RemitDate", w.remitDate);
            return o;
        });
    }

    /**
     * Checks the bank account, the pay password (PayPass = encryptionPs(pay, UID)) and the available balance, then
     * holds the amount back (freeze type 13) as a withdrawal 审核中. Amounts are whole yuan: the app's withdrawal
     * bean reads Bal and Fee as ints. It is paid out at its PredictDate (see settleWithdrawals).
     */
    static String userWithdrawApply(Store s, Account a, AppServer.Request r) {
        if (a.banks.isEmpty()) {
            return err(-2, "请先绑定提现账户");
        }
        if (a.payPass.isEmpty()) {
            return err(-3, "请先设置支付密码");
        }
        if (!s.payPassOk(a, r.get("PayPass"))) {
            return err(-4, "支付密码错误");
        }
        JsonObject rules = s.site.getAsJsonObject("Withdraw");
        double bal = parseMoney(r.get("Bal"));
        if (Double.isNaN(bal) || bal <= 0) {
            return err(-5, "请输入正确的提现金额");
        }
        if (bal != Math.rint(bal)) {
            return err(-5, "提现金额须为整数");
        }
        if (bal < rules.get("Min").getAsDouble()) {
            return err(-5, "提现金额不能少于" + money(rules.get("Min").getAsDouble()) + "元");
        }
        if (bal > s.available(a)) {
            return err(-6, "可用余额不足，当前可用余额" + money(s.available(a)) + "元");
        }
        Withdraw w = new Withdraw();
        w.serialNo = s.serial("TX");
        w.bal = bal;
        w.fee = Math.ceil(bal * rules.get("FeeRate").getAsDouble());
        w.applyDate = Store.now();
        w.bank = a.banks.get(0);
        w.predictDate = Store.inHours(rules.get("PayDays").getAsLong() * 24);
        s.freeze(a, Store.FREEZE_WITHDRAW, bal, w.serialNo, "提现冻结");
        a.withdrawals.add(w);
        return ok("申请提现成功");
    }

    /**
     * With no reviewer here, a withdrawal 审核中 is paid out once its PredictDate has come: the hold is released and
     * the money leaves the balance as the pair of lines that FundDetailsAdapter joins by serial number,
     * 12 提现 (the amount less the fee) and 13 提现手续费 (the fee, also when 0); status 11 已完成.
     */
    static void settleWithdrawals(Store s, Account a) {
        String now = Store.now();
        for (Withdraw w : a.withdrawals) {
            if (w.status == 13 && w.predictDate.compareTo(now) <= 0) {
                s.unfreeze(a, s.findFreeze(a, w.serialNo, Store.FREEZE_WITHDRAW));
                s.changeBalance(a, Store.CHANGE_WITHDRAW, -(w.bal - w.fee), w.serialNo, "提现");
                s.changeBalance(a, Store.CHANGE_WITHDRAW_FEE, -w.fee, w.serialNo, "提现手续费");
                w.status = 11;
                w.remitDate = now;
            }
        }
    }

    /** Adds (update: changes UserBankID's) withdrawal account; needs the code sent to the bound mobile (UseType 13). */
    static String userBank(Store s, Account a, AppServer.Request r, boolean update) {
        Bank bank = null;
        if (update) {
            for (Bank b : a.banks) {
                if (String.valueOf(b.userBankId).equals(r.get("UserBankID").trim())) {
                    bank = b;
                }
            }
            if (bank == null) {
                return err(-2, "提现账户不存在");
            }
        } else if (!a.banks.isEmpty()) {
            return err(-2, "已绑定提现账户，请修改原账户");
        }
        int bankId = r.getInt("BankID", -1);
        String user = r.get("BankUser").trim();
        String acc = r.get("BankAcc").trim();
        if (bankId < 10 || bankId > 21) {
            return err(-3, "请选择账户类型");
        }
        if (user.isEmpty() || acc.isEmpty()) {
            return err(-3, "请填写开户人和账号");
        }
        if (!s.smsOk(a.bindMobile, r.get("VerifyStr").trim())) {
            return err(-1, "验证码错误或已失效");
        }
        if (bank == null) {
            bank = new Bank();
            bank.userBankId = s.nextId();
            a.banks.add(bank);
        }
        bank.bankId = bankId;
        bank.bankUser = user;
        bank.bankAcc = acc;
        return ok(update ? "修改提现账户成功" : "绑定提现账户成功");
    }

    private static Account byUid(Store s, String uid) {
        for (Account a : s.accounts.values()) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    private static Recharge newRecharge(Store s, Account a, String type, double amount) {
        Recharge p = new Recharge();
        p.payNo = s.serial("CZ");
        p.payType = type;
        p.amount = Store.round(amount);
        p.createDate = Store.now();
        a.recharges.add(p);
        return p;
    }

    /**
     * A recharge order for the payment app: PayID "alipay" answers the order string that PayTask takes, "wxpay" the
     * fields of a WeChat PayReq. Nothing pays it here, so the balance does not change.
     */
    static String getPayInfo(Store s, AppServer.Request r) throws Exception {
        Account a = byUid(s, r.get("UID"));
        if (a == null) {
            return notSignedIn();
        }
        double amount = parseMoney(r.get("Amount"));
        if (Double.isNaN(amount) || amount <= 0) {
            return err(-2, "请填写正确的充值金额");
        }
        JsonObject pay = s.site.getAsJsonObject("Pay");
        Recharge p = newRecharge(s, a, r.get("PayID"), amount);
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (r.get("PayID").equals("alipay")) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", p.payNo);
            biz.addProperty("total_amount", money(p.amount));
            biz.addProperty("subject", "账户充值");
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            String order = "app_id=" + pay.get("AlipayAppID").getAsString()
                    + "&biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2"
                    + "&timestamp=" + URLEncoder.encode(Store.now(), "UTF-8") + "&version=1.0";
            return order + "&sign=" + Store.md5(order.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject o = new JsonObject();
        o.addProperty("appid", pay.get("WxAppID").getAsString());
        o.addProperty("partnerid", pay.get("WxPartnerID").getAsString());
        o.addProperty("prepayid", p.payNo);
        o.addProperty("noncestr", s.newToken());
        o.addProperty("timestamp", stamp);
        o.addProperty("package", "Sign=WXPay");
        o.addProperty("sign", Store.md5((o.get("appid").getAsString() + p.payNo + o.get("noncestr").getAsString() + stamp)
                .getBytes(StandardCharsets.UTF_8)));
        return o.toString();
    }

    /** The H5 payment address that Util.toApp opens for a recharge (the WeChat app is not here: it stays unpaid). */
    static String getH5Payparams(Store s, AppServer.Request r) {
        Account a = byUid(s, r.get("UID"));
        double amount = parseMoney(r.get("Amount"));
        if (a == null || Double.isNaN(amount) || amount <= 0) {
            return "";
        }
        Recharge p = newRecharge(s, a, r.get("TradeType"), amount);
        String nonce = s.newToken();
        return "weixin://wap/pay?prepayid%3D" + p.payNo + "&package=" + Math.round(p.amount * 100) + "&noncestr=" + nonce
                + "&sign=" + Store.md5((p.payNo + nonce).getBytes(StandardCharsets.UTF_8));
    }

    // ---- messages, feedback ----

    static String mailList(Store s, Account a, AppServer.Request r) {
        List<Mail> all = r.get("Sort").equalsIgnoreCase("asc") ? a.mails : newestFirst(a.mails, m -> true);
        return pageAnswer(all, r, "MailList", m -> {
            JsonObject o = new JsonObject();
            o.addProperty("ID", m.mailId);
            o.addProperty("Title", m.title);
            o.addProperty("Body", m.content);
            o.addProperty("CreateDate", m.sendDate);
            o.addProperty("IsRead", m.read);
            return o;
        });
    }

    /** Marks the mails of ReadMailID (ids, comma separated) read. */
    static String mailHaveRead(Store s, Account a, AppServer.Request r) {
        int n = 0;
        for (String id : r.get("ReadMailID").split(",")) {
            for (Mail m : a.mails) {
                if (String.valueOf(m.mailId).equals(id.trim()) && !m.read) {
                    m.read = true;
                    n++;
                }
            }
        }
        return ok("已读" + n + "条");
    }

    /** Keeps the feedback; url holds the uploaded pictures' addresses joined without separator. */
    static String feedBackAdd(Store s, Account a, AppServer.Request r) {
        String text = r.get("Feedback").trim();
        if (text.isEmpty()) {
            return err(-2, "请填写反馈内容");
        }
        StringBuilder html = new StringBuilder(text);
        for (String url : r.get("url").split("(?=https?://)")) {
            if (!url.trim().isEmpty()) {
                html.append("<img src=\"").append(url.trim()).append("\"/>");
            }
        }
        Feedback f = new Feedback();
        f.id = s.nextId();
        f.content = html.toString();
        f.url = r.get("url");
        f.source = r.get("Source");
        f.addDate = Store.now();
        a.feedbacks.add(f);
        return ok("提交成功，感谢您的反馈");
    }

    static String feedBackList(Store s, Account a, AppServer.Request r) {
        return pageAnswer(newestFirst(a.feedbacks, f -> true), r, "FeedBackList", f -> {
            JsonObject o = new JsonObject();
            o.addProperty("CreateDate", f.addDate);
            o.addProperty("Feedback", f.content);
            o.addProperty("HaveReply", f.reply.isEmpty() ? 0 : 1);
            o.addProperty("ReplyTime", f.replyDate);
            o.addProperty("Source", f.source);
            return o;
        });
    }

    // ---- partner ----

    private static final String[][] PARTNER_NAMES = {
            {"10", "审核中"}, {"11", "已认证"}, {"12", "未认证"}, {"13", "撤销未认证"}, {"14", "撤销已认证"}};

    private static String partnerKey(Account a, int game) {
        return "PR" + a.userId + "-" + game;
    }

    /** A cancelled certification (14) ends after QuitHours: status 13, and its deposit is released. */
    static void refreshPartner(Store s, Account a) {
        JsonObject rules = s.site.getAsJsonObject("Partner");
        long quitMs = rules.get("QuitHours").getAsLong() * 3600 * 1000L;
        for (Map.Entry<Integer, String> e : a.partner.entrySet()) {
            Long at = a.partnerQuitAt.get(e.getKey());
            if (e.getValue().equals("14") && at != null && System.currentTimeMillis() - at >= quitMs) {
                e.setValue("13");
                s.unfreeze(a, s.findFreeze(a, partnerKey(a, e.getKey()), Store.FREEZE_PARTNER));
            }
        }
    }

    /** The partner page: the available balance and, per game of the rules (100 first, then 107), status and settled orders. */
    static String partnerStandard(Store s, Account a, AppServer.Request r) {
        refreshPartner(s, a);
        JsonArray info = new JsonArray();
        int certified = 0;
        for (JsonElement g : s.site.getAsJsonObject("Partner").getAsJsonArray("Games")) {
            int game = g.getAsInt();
            String status = a.partner.getOrDefault(game, "");
            String name = "未申请";
            for (String[] n : PARTNER_NAMES) {
                if (n[0].equals(status)) {
                    name = n[1];
                }
            }
            if (status.equals("11") || status.equals("14")) {
                certified++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("GameID", game);
            o.addProperty("Status", status);
            o.addProperty("StatusName", name);
            o.addProperty("SettleCount", String.valueOf(a.settled.getOrDefault(game, 0)));
            info.add(o);
        }
        JsonObject p = new JsonObject();
        p.addProperty("AvailableBal", money(s.available(a)));
        p.addProperty("PartnerCount", String.valueOf(certified));
        p.add("PartnerInfo", info);
        JsonObject o = new JsonObject();
        o.add("PartnerStandard", p);
        return o.toString();
    }

    /**
     * Applies for partner certification of a game: needs SettleCount settled orders of that game, no cancellation
     * within QuitHours, and the deposit, which is held back (freeze type 16). With no reviewer here, an application
     * that meets the rules is certified (11) at once.
     */
    static String partnerApply(Store s, Account a, AppServer.Request r) {
        refreshPartner(s, a);
        JsonObject rules = s.site.getAsJsonObject("Partner");
        int game = r.getInt("GameID", 0);
        boolean known = false;
        for (JsonElement g : rules.getAsJsonArray("Games")) {
            known |= g.getAsInt() == game;
        }
        if (!known) {
            return err(-2, "该游戏暂不支持陪练认证");
        }
        String status = a.partner.getOrDefault(game, "");
        if (status.equals("10")) {
            return err(-3, "认证申请审核中");
        }
        if (status.equals("11") || status.equals("14")) {
            return err(-3, "已认证，无需重复申请");
        }
        Long quitAt = a.partnerQuitAt.get(game);
        if (quitAt != null && System.currentTimeMillis() - quitAt < rules.get("QuitHours").getAsLong() * 3600 * 1000L) {
            return err(-4, "取消认证" + rules.get("QuitHours").getAsInt() + "小时内无法申请陪练认证");
        }
        int need = rules.get("SettleCount").getAsInt();
        int done = a.settled.getOrDefault(game, 0);
        if (done < need) {
            return err(-5, "您的完单数量未满足申请条件，距离完成" + need + "单还差" + (need - done) + "单");
        }
        double deposit = rules.get("Deposit").getAsDouble();
        if (s.freeze(a, Store.FREEZE_PARTNER, deposit, partnerKey(a, game), "陪练认证保证金") == null) {
            return err(-6, "可用余额不足，申请陪练认证需冻结保证金" + money(deposit) + "元");
        }
        a.partner.put(game, "11");
        a.partnerQuitAt.remove(game);
        s.addMail(a, "陪练认证通过", "您的陪练认证已通过，已冻结保证金" + money(deposit) + "元。");
        return ok("提交认证成功");
    }

    /** Cancels the caller's certifications: 11 becomes 14 (deposit released after QuitHours), 10 becomes 13 at once. */
    static String partnerApplyQuit(Store s, Account a, AppServer.Request r) {
        int n = 0;
        for (Map.Entry<Integer, String> e : a.partner.entrySet()) {
            if (e.getValue().equals("11")) {
                e.setValue("14");
                a.partnerQuitAt.put(e.getKey(), System.currentTimeMillis());
                n++;
            } else if (e.getValue().equals("10")) {
                e.setValue("13");
                s.unfreeze(a, s.findFreeze(a, partnerKey(a, e.getKey()), Store.FREEZE_PARTNER));
                n++;
            }
        }
        return n == 0 ? err(-2, "没有可取消的陪练认证") : ok("已取消陪练认证");
    }

    // ---- real name (share/ paths) ----

    static boolean idCardOk(String id) {
        id = id.trim().toUpperCase();
        if (id.matches("^\\d{15}$")) {
            return true;
        }
        if (!id.matches("^\\d{17}[\\dX]$")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return checks[sum % 11] == id.charAt(17);
    }

    static String idCardInfo(Store s, Account a, AppServer.Request r) {
        if (a.realNameStatus.isEmpty()) {
            return share(-1, "尚未提交实名认证", null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("RealName", a.realName);
        o.addProperty("IDCard", a.idCard);
        o.addProperty("Positive", a.idCardImage);
        o.addProperty("Status", a.realNameStatus);
        JsonArray list = new JsonArray();
        list.add(o);
        return share(1, "成功", list);
    }

    /** First step: checks the name and the ID number (check digit, not verified on another account). */
    static String certification(Store s, Account a, AppServer.Request r) {
        String name = r.get("RealName").trim();
        String id = r.get("IDCard").trim().toUpperCase();
        if (a.realNameStatus.equals("11")) {
            return share(-2, "已通过实名认证", null);
        }
        if (name.length() < 2) {
            return share(-3, "请填写真实姓名", null);
        }
        if (!idCardOk(id)) {
            return share(-3, "身份证信息错误，请重新输入", null);
        }
        for (Account other : s.accounts.values()) {
            if (other != a && other.idCard.equals(id) && other.realNameStatus.equals("11")) {
                return share(-4, "该身份证已被其它账号认证", null);
            }
        }
        a.certName = name;
        a.certIdCard = id;
        return share(1, "身份信息核对通过", null);
    }

    /**
     * Second step: the same name and number as the first, the ID card picture, and the code sent to the bound
     * mobile (UseType 10). With no reviewer here, the real name is verified (11) at once.
     */
    static String validate(Store s, Account a, AppServer.Request r) {
        String name = r.get("RealName").trim();
        String id = r.get("IDCard").trim().toUpperCase();
        if (a.certIdCard.isEmpty() || !a.certName.equals(name) || !a.certIdCard.equals(id)) {
            return share(-2, "请先核对身份信息", null);
        }
        if (r.get("Positive").trim().isEmpty()) {
            return share(-3, "请上传身份证照片", null);
        }
        if (!s.smsOk(a.bindMobile, r.get("VerifyCode").trim())) {
            return share(-4, "验证码错误或已失效", null);
        }
        a.realName = name;
        a.idCard = id;
        a.idCardImage = r.get("Positive").trim();
        a.realNameStatus = "11";
        s.addMail(a, "实名认证通过", "您的实名认证已通过：" + name + "。");
        return share(1, "提交成功", null);
    }

    // ---- home page, services ----

    static String adList(Store s) {
        JsonObject o = new JsonObject();
        o.add("AD1", s.site.get("AD1"));
        o.add("AD2", s.site.get("AD2"));
        return o.toString();
    }

    static String wxCustomer(Store s) {
        JsonObject o = new JsonObject();
        o.add("WXCustomer", s.site.get("WXCustomer"));
        return o.toString();
    }

    /** Accounts seen in the last 15 minutes; never LOGIN_OUT (HomeFragment would ask again without end). */
    static String userOnline(Store s) {
        int n = 0;
        long now = System.currentTimeMillis();
        for (Account a : s.accounts.values()) {
            if (now - a.lastSeen < ONLINE_WINDOW) {
                n++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("OnlineCount", n);
        return o.toString();
    }

    /**
     * The share service: "url" gives a short link whose last part is the 口令 code; "kouling" gives back the url of
     * a code. The short link is on the app's server address (system property app.server, as the app's Constants).
     */
    static String shareLink(Store s, AppServer.Request r) {
        JsonObject o = new JsonObject();
        if (!r.get("kouling").isEmpty()) {
            String url = s.shortLinks.get(r.get("kouling").trim().replace("￥", ""));
            if (url == null) {
                return err(-1, "口令无效或已过期");
            }
            o.addProperty("url", url);
            return o.toString();
        }
        String url = r.get("url").trim();
        if (url.isEmpty()) {
            return err(-1, "缺少链接");
        }
        String code = null;
        for (Map.Entry<String, String> e : s.shortLinks.entrySet()) {
            if (e.getValue().equals(url)) {
                code = e.getKey();
            }
        }
        if (code == null) {
            code = Long.toString(Math.abs(Store.md5(url.getBytes(StandardCharsets.UTF_8)).hashCode()) % 1679616L
                    + 1679616L * (s.shortLinks.size() + 1), 36);
            s.shortLinks.put(code, url);
        }
        o.addProperty("url", System.getProperty("app.server", "http://127.0.0.1:8088") + "/J/" + code);
        return o.toString();
    }

    /** The caller's address: this server listens on the loopback interface only, so a caller is local. */
    static String freeip() {
        JsonArray a = new JsonArray();
        a.add("本机");
        a.add(InetAddress.getLoopbackAddress().getHostAddress());
        return a.toString();
    }
}
