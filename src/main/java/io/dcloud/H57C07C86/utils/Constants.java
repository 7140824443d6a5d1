package io.dcloud.H57C07C86.utils;

/**
 * 常量：服务器地址、接口 Action 名、签名参数、本地表名和页面间传递的标记。
 * HOST is the one setting that points the app at its server; every server address below is built
 * from it. Set it with the system property "app.server" (for example http://10.0.2.2:8088).
 */
public class Constants {

    /** 服务器根地址 */
    public static final String HOST = System.getProperty("app.server", "http://127.0.0.1:8088");

    /** Action_* 接口的地址 */
    public static final String HTTP_URL = HOST + "/api.ashx";
    /** 分享/推广接口的根地址，后接 "share/xxx" */
    public static final String HTTP_URLs = HOST + "/";
    /** H5 充值参数接口 */
    public static final String GetH5Pay_URL = HOST + "/pay/GetH5Pay.ashx";

    /** 请求参数 AppOS / Source */
    public static final String OS = "Android";
    /** 请求参数 AppID */
    public static final String AppID = "H57C07C86";
    /** 签名密钥：Sign = MD5(SignKey + 参数值 + Token) */
    public static final String SignKey = "dlt-local-5e1f0c3a9b7d42e8";

    /** 七鱼客服分组 */
    public static final long QYGroupId2 = 264102L;

    /** 本地数据库表名（与 AppDBHelper.SQL 的建表语句一致） */
    public static final String T_JSON = "json";
    public static final String T_Service_Area = "ServiceArea";
    /** json 表中 type 列的取值 */
    public static final String T_GameZoneServerList = "GameZoneServerList";
    public static final String T_GameTierlist = "GameTierlist";

    /** 登录失效：接口 Result 返回 -102，也作为页面的 resultCode 回传 */
    public static final int LOGIN_OUT = -102;
    /** 打开登录页时的来源标记（Intent String extra 的键） */
    public static final String LOGIN_FLAG = "login_flag";
    /** 来源：订单详情 */
    public static final String LOGIN_ORDERDEAILSAC = "OrderDetailsAc";
    /** 来源：其它页面的操作 */
    public static final String LOGIN_ActionAc = "ActionAc";
    /** 来源：账号设置里的退出登录 */
    public static final String LOGIN_OUTLOGIN = "OutLogin";

    /** 剪裁图片路径（Intent String extra 的键） */
    public static final String IMAGE_PATH = "image_path";

    //接口 Action 名
    public static final String Action_ADList = "ADList";
    public static final String Action_ActivityUnRead = "ActivityUnRead";
    public static final String Action_AppUpdate = "AppUpdate";
    public static final String Action_ClientIdUpdate = "ClientIdUpdate";
    public static final String Action_DataValid = "DataValid";
    public static final String Action_FeedBackAdd = "FeedBackAdd";
    public static final String Action_FeedBackList = "FeedBackList";
    public static final String Action_GameTierlist = "GameTierlist";
    public static final String Action_GameZoneServerList = "GameZoneServerList";
    public static final String Action_GetLoginID = "GetLoginID";
    public static final String Action_GetPayInfo = "GetPayInfo";
    public static final String Action_GetSTS = "GetSTS";
    public static final String Action_LevelOrderAbnormal = "LevelOrderAbnormal";
    public static final String Action_LevelOrderAccept = "LevelOrderAccept";
    public static final String Action_LevelOrderAdd = "LevelOrderAdd";
    public static final String Action_LevelOrderCancel = "LevelOrderCancel";
    public static final String Action_LevelOrderCheck = "LevelOrderCheck";
    public static final String Action_LevelOrderCount = "LevelOrderCount";
    public static final String Action_LevelOrderCountGame = "LevelOrderCountGame";
    public static final String Action_LevelOrderDelSelf = "LevelOrderDelSelf";
    public static final String Action_LevelOrderDetail = "LevelOrderDetail";
    public static final String Action_LevelOrderList = "LevelOrderList";
    public static final String Action_LevelOrderLock = "LevelOrderLock";
    public static final String Action_LevelOrderMessageAdd = "LevelOrderMessageAdd";
    public static final String Action_LevelOrderMessageList = "LevelOrderMessageList";
    public static final String Action_LevelOrderModify = "LevelOrderModify";
    public static final String Action_LevelOrderModify_Special = "LevelOrderModify_Special";
    public static final String Action_LevelOrderMyList = "LevelOrderMyList";
    public static final String Action_LevelOrderOver = "LevelOrderOver";
    public static final String Action_LevelOrderProgressAdd = "LevelOrderProgressAdd";
    public static final String Action_LevelOrderProgressList = "LevelOrderProgressList";
    public static final String Action_LevelOrderRequestArbitration = "LevelOrderRequestArbitration";
    public static final String Action_MailHaveRead = "MailHaveRead";
    public static final String Action_MailList = "MailList";
    public static final String Action_MailUnRead = "MailUnRead";
    public static final String Action_MoneyChangeList = "MoneyChangeList";
    public static final String Action_PartnerApply = "PartnerApply";
    public static final String Action_PartnerApplyQuit = "PartnerApplyQuit";
    public static final String Action_PartnerCount = "PartnerCount";
    public static final String Action_PartnerStandard = "PartnerStandard";
    public static final String Action_RecommendPrice = "RecommendPrice";
    public static final String Action_UserBankAdd = "UserBankAdd";
    public static final String Action_UserBankUpdate = "UserBankUpdate";
    public static final String Action_UserBindMobile = "UserBindMobile";
    public static final String Action_UserChangePassword = "UserChangePassword";
    public static final String Action_UserChangePayPassword = "UserChangePayPassword";
    public static final String Action_UserChangeSecQuestion = "UserChangeSecQuestion";
    public static final String Action_UserInfoList = "UserInfoList";
    public static final String Action_UserInfoUpdate = "UserInfoUpdate";
    public static final String Action_UserLogin = "UserLogin";
    public static final String Action_UserMoneyFreezeList = "UserMoneyFreezeList";
    public static final String Action_UserOnline = "UserOnline";
    public static final String Action_UserRegister = "UserRegister";
    public static final String Action_UserTipForChangePass = "UserTipForChangePass";
    public static final String Action_UserVerifySpecial = "UserVerifySpecial";
    public static final String Action_UserWithdrawApply = "UserWithdrawApply";
    public static final String Action_UserWithdrawList = "UserWithdrawList";
    public static final String Action_WXCustomer = "WXCustomer";
    public static final String Action_sendsms = "sendsms";
}
