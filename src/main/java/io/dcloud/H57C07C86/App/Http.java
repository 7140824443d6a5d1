/*
 * Builds the app's HTTP calls to its backend and sends them through xUtils or returns them as
 * OkHttp requests. Most methods follow one sequence: put a fixed Action and the call's own values
 * on a RequestParams, append the shared fields with addFixedParams, compute Sign over every query
 * value present so far, then hand the params and the caller's callback to x.http().get. Calls
 * under HTTP_URLs+"share/" instead use addFixedParam and getSigns, which sign with the key placed
 * after the values and no user token. Passwords and pay passwords go through encryptionPs first,
 * salted with the login id or Util.getUid() depending on the call. PartnerApply(int) and
 * getLevelOrderAddRequest build signed POST forms by hand, and addPhoto signs a multipart map and
 * sends it on its own thread.
 */
package io.dcloud.H57C07C86.App;

import android.text.TextUtils;

import io.dcloud.H57C07C86.alipay.Base64;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.EscapeUtils;
import io.dcloud.H57C07C86.utils.Md5EncryptionHelper;
import io.dcloud.H57C07C86.utils.TimeUtil;
import io.dcloud.H57C07C86.utils.Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 共通请求接口访问
 */

public class Http {
    /**
     * Appends UserID, TimeStamp (seconds from TimeUtil), Ver "1.0", AppOS and AppID in that order,
     * sets a 20 000 ms connect timeout, and returns the same object it was given. Callers invoke
     * it after their own parameters and before getSign, so these five values land in the signed
     * string in this order. The timestamp is read at the moment of the call.
     */
    public static RequestParams addFixedParams(RequestParams params) {
        params.addQueryStringParameter("UserID", Util.getUserId() + "");
        params.addQueryStringParameter("TimeStamp", "" + TimeUtil.getSecondsFromDate());
        params.addQueryStringParameter("Ver", "1.0");
        params.addQueryStringParameter("AppOS", Constants.OS);
        params.addQueryStringParameter("AppID", Constants.AppID);
        params.setConnectTimeout(20 * 1000);
        return params;
    }
    /**
     * Variant used by the "share/" endpoints: it adds only a TimeStamp, derived by converting
     * TimeUtil.getStringDateSecond() back to seconds, plus the 20 s timeout. Callers add UserID
     * themselves and sign with getSigns rather than getSign.
     */
    public static RequestParams addFixedParam(RequestParams params) {
        params.addQueryStringParameter("TimeStamp", "" + TimeUtil.getSecondsFromDate(TimeUtil.getStringDateSecond()));
        params.setConnectTimeout(20 * 1000);
        return params;
    }

    /**
     * 获取支付宝支付参数
     * @param Amount
     * @param callBack
     */
    public static void GetH5Payparams(String Amount, Callback.CommonCallback<String> callBack) {
        // Unsigned request: no addFixedParams and no Sign, so the server receives only UID, the
        // caller's Amount and the constant TradeType "H5APP".
        RequestParams params = new RequestParams(Constants.GetH5Pay_URL);
        params.addQueryStringParameter("UID", Util.getUid());
        params.addQueryStringParameter("Amount", Amount);
        params.addQueryStringParameter("TradeType","H5APP");
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        // x.http().get queues the request in xUtils and returns immediately; the response or error
        // reaches the caller only through callBack.
        x.http().get(params, callBack);
    }

    /**
     * 获取支付宝支付数据
     * @param PayID
     * @param Amount
     * @param callBack
     */
    public static void GetPayInfo(String PayID, String Amount,Callback.CommonCallback<String> callBack) {
        // Uses the Action-style HTTP_URL endpoint but, unlike most calls here, adds neither fixed
        // fields nor a Sign.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_GetPayInfo);
        params.addQueryStringParameter("PayID", PayID);
        params.addQueryStringParameter("UID", Util.getUid());
        params.addQueryStringParameter("Amount", Amount);
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 获取分享链接
     *
     * @param callBack
     */
    public static void getShareUrl(String url, Callback.CommonCallback<String> callBack) {
        // Targets a separate path under HOST rather than HTTP_URL, with a single unsigned
        // parameter carrying the caller's url.
        RequestParams params = new RequestParams(Constants.HOST + "/J/api.ashx");
        params.addQueryStringParameter("url", url);
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 验证口令
     * @param callBack
     */
    public static void vFactionInstructions(String Instructions,Callback.CommonCallback<String> callBack) {
        RequestParams params = new RequestParams(Constants.HOST + "/J/api.ashx");
        // The caller's Instructions value is sent unchanged under the key "kouling", with no
        // signature or fixed fields.
        params.addQueryStringParameter("kouling", Instructions);
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 检测版本更新
     *
     * @param callBack
     */
    public static void AppUpdate(Callback.CommonCallback<String> callBack) {
        // Unsigned version check; Util.getVersionName is called twice, once for the log and once
        // for the parameter.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_AppUpdate);
        LogUtil.e("版本号：" + Util.getVersionName(MyApplication.getContext()));
        // Concatenating with "" turns a null version name into the four-character string "null"
        // instead of failing.
        params.addQueryStringParameter("version", Util.getVersionName(MyApplication.getContext()) + "");
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 跟新clientid
     */
    public static void ClientIdUpdate(String ClientId, Callback.CommonCallback<String> callBack) {
        // Typical signed call: own values first, then addFixedParams, then Sign. Sign must be the
        // last parameter added, because getSign concatenates every query value present at that
        // moment; anything appended after it would travel unsigned and anything before it changes
        // the digest.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_ClientIdUpdate);
        params.addQueryStringParameter("ClientId", ClientId);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 捕获ip
     *
     * @param callBack
     */
    public static void getFreeip(Callback.CommonCallback<String> callBack) {
        // No parameters at all, so the URI is just HOST plus "/Freeip.ashx".
        RequestParams params = new RequestParams(Constants.HOST + "/Freeip.ashx");
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 登陆接口
     *
     * @param id
     * @param ps
     * @param callBack
     */
    public static void UserLogin(String id, String ps, String verifystr, Callback.CommonCallback<String> callBack) {
        // The password never leaves in plain form: encryptionPs salts its MD5 with the login id,
        // so the server side must use the same id as salt.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserLogin);
        params.addQueryStringParameter("LoginID", id);
        params.addQueryStringParameter("Pass", encryptionPs(ps, id));
        params.addQueryStringParameter("OS", Constants.OS);
        params.addQueryStringParameter("verifystr", verifystr);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        // Overrides the 20 s connect timeout that addFixedParams just set; placed before
        // addFixedParams it would be overwritten back to 20 s.
        params.setConnectTimeout(5 * 1000);
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 注册接口
     *
     * @param Mobile
     * @param Pass
     * @param PayPassword
     * @param Question
     * @param Answer
     * @param QQ
     * @param callBack
     */
    public static void UserRegister(String Mobile, String Pass, String VerifyStr, String PayPassword, String Question, String Answer, String QQ, Callback.CommonCallback<String> callBack) {
        // Pass is sent as the caller supplies it, without encryptionPs, while ImageCode is the
        // fixed "1234" and Rand is an empty string.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserRegister);
        params.addQueryStringParameter("Mobile", Mobile);
        params.addQueryStringParameter("Pass", Pass);
        params.addQueryStringParameter("ImageCode", "1234");
        params.addQueryStringParameter("OS", Constants.OS);
        // An empty value adds nothing to the signed concatenation, but the key still appears in
        // the query string.
        params.addQueryStringParameter("Rand", "");
        params.addQueryStringParameter("VerifyStr", VerifyStr);
        params.addQueryStringParameter("PayPassword", PayPassword);
        params.addQueryStringParameter("Question", Question);
        params.addQueryStringParameter("Answer", Answer);
        params.addQueryStringParameter("QQ", QQ);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 验证手机动态验证码
     *
     * @param phone
     * @param callBack
     */
    public static void DataValid(String phone, Callback.CommonCallback<String> callBack) {
        // CheckType is always "BindMobile"; the phone number travels as DataValue.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_DataValid);
        params.addQueryStringParameter("CheckType", "BindMobile");
        params.addQueryStringParameter("DataValue", phone);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 广告列表
     *
     * @param callBack
     */
    public static void ADList(Callback.CommonCallback<String> callBack) {
        // Only the Action plus the fixed fields are signed and sent.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_ADList);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * @param useType 短信用途，17 时不传验证码长度
     * @param callBack
     */
    public static void sendsms(String phone, int useType, Callback.CommonCallback<String> callBack) {
        // UserID2 is hard-coded to "0" here; the four-argument overload below lets the caller
        // choose it.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_sendsms);
        params.addQueryStringParameter("ImageCode", "IMAGE_CODE_PLACEHOLDER");
        // useType 17 omits CodeLength entirely; any other value asks for a 4-character code.
        // Because getSign covers whatever is present, the omission also shortens the signed
        // string: for useType 5 the values run Action, ImageCode, "4", phone, "10", rand, "5",
        // "0"…, for 17 the "4" is missing.
        if (useType != 17){
            params.addQueryStringParameter("CodeLength", "4");
        }
        params.addQueryStringParameter("Mobile", phone);
        params.addQueryStringParameter("SmsStyle", "10");
        // Math.random yields a decimal in [0, 1) such as "0.4172…", so two otherwise identical
        // requests differ in both URL and Sign.
        params.addQueryStringParameter("Rand", Math.random() + "");
        params.addQueryStringParameter("UseType", useType + "");
        params.addQueryStringParameter("UserID2", "0");
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 普通用户获取验证码
     *
     * @param phone
     * @param useType   短信用途，17 时不传验证码长度
     * @param callBack
     */
    public static void sendsms(String phone, int useType, String UserID2,Callback.CommonCallback<String> callBack) {
        // Same sequence as the three-argument sendsms except that UserID2 comes from the caller;
        // keep the two bodies in step, since any divergence changes what each one signs.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_sendsms);
        params.addQueryStringParameter("ImageCode", "IMAGE_CODE_PLACEHOLDER");
        if (useType != 17){
            params.addQueryStringParameter("CodeLength", "4");
        }
        params.addQueryStringParameter("Mobile", phone);
        params.addQueryStringParameter("SmsStyle", "10");
        params.addQueryStringParameter("Rand", Math.random() + "");
        params.addQueryStringParameter("UseType", useType + "");
        params.addQueryStringParameter("UserID2", UserID2);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 获取陪护商规则
     */
    public static void PartnerStandard(Callback.CommonCallback<String> callBack) {
        // Signed read-only call with no values of its own.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_PartnerStandard);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 申请陪护
     */
    public static void PartnerApply(int GameID, Callback.CommonCallback<String> callBack) {
        // Writes the fixed fields inline instead of calling addFixedParams, with UserID placed
        // before GameID, so the signed order is Action, UserID, GameID, TimeStamp, Ver, AppOS,
        // AppID. Moving these lines changes the digest.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_PartnerApply);
        params.addQueryStringParameter("UserID", String.valueOf(Util.getUserId()));
        params.addQueryStringParameter("GameID", String.valueOf(GameID));
        params.addQueryStringParameter("TimeStamp", "" + TimeUtil.getSecondsFromDate());
        params.addQueryStringParameter("Ver", "1.0");
        params.addQueryStringParameter("AppOS", Constants.OS);
        params.addQueryStringParameter("AppID", Constants.AppID);
        params.setConnectTimeout(20 * 1000);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * Builds, but does not send, a signed OkHttp POST for the same action. With no RequestParams
     * to read, the signature string is written out by hand and must list exactly the form values
     * in form order. Any exception inside the try leaves request null, so callers must check for
     * null.
     */
    public static Request PartnerApply(int GameID) {
        Request request = null;
        try {
            // The sequence mirrors the form below: Action, UserID, GameID, UserID again,
            // TimeStamp, "1.0", OS, AppID. Adding, removing or reordering a form field requires
            // the same change here.
            String ValueStr =
                    Constants.Action_PartnerApply.trim()
                            + String.valueOf(Util.getUserId()).trim()
                            + String.valueOf(GameID).trim()
                            + String.valueOf(Util.getUserId()).trim()
                            + String.valueOf(TimeUtil.getSecondsFromDate()).trim()
                            + "1.0"
                            + Constants.OS.trim()
                            + Constants.AppID.trim();
            // Same formula as getSign: MD5 of SignKey, then the concatenated values, then the user
            // token.
            String sign = Md5EncryptionHelper.getMD5(Constants.SignKey + ValueStr + Util.getUserToken());
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("Action", Constants.Action_PartnerApply);
            formBody.add("UserID", Util.getUserId() + "");
            formBody.add("GameID", String.valueOf(GameID));
            // This second UserID corresponds to the second UserID in ValueStr; the two must stay
            // paired.
            formBody.add("UserID", Util.getUserId() + "");
            formBody.add("TimeStamp", "" + TimeUtil.getSecondsFromDate());
            formBody.add("Ver", "1.0");
            formBody.add("AppOS", Constants.OS);
            formBody.add("AppID", Constants.AppID);
            formBody.add("Sign", sign);
            // The returned request targets HTTP_URL with a form-encoded body; executing it is up
            // to the caller.
            request = new Request.Builder().url(Constants.HTTP_URL).post(formBody.build()).build();
        } catch (Exception e) {

        }
        return request;
    }

    /**
     * 退出
     */
    public static void PartnerApplyQuit(Callback.CommonCallback<String> callBack) {
        // Signed call with no values of its own beyond the Action.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_PartnerApplyQuit);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 更新绑定
     */
    public static void UserBankUpdate(String UserBankID, String BankID, String BankUser, String BankAcc, String VerifyStr, Callback.CommonCallback<String> callBack) {
        // UserBankID names the existing binding to change; the other bank fields and VerifyStr are
        // sent as given.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserBankUpdate);
        params.addQueryStringParameter("UserBankID", UserBankID);
        params.addQueryStringParameter("BankID", BankID);
        params.addQueryStringParameter("BankUser", BankUser);
        params.addQueryStringParameter("BankAcc", BankAcc);
        params.addQueryStringParameter("VerifyStr", VerifyStr);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 添加绑定
     */
    public static void UserBankAdd(String BankID, String BankUser, String BankAcc, String VerifyStr, Callback.CommonCallback<String> callBack) {
        // Same as UserBankUpdate without UserBankID, so the signed string is one value shorter.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserBankAdd);
        params.addQueryStringParameter("BankID", BankID);
        params.addQueryStringParameter("BankUser", BankUser);
        params.addQueryStringParameter("BankAcc", BankAcc);
        params.addQueryStringParameter("VerifyStr", VerifyStr);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 判断ID是否存在
     *
     * @param id
     * @param callBack
     */
    public static void GetLoginID(String id, Callback.CommonCallback<String> callBack) {
        // Sends the login id unencrypted to ask whether it exists; the Sign still covers it.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_GetLoginID);
        params.addQueryStringParameter("LoginID", id);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 用户信息
     *
     * @param callBack
     */
    public static void GetUserInfoList(Callback.CommonCallback<String> callBack) {
        // Signed read of the current user's info; the user is identified only by the UserID and
        // token from the fixed fields and Sign.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserInfoList);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 获取等级订单列表
     */
    public static void LevelOrderList(String PageIndex, String PageSize, String IsPub,
                                      String GameID, String ZoneID, String ServerID,
                                      String SearchStr, String Sort_Str, String Price_Str,
                                      String PubCancel, String SettleHour, Callback.CommonCallback<String> callBack) {
        // The signature follows the order of these add calls, not the method's parameter order:
        // PageIndex and PageSize come after Sort_Str here. Reordering the lines changes the Sign.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderList);
        params.addQueryStringParameter("IsPub", IsPub);
        params.addQueryStringParameter("GameID", GameID);
        params.addQueryStringParameter("ZoneID", ZoneID);
        params.addQueryStringParameter("ServerID", ServerID);
        params.addQueryStringParameter("SearchStr", SearchStr);
        params.addQueryStringParameter("Sort_Str", Sort_Str);
        params.addQueryStringParameter("PageIndex", PageIndex);
        params.addQueryStringParameter("PageSize", PageSize);
        params.addQueryStringParameter("Price_Str", Price_Str);
        params.addQueryStringParameter("PubCancel", PubCancel);
        params.addQueryStringParameter("SettleHour", SettleHour);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 获取等级订单我的列表
     */
    public static void GetLevelOrderMyList(String PageIndex, String PageSize,
                                           String Publish, String Status,
                                           String CancelStatus, String GameID,
                                           String OverDays, String SearchStr,
                                           Callback.CommonCallback<String> callBack) {
        // GameMobile is always sent empty, so it is present in the URL but contributes nothing to
        // the signed string.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderMyList);
        params.addQueryStringParameter("Publish", Publish);
        params.addQueryStringParameter("Status", Status);
        params.addQueryStringParameter("CancelStatus", CancelStatus);
        params.addQueryStringParameter("GameID", GameID);
        params.addQueryStringParameter("OverDays", OverDays);
        params.addQueryStringParameter("SearchStr", SearchStr);
        params.addQueryStringParameter("PageIndex", PageIndex);
        params.addQueryStringParameter("PageSize", PageSize);
        params.addQueryStringParameter("GameMobile", "");
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * Signed count request filtered only by IsPub.
     */
    public static void LevelOrderCountGame(String IsPub, Callback.CommonCallback<String> callBack) {
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderCountGame);
        params.addQueryStringParameter("IsPub", IsPub);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * Stamp is passed through unchanged alongside the order serial number.
     */
    public static void LevelOrderCheck(String ODSerialNo, String Stamp, Callback.CommonCallback<String> callBack) {
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderCheck);
        params.addQueryStringParameter("ODSerialNo", ODSerialNo);
        params.addQueryStringParameter("Stamp", Stamp);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * Signed count request filtered only by GameID.
     */
    public static void LevelOrderCount(String GameID, Callback.CommonCallback<String> callBack) {
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderCount);
        params.addQueryStringParameter("GameID", GameID);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 获取等级订单的凭证聊天
     */
    public static void LevelOrderMessageList(String ODSerialNo, int Max, int Sid, Callback.CommonCallback<String> callBack) {
        // Max and Sid are ints turned into decimal strings; note that the key sent is upper-case
        // "SID".
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderMessageList);
        params.addQueryStringParameter("ODSerialNo", ODSerialNo);
        params.addQueryStringParameter("Max", "" + Max);
        params.addQueryStringParameter("SID", "" + Sid);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 个人分享数据
     * @param callBack
     */
    public static void SharePerson(Callback.CommonCallback<String> callBack) {
        // Share endpoints use a different scheme: UserID, then the TimeStamp from addFixedParam,
        // signed by getSigns as MD5(values + SignKey) with no token. For this call the signed
        // string is userId followed by the timestamp digits.
        RequestParams params = new RequestParams(Constants.HTTP_URLs+"share/SharePerson");
        params.addQueryStringParameter("UserID", Util.getUserId() + "");
        addFixedParam(params);
        params.addQueryStringParameter("Sign", getSigns(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 我的代练和分享首页数据
     * @param callBack
     */
    public static void getIndex(Callback.CommonCallback<String> callBack) {
        // Same shape as SharePerson; only the path differs.
        RequestParams params = new RequestParams(Constants.HTTP_URLs+"share/Index");
        params.addQueryStringParameter("UserID", Util.getUserId() + "");
        addFixedParam(params);
        params.addQueryStringParameter("Sign", getSigns(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 生成分享链接
     * @param callBack
     */
    public static void getCreateShare(Callback.CommonCallback<String> callBack) {
        // Same shape as SharePerson; only the path differs.
        RequestParams params = new RequestParams(Constants.HTTP_URLs+"share/CreateShare");
        params.addQueryStringParameter("UserID", Util.getUserId() + "");
        addFixedParam(params);
        params.addQueryStringParameter("Sign", getSigns(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 复制分享链接记录
     */
    public static void SetShareCopy(Callback.CommonCallback<String> callBack) {
        // Same shape as SharePerson; only the path differs.
        RequestParams params = new RequestParams(Constants.HTTP_URLs+"share/SetShareCopy");
        params.addQueryStringParameter("UserID", Util.getUserId() + "");
        addFixedParam(params);
        params.addQueryStringParameter("Sign", getSigns(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 点击分享链接记录
     */
    public static void ShareClick(Callback.CommonCallback<String> callBack) {
        // Same shape as SharePerson; only the path differs.
        RequestParams params = new RequestParams(Constants.HTTP_URLs+"share/ShareClick");
        params.addQueryStringParameter("UserID", Util.getUserId() + "");
        addFixedParam(params);
        params.addQueryStringParameter("Sign", getSigns(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 我的代练实名认证取名字和身份证号
     */
    public static void IdCardInfo(Callback.CommonCallback<String> callBack) {
        // Same shape as SharePerson; only the path differs.
        RequestParams params = new RequestParams(Constants.HTTP_URLs+"share/IdCardInfo");
        params.addQueryStringParameter("UserID", Util.getUserId() + "");
        addFixedParam(params);
        params.addQueryStringParameter("Sign", getSigns(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 我的代练实名认证
     */
    public static void Certification(String RealName,String IDCard,Callback.CommonCallback<String> callBack) {
        // RealName and IDCard sit between UserID and TimeStamp in the signed string and are sent
        // untrimmed.
        RequestParams params = new RequestParams(Constants.HTTP_URLs+"share/Certification");
        params.addQueryStringParameter("UserID", Util.getUserId() + "");
        params.addQueryStringParameter("RealName",RealName);
        params.addQueryStringParameter("IDCard",IDCard);
        addFixedParam(params);
        params.addQueryStringParameter("Sign", getSigns(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 我的代练实名认证第二次
     */
    public static void Validate(String RealName,String IDCard,String Positive,String VerifyCode,Callback.CommonCallback<String> callBack) {
        // Second step of the same flow: adds Positive and VerifyCode after the name and card
        // number, in that order.
        RequestParams params = new RequestParams(Constants.HTTP_URLs+"share/Validate");
        params.addQueryStringParameter("UserID", Util.getUserId() + "");
        params.addQueryStringParameter("RealName",RealName);
        params.addQueryStringParameter("IDCard",IDCard);
        params.addQueryStringParameter("Positive",Positive);
        params.addQueryStringParameter("VerifyCode",VerifyCode);
        addFixedParam(params);
        params.addQueryStringParameter("Sign", getSigns(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 返利提现
     */
    public static void Withdraw(String VerifyCode,Callback.CommonCallback<String> callBack) {
        // VerifyCode follows UserID; the signature uses the share scheme from getSigns.
        RequestParams params = new RequestParams(Constants.HTTP_URLs+"share/Withdraw");
        params.addQueryStringParameter("UserID", Util.getUserId() + "");
        params.addQueryStringParameter("VerifyCode",VerifyCode);
        addFixedParam(params);
        params.addQueryStringParameter("Sign", getSigns(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 获取收益报表
     */
    public static void getBinefitReport(int Type,Callback.CommonCallback<String> callBack) {
        // Type is an int converted to text and signed between UserID and TimeStamp.
        RequestParams params = new RequestParams(Constants.HTTP_URLs+"share/BinefitReport");
        params.addQueryStringParameter("UserID", Util.getUserId() + "");
        params.addQueryStringParameter("Type",Type+"");
        addFixedParam(params);
        params.addQueryStringParameter("Sign", getSigns(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 获取订单列表
     */
    public static void getOrderList(int PageIndex,int PageSize,int Level,int Type,Callback.CommonCallback<String> callBack) {
        // Here PageIndex and PageSize precede UserID, so the signed string starts with the paging
        // numbers rather than the user id.
        RequestParams params = new RequestParams(Constants.HTTP_URLs+"share/OrderList");
        params.addQueryStringParameter("PageIndex", PageIndex+"");
        params.addQueryStringParameter("PageSize",PageSize+"");
        params.addQueryStringParameter("UserID", Util.getUserId() + "");
        params.addQueryStringParameter("Level",Level+"");
        params.addQueryStringParameter("Type",Type+"");
        addFixedParam(params);
        params.addQueryStringParameter("Sign", getSigns(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 获取排名列表
     */
    public static void getRankList(int Type,Callback.CommonCallback<String> callBack) {
        // The only share call without UserID, so its signed string is just the Type digits
        // followed by the timestamp.
        RequestParams params = new RequestParams(Constants.HTTP_URLs+"share/Rank");
        params.addQueryStringParameter("Type",Type+"");
        addFixedParam(params);
        params.addQueryStringParameter("Sign", getSigns(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 修改等级订单特殊属性
     */
    public static void LevelOrderModifySpecial(String ODSerialNo, String Kind, String Val, String PayPass,
                                               Callback.CommonCallback<String> callBack) {
        // PayPass is salted with Util.getUid(), not the login id; the same salt is used by every
        // pay-password field in this class.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderModify_Special);
        params.addQueryStringParameter("ODSerialNo", ODSerialNo);
        params.addQueryStringParameter("Kind", Kind);
        params.addQueryStringParameter("Val", Val);
        params.addQueryStringParameter("PayPass", encryptionPs(PayPass, Util.getUid()));
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 添加等级订单的凭证聊天
     */
    public static void LevelOrderMessageAdd(String ODSerialNo, String Msg,
                                            Callback.CommonCallback<String> callBack) {
        // Msg is trimmed before sending, and a null Msg throws NullPointerException here before
        // any request is built.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderMessageAdd);
        params.addQueryStringParameter("ODSerialNo", ODSerialNo);
        params.addQueryStringParameter("Msg", Msg.trim());
        // Random "t" value makes every post distinct in URL and Sign, like Rand in sendsms.
        params.addQueryStringParameter("t", Math.random() + "");
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 等级订单记录列表
     */
    public static void LevelOrderProgressList(String ODSerialNo,
                                              Callback.CommonCallback<String> callBack) {
        // Signed request keyed only by the order serial number.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderProgressList);
        params.addQueryStringParameter("ODSerialNo", ODSerialNo);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 等级订单记录上传
     * Img 图片地址
     */
    public static void LevelOrderProgressAdd(String ODSerialNo, String Msg, String Img,
                                             Callback.CommonCallback<String> callBack) {
        // Img is a string address that is already known; uploading the file itself is done by
        // addPhoto.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderProgressAdd);
        params.addQueryStringParameter("ODSerialNo", ODSerialNo);
        params.addQueryStringParameter("Msg", Msg);
        params.addQueryStringParameter("Img", Img);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 修改用户信息接口
     */
    public static void UserInfoUpdate(String NickName, String Email, String QQ, String Mobile, String LoginMode,
                                      String IconIndex, String MySign, String MySet, String IconUrl,
                                      Callback.CommonCallback<String> callBack) {
        // All nine profile fields are sent as given, untrimmed, in the order they are signed.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserInfoUpdate);
        params.addQueryStringParameter("NickName", NickName);
        params.addQueryStringParameter("Email", Email);
        params.addQueryStringParameter("QQ", QQ);
        params.addQueryStringParameter("Mobile", Mobile);
        params.addQueryStringParameter("LoginMode", LoginMode);
        params.addQueryStringParameter("IconIndex", IconIndex);
        params.addQueryStringParameter("MySign", MySign);
        params.addQueryStringParameter("MySet", MySet);
        params.addQueryStringParameter("IconUrl", IconUrl);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * Multipart counterpart of LevelOrderProgressAdd that carries the image file itself. A HashMap
     * keeps no insertion order, so the signature cannot be derived from the map and is built
     * explicitly in the order Action, ODSerialNo, Msg, Img, UserID, TimeStamp, "1.0", OS, AppID.
     */
    public static void addPhoto(String ODSerialNo, String Msg, File Img,
                                MultipartDataRequestTask.MultipartRequestCallBack<String> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("Action", Constants.Action_LevelOrderProgressAdd);
        map.put("ODSerialNo", ODSerialNo);
        map.put("Msg", Msg);
        map.put("Img", Img);
        map.put("UserID", Util.getUserId() + "");
        map.put("TimeStamp", "" + TimeUtil.getSecondsFromDate());
        map.put("Ver", "1.0");
        map.put("AppOS", Constants.OS);
        map.put("AppID", Constants.AppID);
        // Img is a File, so string concatenation uses its toString, which for java.io.File is its
        // path; ODSerialNo and Msg are trimmed here, and null values for them throw before any
        // thread starts.
        String ValueStr =
                Constants.Action_LevelOrderProgressAdd.trim()
                        + ODSerialNo.trim()
                        + Msg.trim()
                        + Img
                        + Util.getUserId() + ""
                        + TimeUtil.getSecondsFromDate()
                        + "1.0"
                        + Constants.OS
                        + Constants.AppID;
        map.put("Sign", Md5EncryptionHelper.getMD5(Constants.SignKey + ValueStr + Util.getUserToken()));
        // Each call starts a fresh thread running MultipartDataRequestTask with no header
        // argument; nothing here keeps a handle to cancel or join it.
        Thread thread = new Thread(new MultipartDataRequestTask(Constants.HTTP_URL, null, map, callBack));
        thread.start();
    }

    /**
     * 获取AliYun STS
     */
    public static void GetSTS(Callback.CommonCallback<String> callBack) {
        // Signed request with no values of its own beyond the Action.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_GetSTS);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }


    /**
     * 等级订单明细
     */
    public static void LevelOrderDetail(String ODSerialNo, int IsPublish,
                                        Callback.CommonCallback<String> callBack) {
        // IsPublish is an int sent as its decimal text.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderDetail);
        params.addQueryStringParameter("ODSerialNo", ODSerialNo);
        params.addQueryStringParameter("IsPublish", IsPublish + "");
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 接单
     */
    public static void LevelOrderAccept(String ODSerialNo, String Stamp, String PayPass,
                                        Callback.CommonCallback<String> callBack) {
        // Accepting requires the pay password, salted with Util.getUid(), plus the Stamp passed
        // through from the caller.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderAccept);
        params.addQueryStringParameter("ODSerialNo", ODSerialNo);
        params.addQueryStringParameter("Stamp", Stamp);
        params.addQueryStringParameter("PayPass", encryptionPs(PayPass, Util.getUid()));
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 申请取消
     * PayLevelBal 陪护费用
     * RepEnsureBal 申报保证金
     */
    public static void LevelOrderCancel(String ODSerialNo, String Flag, String PayLevelBal,
                                        String RepEnsureBal, String Comment, String PayPass,
                                        Callback.CommonCallback<String> callBack) {
        // Both amounts and the comment are sent as the caller formats them; only PayPass is
        // transformed before sending.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderCancel);
        params.addQueryStringParameter("ODSerialNo", ODSerialNo);
        params.addQueryStringParameter("Flag", Flag);
        params.addQueryStringParameter("PayLevelBal", PayLevelBal);
        params.addQueryStringParameter("RepEnsureBal", RepEnsureBal);
        params.addQueryStringParameter("Comment", Comment);
        params.addQueryStringParameter("PayPass", encryptionPs(PayPass, Util.getUid()));
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 完单
     */
    public static void LevelOrderOver(String ODSerialNo, String Flag, String PayPass, Callback.CommonCallback<String> callBack) {
        // Flag and the salted pay password follow the serial number, in that signed order.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderOver);
        params.addQueryStringParameter("ODSerialNo", ODSerialNo);
        params.addQueryStringParameter("Flag", Flag);
        params.addQueryStringParameter("PayPass", encryptionPs(PayPass, Util.getUid()));
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 申请仲裁等级订单
     */
    public static void LevelOrderRequestArbitration(String ODSerialNo, Callback.CommonCallback<String> callBack) {
        // Signed request keyed only by the order serial number.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderRequestArbitration);
        params.addQueryStringParameter("ODSerialNo", ODSerialNo);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 接单锁定订单
     */
    public static void LevelOrderLock(String ODSerialNo, String Reason, String Locked, Callback.CommonCallback<String> callBack) {
        // Reason and Locked are sent as given, after the serial number.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderLock);
        params.addQueryStringParameter("ODSerialNo", ODSerialNo);
        params.addQueryStringParameter("Reason", Reason);
        params.addQueryStringParameter("Locked", Locked);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 接单异常订单
     */
    public static void LevelOrderAbnormal(String ODSerialNo, String Reason, String Flag,
                                          Callback.CommonCallback<String> callBack) {
        // Same shape as LevelOrderLock with Flag in place of Locked.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderAbnormal);
        params.addQueryStringParameter("ODSerialNo", ODSerialNo);
        params.addQueryStringParameter("Reason", Reason);
        params.addQueryStringParameter("Flag", Flag);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 删除自己列表中的等级订单
     */
    public static void LevelOrderDelSelf(String ODSerialNo, Callback.CommonCallback<String> callBack) {
        // Signed request keyed only by the order serial number.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderDelSelf);
        params.addQueryStringParameter("ODSerialNo", ODSerialNo);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 获取客服微信号
     */
    public static void Wxcustomer(Callback.CommonCallback<String> callBack) {
        // Signed request with no values of its own beyond the Action.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_WXCustomer);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 查询接单在线人数
     */
    public static void UserOnline(Callback.CommonCallback<String> callBack) {
        // Signed request with no values of its own beyond the Action.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserOnline);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 获取陪护商数目限制
     */
    public static void PartnerCount(Callback.CommonCallback<String> callBack) {
        // Signed request with no values of its own beyond the Action.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_PartnerCount);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 未读站内信数目
     */
    public static void MailUnRead(Callback.CommonCallback<String> callBack) {
        // Signed request with no values of its own beyond the Action.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_MailUnRead);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 未读活动站内信数目
     */
    public static void ActivityUnRead(Callback.CommonCallback<String> callBack) {
        // Signed request with no values of its own beyond the Action.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_ActivityUnRead);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 账户记录列表
     * sDate 起始时间
     * eDate 结束时间
     */
    public static void MoneyChangeList(String sDate, String eDate, int ChangeType, String RelaSerialNo, int PageIndex, int PageSize, Callback.CommonCallback<String> callBack) {
        // The date strings go out in whatever format the caller gives; ChangeType and paging ints
        // become decimal text.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_MoneyChangeList);
        params.addQueryStringParameter("sDate", sDate);
        params.addQueryStringParameter("eDate", eDate);
        params.addQueryStringParameter("ChangeType", ChangeType + "");
        params.addQueryStringParameter("RelaSerialNo", RelaSerialNo);
        params.addQueryStringParameter("PageIndex", PageIndex + "");
        params.addQueryStringParameter("PageSize", PageSize + "");
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 提现记录列表
     * sDate 起始时间
     * eDate 结束时间
     */
    public static void UserWithdrawList(String sDate, String eDate, int Status, String RelaSerialNo, int PageIndex, int PageSize, Callback.CommonCallback<String> callBack) {
        // Writes the fixed fields by hand with UserID right after Action, and sets no connect
        // timeout, so xUtils' default applies. The signed order is Action, UserID, sDate, eDate,
        // Status, RelaSerialNo, PageIndex, PageSize, TimeStamp, Ver, AppOS, AppID.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserWithdrawList);
        params.addQueryStringParameter("UserID", "" + Util.getUserId());
        params.addQueryStringParameter("sDate", sDate);
        params.addQueryStringParameter("eDate", eDate);
        params.addQueryStringParameter("Status", Status + "");
        params.addQueryStringParameter("RelaSerialNo", RelaSerialNo);
        params.addQueryStringParameter("PageIndex", PageIndex + "");
        params.addQueryStringParameter("PageSize", PageSize + "");

        params.addQueryStringParameter("TimeStamp", "" + TimeUtil.getSecondsFromDate());
        params.addQueryStringParameter("Ver", "1.0");
        params.addQueryStringParameter("AppOS", Constants.OS);
        params.addQueryStringParameter("AppID", Constants.AppID);

        // Sign is computed only after the hand-written fixed fields, so they are covered just as
        // addFixedParams values would be.
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 冻结记录列表
     * sDate 起始时间
     * eDate 结束时间
     */
    public static void UserMoneyFreezeList(String sDate, String eDate, int Status, String RelaSerialNo, int FreezeType, int PageIndex, int PageSize, Callback.CommonCallback<String> callBack) {
        // Same hand-written layout as UserWithdrawList with FreezeType inserted after Status.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserMoneyFreezeList);
        params.addQueryStringParameter("UserID", "" + Util.getUserId());
        params.addQueryStringParameter("sDate", sDate);
        params.addQueryStringParameter("eDate", eDate);
        params.addQueryStringParameter("Status", Status + "");
        params.addQueryStringParameter("FreezeType", FreezeType + "");
        params.addQueryStringParameter("RelaSerialNo", RelaSerialNo);
        params.addQueryStringParameter("PageIndex", PageIndex + "");
        params.addQueryStringParameter("PageSize", PageSize + "");

        params.addQueryStringParameter("TimeStamp", "" + TimeUtil.getSecondsFromDate());
        params.addQueryStringParameter("Ver", "1.0");
        params.addQueryStringParameter("AppOS", Constants.OS);
        params.addQueryStringParameter("AppID", Constants.AppID);

        // Last parameter added, so it covers every value above in their insertion order.
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 站内信列表
     */
    public static void MailList(int PageIndex, int PageSize, String Sort, Callback.CommonCallback<String> callBack) {
        // Sort is a free string passed through; paging ints become decimal text.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_MailList);
        params.addQueryStringParameter("PageIndex", PageIndex + "");
        params.addQueryStringParameter("PageSize", PageSize + "");
        params.addQueryStringParameter("Sort", Sort);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 标记为已读
     * ReadMailID 信箱ID集合
     */
    public static void MailHaveRead(String ReadMailID, Callback.CommonCallback<String> callBack) {
        // The set of mail ids arrives already joined into one string and is sent as-is.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_MailHaveRead);
        params.addQueryStringParameter("ReadMailID", ReadMailID);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 用户提现接口
     * Bal 提现金额
     * PayPass 支付密码
     */
    public static void UserWithdrawApply(String Bal, String PayPass, Callback.CommonCallback<String> callBack) {
        // Bal is trimmed and a null Bal throws before the request is built; the pay password is
        // salted with Util.getUid().
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserWithdrawApply);
        params.addQueryStringParameter("Bal", Bal.trim());
        params.addQueryStringParameter("PayPass", encryptionPs(PayPass, Util.getUid()));
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 用户登陆密码修改
     * ChangeType 0 输入原密码验证 1 手机验证
     *
     * @param ChangeType
     * @param VerifyStr    原登录密码或验证码
     * @param NewPassword
     * @param callBack
     */
    public static void UserChangePassword(String ChangeType, String VerifyStr,
                                          String NewPassword, String UserID,
                                          String loginID, String uid, Callback.CommonCallback<String> callBack) {
        // Salts differ per field: the old password (when ChangeType is "0") and NewPassword use
        // loginID, while VPassword hashes the same new password with uid. UserID travels as
        // UserID2, separate from the fixed UserID.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserChangePassword);
        params.addQueryStringParameter("UserID2", UserID);
        params.addQueryStringParameter("ChangeType", ChangeType);
        // For ChangeType "0" VerifyStr is an old password and is hashed; for "1" it is an SMS code
        // and is sent raw. A null ChangeType throws NullPointerException here.
        params.addQueryStringParameter("VerifyStr", ChangeType.equals("0") ? encryptionPs(VerifyStr, loginID) : VerifyStr);
        params.addQueryStringParameter("NewPassword", encryptionPs(NewPassword, loginID));
        params.addQueryStringParameter("VPassword", encryptionPs(NewPassword, uid));
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 用户支付密码修改/重置
     * ChangeType 0 输入原密码验证 1 手机验证
     * VerifyStr 原支付密码或验证码
     */
    public static void UserChangePayPassword(String ChangeType, String VerifyStr, String NewPassword,
                                             Callback.CommonCallback<String> callBack) {
        // Mirror image of UserChangePassword: NewPayPassword uses Util.getUid() as salt and
        // VPassword uses Util.getLoginID().
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserChangePayPassword);
        params.addQueryStringParameter("ChangeType", ChangeType);
        // VerifyStr is trimmed in both branches and hashed only when ChangeType is "0".
        params.addQueryStringParameter("VerifyStr", ChangeType.equals("0") ? encryptionPs(VerifyStr.trim(), Util.getUid()) : VerifyStr.trim());
        params.addQueryStringParameter("NewPayPassword", encryptionPs(NewPassword, Util.getUid()));
        params.addQueryStringParameter("VPassword", encryptionPs(NewPassword, Util.getLoginID()));
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 修改密保问题
     */
    public static void UserChangeSecQuestion(String OldQuestion, String OldAnswer, String NewQuestion, String NewAnswer, Callback.CommonCallback<String> callBack) {
        // Security questions and answers are sent as given, with no hashing or trimming.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserChangeSecQuestion);
        params.addQueryStringParameter("OldQuestion", OldQuestion);
        params.addQueryStringParameter("OldAnswer", OldAnswer);
        params.addQueryStringParameter("NewQuestion", NewQuestion);
        params.addQueryStringParameter("NewAnswer", NewAnswer);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 用户找回密码接口验证
     * VerifyStr 用户接收到的验证串
     */
    public static void UserVerifySpecial(String VerifyType, String VerifyStr, Callback.CommonCallback<String> callBack) {
        // VerifyType and VerifyStr are sent unchanged; the signature covers both.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserVerifySpecial);
        params.addQueryStringParameter("VerifyType", VerifyType);
        params.addQueryStringParameter("VerifyStr", VerifyStr);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 用户找回密码接口验证
     */
    public static void UserTipForChangePass(String LoginID, Callback.CommonCallback<String> callBack) {
        // Sends only the login id plus the fixed fields, signed.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserTipForChangePass);
        params.addQueryStringParameter("LoginID", LoginID);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 绑定和更改手机号接口
     * BindMobile 手机号
     * VerifyStr 动态验证码
     */
    public static void UserBindMobile(String BindType, String BindMobile, String VerifyStr, Callback.CommonCallback<String> callBack) {
        // BindType comes first, then the number and its code, which is also their signed order.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_UserBindMobile);
        params.addQueryStringParameter("BindType", BindType);
        params.addQueryStringParameter("BindMobile", BindMobile);
        params.addQueryStringParameter("VerifyStr", VerifyStr);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 添加反馈
     */
    public static void FeedBackAdd(String Feedback, String url, Callback.CommonCallback<String> callBack) {
        // Source repeats Constants.OS, which is also sent again as AppOS by addFixedParams.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_FeedBackAdd);
        params.addQueryStringParameter("Source", Constants.OS);
        params.addQueryStringParameter("Feedback", Feedback);
        params.addQueryStringParameter("url", url);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 反馈列表
     */
    public static void FeedBackList(int PageIndex, int PageSize, Callback.CommonCallback<String> callBack) {
        // Paging ints become decimal text before being signed.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_FeedBackList);
        params.addQueryStringParameter("PageIndex", PageIndex + "");
        params.addQueryStringParameter("PageSize", PageSize + "");
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 游戏区服信息
     */
    public static void GameZoneServerList(Callback.CommonCallback<String> callBack) {
        // Logs the URI at error level with LogUtil.e, unlike the debug level used elsewhere.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_GameZoneServerList);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.e(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 游戏段位列表
     */
    public static void GameTierlist(Callback.CommonCallback<String> callBack) {
        // Signed request with no values of its own beyond the Action.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_GameTierlist);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 官方价格
     * title 订单标题
     * zoneServerID 区服ID
     * priceType  订单类型
     */
    public static void RecommendPrice(String Title, String ZoneServerID, String PriceType, Callback.CommonCallback<String> callBack) {
        // Title, ZoneServerID and PriceType are sent untrimmed in that order.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_RecommendPrice);
        params.addQueryStringParameter("Title", Title);
        params.addQueryStringParameter("ZoneServerID", ZoneServerID);
        params.addQueryStringParameter("PriceType", PriceType);
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * 添加等级订单
     */
    public static void LevelOrderAdd(String ZoneServerID, String Title, String Price,String TimeLimit, String Ensure1, String Ensure2,
                                     String GameMobile, String PayPass, String Mobile, String QQ,
                                     String LimitAccept,String BasePrice, String Label1, String Memo,
                                     String Groups, String Actors, String SameCity, Callback.CommonCallback<String> callBack) {
        // GameMobile, PayPass, Mobile and QQ are trimmed and so must be non-null; the other
        // strings are sent as given.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderAdd);
        params.addQueryStringParameter("ZoneServerID", ZoneServerID);
        params.addQueryStringParameter("Title", Title);
        params.addQueryStringParameter("Price", Price);
        params.addQueryStringParameter("TimeLimit", TimeLimit);
        params.addQueryStringParameter("Ensure1", Ensure1);
        params.addQueryStringParameter("Ensure2", Ensure2);
        params.addQueryStringParameter("GameMobile", GameMobile.trim());
        params.addQueryStringParameter("PayPass", encryptionPs(PayPass.trim(), Util.getUid()));
        params.addQueryStringParameter("Mobile", Mobile.trim());
        params.addQueryStringParameter("QQ", QQ.trim());
        params.addQueryStringParameter("LimitAccept", LimitAccept);
        params.addQueryStringParameter("BasePrice", BasePrice);
        params.addQueryStringParameter("Label1", Label1);
        params.addQueryStringParameter("Memo", Memo);
        params.addQueryStringParameter("Groups", Groups);
        // Actors is sent as Base64 of its UTF-8 bytes. If the encoding lookup fails, the Actors
        // parameter is left out, and the Sign then omits it too. A null Actors throws
        // NullPointerException, which this catch does not handle.
        try {
            params.addQueryStringParameter("Actors", Base64.encode(Actors.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty treats null and "" alike, so SameCity is left out entirely in both
        // cases and does not appear in the signed string.
        if (!TextUtils.isEmpty(SameCity)) {
            params.addQueryStringParameter("SameCity", SameCity);
        }
        // Logged before addFixedParams and Sign run, so the fixed fields and Sign are absent from
        // this log line.
        LogUtil.e(params.toString());
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    /**
     * POST form version of LevelOrderAdd with no SameCity field. The signature string lists the
     * trimmed values in exactly the form order. On an encoding failure it returns null; a null
     * argument throws NullPointerException out of the method.
     */
    public static Request getLevelOrderAddRequest(String ZoneServerID, String Title, String Price,String TimeLimit, String Ensure1, String Ensure2,
                                         String GameMobile, String PayPass, String Mobile, String QQ, String LimitAccept,String BasePrice,
                                         String Label1, String Memo, String Groups, String Actors) {
        Request request=null;
        try {

            // The order here mirrors the form fields below; PayPass appears in hashed form and
            // Actors Base64-encoded, matching what the form sends.
            String ValueStr =
                    Constants.Action_LevelOrderAdd.trim()
                            + ZoneServerID.trim()
                            + Title.trim()
                            + Price.trim()
                            + TimeLimit.trim()
                            + Ensure1.trim()
                            + Ensure2.trim()
                            + GameMobile.trim()
                            + encryptionPs(PayPass, Util.getUid()).trim()
                            + Mobile.trim()
                            + QQ.trim()
                            + LimitAccept.trim()
                            + BasePrice.trim()
                            + Label1.trim()
                            + Memo.trim()
                            + Groups.trim()
                            + Base64.encode(Actors.getBytes("UTF-8")).trim()
                            + String.valueOf(Util.getUserId()).trim()
                            + String.valueOf(TimeUtil.getSecondsFromDate()).trim()
                            + "1.0"
                            + Constants.OS.trim()
                            + Constants.AppID.trim();
            String sign = Md5EncryptionHelper.getMD5(Constants.SignKey + ValueStr + Util.getUserToken());
            FormBody.Builder formBody = new FormBody.Builder();

            formBody.add("Action", Constants.Action_LevelOrderAdd);
            formBody.add("ZoneServerID", ZoneServerID);
            formBody.add("Title", Title);
            formBody.add("Price", Price);
            formBody.add("TimeLimit", TimeLimit);
            formBody.add("Ensure1", Ensure1);
            formBody.add("Ensure2", Ensure2);
            formBody.add("GameMobile", GameMobile);
            // encryptionPs is deterministic for the same inputs, so hashing again here yields the
            // same value that went into ValueStr.
            formBody.add("PayPass", encryptionPs(PayPass, Util.getUid()));
            formBody.add("Mobile", Mobile);
            formBody.add("QQ", QQ);
            formBody.add("LimitAccept", LimitAccept);
            formBody.add("BasePrice", BasePrice);
            formBody.add("Label1", Label1);
            formBody.add("Memo", Memo);
            formBody.add("Groups", Groups);
            formBody.add("Actors", Base64.encode(Actors.getBytes("UTF-8")));
            formBody.add("UserID", Util.getUserId() + "");
            formBody.add("TimeStamp", "" + TimeUtil.getSecondsFromDate());
            formBody.add("Ver", "1.0");
            formBody.add("AppOS", Constants.OS);
            formBody.add("AppID", Constants.AppID);
            formBody.add("Sign", sign);
            request = new Request.Builder().url(Constants.HTTP_URL).post(formBody.build()).build();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return request;
    }

    private static String encodeHeadInfo(String headInfo) {
        StringBuffer stringBuffer = new StringBuffer();
        int length = headInfo.length();
        for (int i = 0; i < length; i++) {
            char c = headInfo.charAt(i);
            if (c <= 31 || c >= 127) {
                stringBuffer.append(String.format("\\u%04x", (int) c));
            } else {
                stringBuffer.append(c);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 修改等级订单内容
     */
    public static void LevelOrderModify(String ODSerialNo, String Title, String Price,String TimeLimit,
                                        String Ensure1, String Ensure2, String GameMobile, String PayPass,
                                        String Mobile, String QQ, String LimitAccept,String BasePrice,
                                        String Label1, String Memo, String Groups, String Actors, String SameCity,
                                        Callback.CommonCallback<String> callBack) {
        // Every string argument is trimmed, so any null among them throws before the request is
        // built. Apart from that and ODSerialNo replacing ZoneServerID, the sequence matches
        // LevelOrderAdd, including the conditional SameCity.
        RequestParams params = new RequestParams(Constants.HTTP_URL);
        params.addQueryStringParameter("Action", Constants.Action_LevelOrderModify);
        params.addQueryStringParameter("ODSerialNo", ODSerialNo.trim());
        params.addQueryStringParameter("Title", Title.trim());
        params.addQueryStringParameter("Price", Price.trim());
        params.addQueryStringParameter("TimeLimit", TimeLimit.trim());
        params.addQueryStringParameter("Ensure1", Ensure1.trim());
        params.addQueryStringParameter("Ensure2", Ensure2.trim());
        params.addQueryStringParameter("GameMobile", GameMobile.trim());
        params.addQueryStringParameter("PayPass", encryptionPs(PayPass.trim(), Util.getUid()));
        params.addQueryStringParameter("Mobile", Mobile.trim());
        params.addQueryStringParameter("QQ", QQ.trim());
        params.addQueryStringParameter("LimitAccept", LimitAccept.trim());
        params.addQueryStringParameter("BasePrice", BasePrice.trim());
        params.addQueryStringParameter("Label1", Label1.trim());
        params.addQueryStringParameter("Memo", Memo.trim());
        params.addQueryStringParameter("Groups", Groups.trim());
        try {
            // On an encoding failure Actors is left out and the Sign follows suit, as in
            // LevelOrderAdd.
            params.addQueryStringParameter("Actors", Base64.encode(Actors.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(SameCity)) {
            params.addQueryStringParameter("SameCity", SameCity.trim());
        }
        addFixedParams(params);
        params.addQueryStringParameter("Sign", getSign(params));
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);
    }

    //密码加密：MD5 后拼接 id，按 GB2312 编码再取 MD5
    protected static String encryptionPs(String ps, String id) {
        // First hashes the plain password, then salts it by appending id; the result is only
        // reproducible when the caller passes the same id the server uses for that password type.
        String md5Ps = Md5EncryptionHelper.getMD5(ps);
        String s;
        try {
            // URLEncoder with "GB2312" percent-encodes the characters outside its safe set by
            // their GB2312 bytes, so a salt containing Chinese characters turns into %XX sequences
            // before EscapeUtils.unescape and md5ISO run.
            String en_psg = URLEncoder.encode((md5Ps + id), "GB2312");
            String unescape4 = EscapeUtils.unescape(en_psg);
            // md5ISO comes from the same helper class as getMD5 but is a different method, used
            // only on this path; the catch below falls back to getMD5.
            s = Md5EncryptionHelper.md5ISO(unescape4);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If GB2312 is unavailable, the result is the plain MD5 of the same salted string. The
            // server would then receive a different digest than on a device with GB2312.
            s = Md5EncryptionHelper.getMD5((md5Ps + id));
        }
        return s;
    }

    /**
     * Concatenates every query value, trimmed and in insertion order with no separators or keys,
     * then returns MD5(SignKey + values + user token). For example, values "A", " c ", "5" give
     * "Ac5", and the digest is over SignKey + "Ac5" + token. Keys are ignored, so two values in
     * swapped order change the result, while moving a key to a different name does not.
     */
    public static String getSign(RequestParams params) {
        String ValueStr = "";
        List<KeyValue> keyValues = params.getQueryStringParams();
        for (int i = 0; i < keyValues.size(); i++) {
            ValueStr += keyValues.get(i).getValueStr().trim();
        }
        return Md5EncryptionHelper.getMD5(Constants.SignKey + ValueStr + Util.getUserToken());
    }
    /**
     * Same concatenation as getSign, but the digest is MD5(values + SignKey) with no user token;
     * only the "share/" calls use it, together with addFixedParam.
     */
    public static String getSigns(RequestParams params) {
        String ValueStr = "";
        List<KeyValue> keyValues = params.getQueryStringParams();
        for (int i = 0; i < keyValues.size(); i++) {
            ValueStr += keyValues.get(i).getValueStr().trim();
        }
        return Md5EncryptionHelper.getMD5(ValueStr + Constants.SignKey);
    }
    /**
     * Same formula as getSign but over body parameters instead of the query string; the GET calls
     * in this class never call it.
     */
    public static String getBodySign(RequestParams params) {
        String ValueStr = "";
        List<KeyValue> keyValues = params.getBodyParams();
        for (int i = 0; i < keyValues.size(); i++) {
            ValueStr += keyValues.get(i).getValueStr().trim();
        }
        return Md5EncryptionHelper.getMD5(Constants.SignKey + ValueStr + Util.getUserToken());
    }
}
