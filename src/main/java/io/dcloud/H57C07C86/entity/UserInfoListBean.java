/*
 * Holds one user's profile and account record: identity, contact details, balances, bank details,
 * role and partner flags, order and cancellation counters, and lock state. Every value except
 * SumBal and FreezeBal is a String kept as given. Each field has a plain getter and setter, except
 * getLoginMode, which supplies a default. toString prints the raw fields. No method checks or
 * converts the counters or codes, so callers parse and compare them themselves, and an unset
 * String reads as null.
 */
package io.dcloud.H57C07C86.entity;

import android.text.TextUtils;

public class UserInfoListBean {
    private String LoginID;
    private String UID;
    private String NickName;
    private String BindMobile;
    private String IconIndex;
    /**
     * Held as float, so only about seven significant digits survive: a balance of 20000000.01 is
     * stored as 20000000 and toString prints it as 2.0E7. Both read as 0.0 when never set.
     */
    private float SumBal;
    private float FreezeBal;
    /**
     * Flags kept as text with no default in the getters; null means the value was never set.
     */
    private String HavePayPass;
    private String HaveBank;
    private String LoginMode;//1 邮箱 2 手机  10还没有验证过邮箱和手机
    /**
     * The bank fields are independent strings; setting one neither clears nor checks the others,
     * so a partial bank record is possible.
     */
    private String UserBankID;
    private String BankID;
    private String BankUser;
    private String BankAcc;
    private String Question;
    private String LoginMode1;//1 邮箱 2 手机  10还没有验证过邮箱和手机
    private String MySign;
    private String Mobile;
    private String QQ;
    private String IconUrl;
    private String PowerLevel;//用户身份 0-普通用户 1-资深会员 2-钻石会员 3-至尊号主
    private String Partner1;//是否开通号主【0：没有，1：通过，2：测试，3：未通过】
    private String Partner2;//是否开通接手【0：没有，1：通过，2：测试，3：未通过】

    private String PubCount;//有效公示单数
    private String PubTotalCancel;//累计废单数
    private String PubCancel;//发单被取消总次数
    private String PubConsultCancel;//协商边发边卖_卖方直接取消
    private String AcceptCount;//有效接单单数
    private String AcceptTotalCancel;//累计退单数
    private String AcceptCancel;//接单后取消总次数
    private String AcceptConsultCancel;//协商边发边买_买方直接取消
    private String LockStatus;//帐号锁定状态 0 未锁定，1 已锁定（动态密码中心），2 已锁定（积分系统），3 已锁定（限制交易）
    private String LockNotice;//锁定提示信息
    private String LockDateLimit;//交易限制解封时间
    private String UserType;//用户类型 1：个人 2：商户
    private String Comment;//商户备注名称 商户才返回

    /**
     * HaveRealName is declared below these accessors, which Java allows; it is the only field
     * toString leaves out.
     */
    public String getHaveRealName() {
        return HaveRealName;
    }

    public void setHaveRealName(String haveRealName) {
        HaveRealName = haveRealName;
    }

    private String HaveRealName;
    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    /**
     * Counters such as this come back as raw strings; callers must parse them and handle null when
     * the field was never set.
     */
    public String getPubCount() {
        return PubCount;
    }

    public void setPubCount(String pubCount) {
        PubCount = pubCount;
    }

    public String getPubTotalCancel() {
        return PubTotalCancel;
    }

    public void setPubTotalCancel(String pubTotalCancel) {
        PubTotalCancel = pubTotalCancel;
    }

    public String getPubCancel() {
        return PubCancel;
    }

    public void setPubCancel(String pubCancel) {
        PubCancel = pubCancel;
    }

    public String getPubConsultCancel() {
        return PubConsultCancel;
    }

    public void setPubConsultCancel(String pubConsultCancel) {
        PubConsultCancel = pubConsultCancel;
    }

    public String getAcceptCount() {
        return AcceptCount;
    }

    public void setAcceptCount(String acceptCount) {
        AcceptCount = acceptCount;
    }

    public String getAcceptTotalCancel() {
        return AcceptTotalCancel;
    }

    public void setAcceptTotalCancel(String acceptTotalCancel) {
        AcceptTotalCancel = acceptTotalCancel;
    }

    public String getAcceptCancel() {
        return AcceptCancel;
    }

    public void setAcceptCancel(String acceptCancel) {
        AcceptCancel = acceptCancel;
    }

    public String getAcceptConsultCancel() {
        return AcceptConsultCancel;
    }

    public void setAcceptConsultCancel(String acceptConsultCancel) {
        AcceptConsultCancel = acceptConsultCancel;
    }

    public String getLockStatus() {
        return LockStatus;
    }

    public void setLockStatus(String lockStatus) {
        LockStatus = lockStatus;
    }

    public String getLockNotice() {
        return LockNotice;
    }

    public void setLockNotice(String lockNotice) {
        LockNotice = lockNotice;
    }

    /**
     * Returned as stored text; no date parsing happens here.
     */
    public String getLockDateLimit() {
        return LockDateLimit;
    }

    public void setLockDateLimit(String lockDateLimit) {
        LockDateLimit = lockDateLimit;
    }

    /**
     * The status code is text, so checks against the codes listed on the field need string
     * equality, e.g. "1".equals(getPartner1()).
     */
    public String getPartner1() {
        return Partner1;
    }

    public void setPartner1(String partner1) {
        Partner1 = partner1;
    }

    public String getPartner2() {
        return Partner2;
    }

    public void setPartner2(String partner2) {
        Partner2 = partner2;
    }

    /**
     * As with Partner1, the level is text, and it is null when unset rather than "0".
     */
    public String getPowerLevel() {
        return PowerLevel;
    }

    public void setPowerLevel(String powerLevel) {
        PowerLevel = powerLevel;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public String getUID() {
        return UID;
    }

    /**
     * The parameter has the field's name, so "this." is required here and in setQQ; without it the
     * parameter would be assigned to itself and the field would stay null.
     */
    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getBindMobile() {
        return BindMobile;
    }

    public void setBindMobile(String bindMobile) {
        BindMobile = bindMobile;
    }

    public String getIconIndex() {
        return IconIndex;
    }

    public void setIconIndex(String iconIndex) {
        IconIndex = iconIndex;
    }

    public float getSumBal() {
        return SumBal;
    }

    public void setSumBal(float sumBal) {
        SumBal = sumBal;
    }

    public float getFreezeBal() {
        return FreezeBal;
    }

    public void setFreezeBal(float freezeBal) {
        FreezeBal = freezeBal;
    }

    public String getHavePayPass() {
        return HavePayPass;
    }

    public void setHavePayPass(String havePayPass) {
        HavePayPass = havePayPass;
    }

    public String getHaveBank() {
        return HaveBank;
    }

    public void setHaveBank(String haveBank) {
        HaveBank = haveBank;
    }

    /**
     * Null or empty LoginMode reads as "10". Any other text, even whitespace such as " ", is
     * returned unchanged, because TextUtils.isEmpty only tests for null or zero length.
     */
    public String getLoginMode() {
        if(TextUtils.isEmpty(LoginMode)){
            return "10";
        }else {
            return LoginMode;
        }
    }

    /**
     * Storing null or "" is allowed; the getter then reports "10", while toString still prints the
     * raw null or empty value.
     */
    public void setLoginMode(String loginMode) {
        LoginMode = loginMode;
    }

    public String getUserBankID() {
        return UserBankID;
    }

    public void setUserBankID(String userBankID) {
        UserBankID = userBankID;
    }

    public String getBankID() {
        return BankID;
    }

    public void setBankID(String bankID) {
        BankID = bankID;
    }

    public String getBankUser() {
        return BankUser;
    }

    public void setBankUser(String bankUser) {
        BankUser = bankUser;
    }

    public String getBankAcc() {
        return BankAcc;
    }

    public void setBankAcc(String bankAcc) {
        BankAcc = bankAcc;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    /**
     * No fallback here: unlike getLoginMode, a missing value comes back as null.
     */
    public String getLoginMode1() {
        return LoginMode1;
    }

    public void setLoginMode1(String loginMode1) {
        LoginMode1 = loginMode1;
    }

    public String getMySign() {
        return MySign;
    }

    public void setMySign(String mySign) {
        MySign = mySign;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    /**
     * Builds the text from the fields directly, not the getters, so an unset LoginMode shows as
     * null rather than "10". Strings are wrapped in single quotes, floats are not, and unset
     * strings print as null.
     */
    @Override
    public String toString() {
        return "UserInfoListBean{" +
                "LoginID='" + LoginID + '\'' +
                ", UID='" + UID + '\'' +
                ", NickName='" + NickName + '\'' +
                ", BindMobile='" + BindMobile + '\'' +
                ", IconIndex='" + IconIndex + '\'' +
                ", SumBal=" + SumBal +
                ", FreezeBal=" + FreezeBal +
                ", HavePayPass='" + HavePayPass + '\'' +
                ", HaveBank='" + HaveBank + '\'' +
                ", LoginMode='" + LoginMode + '\'' +
                ", UserBankID='" + UserBankID + '\'' +
                ", BankID='" + BankID + '\'' +
                ", BankUser='" + BankUser + '\'' +
                ", BankAcc='" + BankAcc + '\'' +
                ", Question='" + Question + '\'' +
                ", LoginMode1='" + LoginMode1 + '\'' +
                ", MySign='" + MySign + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", QQ='" + QQ + '\'' +
                ", IconUrl='" + IconUrl + '\'' +
                ", PowerLevel='" + PowerLevel + '\'' +
                ", Partner1='" + Partner1 + '\'' +
                ", Partner2='" + Partner2 + '\'' +
                ", PubCount='" + PubCount + '\'' +
                ", PubTotalCancel='" + PubTotalCancel + '\'' +
                ", PubCancel='" + PubCancel + '\'' +
                ", PubConsultCancel='" + PubConsultCancel + '\'' +
                ", AcceptCount='" + AcceptCount + '\'' +
                ", AcceptTotalCancel='" + AcceptTotalCancel + '\'' +
                ", AcceptCancel='" + AcceptCancel + '\'' +
                ", AcceptConsultCancel='" + AcceptConsultCancel + '\'' +
                ", LockStatus='" + LockStatus + '\'' +
                ", LockNotice='" + LockNotice + '\'' +
                ", LockDateLimit='" + LockDateLimit + '\'' +
                ", UserType='" + UserType + '\'' +
                ", Comment='" + Comment + '\'' +
                '}';
    }
}
