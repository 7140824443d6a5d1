/*
 * Holds the full detail of one order as a single flat object: prices and deposits, the creating,
 * appointed and accepting users with their contact fields, lock flags, cancellation figures and
 * game account fields. Every field is a String, int or boolean, so the Serializable marker covers
 * the whole object with no nested type to check. A key the source leaves out keeps the Java
 * default (null for a String, 0 for an int, false for a boolean), so a missing int reads the same
 * as a real 0. Getters and setters each read or write one field, with no checks or conversions.
 */
package io.dcloud.H57C07C86.entity;

import java.io.Serializable;

public class OrderDeatilsBean implements Serializable{


    /**
     * UpPriceTip :
     * LeaveVerify : 0
     * SerialNo
     * ZoneServerID : -1
     * Title
     * Price : 17800
     * Ensure1 : 1000
     * Ensure2 : 0
     * TimeLimit : 1
     * Stamp : 0
     * CreateUID : 1
     * CreateUserID : 1
     * CreateDate
     * UpdateDate
     * IsPub : -1
     * CreateUserName
     * ContactName
     * QQ
     * Mobile
     * BasePrice : 16000
     * Label1 : 一手
     * Label2 : 托管
     * Memo
     * LimitAccept : 5
     * Status : 1
     * CancelStatus : 0
     * StartDate
     * EndDate
     * AcceptCmt
     * AppointUserID : 1
     * AppointUID : 1
     * AppointUserName
     * AppointQQ
     * AppointMobile
     * OrderLocked : false
     * AcceptLocked : false
     * AcceptUserID : 199
     * AcceptUID : 199
     * AcceptUserName
     * AcceptQQ
     * AcceptMobile
     * CancelUserID
     * ArbitrationUserID
     * CancelCmt
     * LeaveTime : 15分钟在线(连续)
     * IsValue : 不可议价
     * PubCount : 等待接单
     * PubCancel : 14次
     * PubConsultCancel : 无理由撤单，等待2小时
     * PubCancelRate : 17
     * SettleHour : 0
     * AcceptCount : 进行中订单 取消订单
     * AcceptCancel : 2次
     * AcceptConsultCancel : 无理由撤单，立即取消
     * AcceptCancelRate : 0
     * Actor
     * CurrInfo : 80级 558w金币  无开黑玛门经验
     * Require
     * GameAcc
     * GamePass
     * EnGamePass
     * GameType : 2 (加j)   gametype  1(游客登录) 2(qq登录)
     * GameMobile
     */

    private String UpPriceTip;
    /**
     * Kept as text though the sample value is a digit, so compare it with equals against a String,
     * not as a number.
     */
    private String LeaveVerify;
    /**
     * SerialNo and Title have no sample value and read as null until set.
     */
    private String SerialNo;
    /**
     * Text form of a value that is -1 in the sample; parse it before any numeric comparison.
     */
    private String ZoneServerID;
    private String Title;
    /**
     * Price, both Ensure fields and BasePrice are ints, so they hold whole numbers only, and a
     * missing key reads as 0.
     */
    private int Price;
    /**
     * Ensure1 and Ensure2 are kept apart; nothing in this class combines them.
     */
    private int Ensure1;
    private int Ensure2;
    /**
     * TimeLimit and Stamp are ints, unlike the date fields, which stay as unparsed text.
     */
    private int TimeLimit;
    private int Stamp;
    /**
     * CreateUID is a String while CreateUserID is an int, though the sample shows 1 for both, so
     * comparing the two needs Integer.parseInt or String.valueOf first.
     */
    private String CreateUID;
    private int CreateUserID;
    /**
     * CreateDate and UpdateDate, like StartDate and EndDate, are plain Strings; date arithmetic
     * needs parsing in the source's format.
     */
    private String CreateDate;
    private String UpdateDate;
    /**
     * An int, not a boolean, and the sample holds -1, so test it against explicit values instead
     * of treating nonzero as true.
     */
    private int IsPub;
    private String CreateUserName;
    private String ContactName;
    /**
     * QQ, Mobile and the other contact fields are text, so leading zeros and plus signs are kept.
     */
    private String QQ;
    private String Mobile;
    private int BasePrice;
    /**
     * Label1 and Label2 are separate text tags; the class keeps no list of labels, so a third tag
     * needs its own field and accessors.
     */
    private String Label1;
    private String Label2;
    private String Memo;
    /**
     * LimitAccept, Status and CancelStatus are ints; the class gives their values no meaning and
     * checks no range.
     */
    private int LimitAccept;
    private int Status;
    private int CancelStatus;
    private String StartDate;
    private String EndDate;
    private String AcceptCmt;
    /**
     * The appointed and accepting user IDs are Strings, unlike the int CreateUserID, so comparing
     * across them needs a conversion.
     */
    private String AppointUserID;
    private String AppointUID;
    private String AppointUserName;
    private String AppointQQ;
    private String AppointMobile;
    /**
     * Both lock flags are booleans, and their getters use the is prefix: isOrderLocked and
     * isAcceptLocked.
     */
    private boolean OrderLocked;
    private boolean AcceptLocked;
    private String AcceptUserID;
    private String AcceptUID;
    private String AcceptUserName;
    private String AcceptQQ;
    private String AcceptMobile;
    /**
     * The sample gives these no value, so code that reads them should allow for null.
     */
    private String CancelUserID;
    private String ArbitrationUserID;
    private String CancelCmt;
    /**
     * LeaveTime through AcceptConsultCancel carry display text in the sample (PubCancel reads 14次,
     * for example), so they are shown as stored, not parsed.
     */
    private String LeaveTime;
    private String IsValue;
    private String PubCount;
    private String PubCancel;
    private String PubConsultCancel;
    /**
     * Looks numeric in the sample (17) yet is a String, as AcceptCancelRate is, so parse both
     * before any arithmetic.
     */
    private String PubCancelRate;
    private String SettleHour;
    private String AcceptCount;
    private String AcceptCancel;
    private String AcceptConsultCancel;
    private String AcceptCancelRate;
    /**
     * Actor and Require have no sample value and stay null unless set.
     */
    private String Actor;
    /**
     * Free text that mixes numbers and words in the sample, so it suits display, not parsing.
     */
    private String CurrInfo;
    private String Require;
    private String GameAcc;
    /**
     * GamePass and EnGamePass are separate fields with no link in this class; setting one leaves
     * the other unchanged.
     */
    private String GamePass;
    private String EnGamePass;
    /**
     * Kept as a String, so the codes in the sample comment must be matched with
     * "2".equals(getGameType()) and the like, not with ==.
     */
    private String GameType;
    /**
     * Held apart from Mobile and AppointMobile; each setter writes only its own field.
     */
    private String GameMobile;

    public String getUpPriceTip() {
        return UpPriceTip;
    }

    /**
     * The parameter is lower-case, so the bare UpPriceTip on the left names the field; every
     * setter except setQQ follows this pattern.
     */
    public void setUpPriceTip(String upPriceTip) {
        UpPriceTip = upPriceTip;
    }

    public String getLeaveVerify() {
        return LeaveVerify;
    }

    public void setLeaveVerify(String leaveVerify) {
        LeaveVerify = leaveVerify;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }

    public String getZoneServerID() {
        return ZoneServerID;
    }

    public void setZoneServerID(String zoneServerID) {
        ZoneServerID = zoneServerID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public int getEnsure1() {
        return Ensure1;
    }

    public void setEnsure1(int ensure1) {
        Ensure1 = ensure1;
    }

    public int getEnsure2() {
        return Ensure2;
    }

    public void setEnsure2(int ensure2) {
        Ensure2 = ensure2;
    }

    public int getTimeLimit() {
        return TimeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        TimeLimit = timeLimit;
    }

    public int getStamp() {
        return Stamp;
    }

    public void setStamp(int stamp) {
        Stamp = stamp;
    }

    public String getCreateUID() {
        return CreateUID;
    }

    public void setCreateUID(String createUID) {
        CreateUID = createUID;
    }

    public int getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(int createUserID) {
        CreateUserID = createUserID;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public int getIsPub() {
        return IsPub;
    }

    public void setIsPub(int isPub) {
        IsPub = isPub;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }

    public void setCreateUserName(String createUserName) {
        CreateUserName = createUserName;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getQQ() {
        return QQ;
    }

    /**
     * The parameter has the same name as the field, so this. is needed: a bare QQ = QQ would
     * assign the parameter to itself and leave the field unchanged.
     */
    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public int getBasePrice() {
        return BasePrice;
    }

    public void setBasePrice(int basePrice) {
        BasePrice = basePrice;
    }

    public String getLabel1() {
        return Label1;
    }

    public void setLabel1(String label1) {
        Label1 = label1;
    }

    public String getLabel2() {
        return Label2;
    }

    public void setLabel2(String label2) {
        Label2 = label2;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public int getLimitAccept() {
        return LimitAccept;
    }

    public void setLimitAccept(int limitAccept) {
        LimitAccept = limitAccept;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getCancelStatus() {
        return CancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        CancelStatus = cancelStatus;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getAcceptCmt() {
        return AcceptCmt;
    }

    public void setAcceptCmt(String acceptCmt) {
        AcceptCmt = acceptCmt;
    }

    public String getAppointUserID() {
        return AppointUserID;
    }

    public void setAppointUserID(String appointUserID) {
        AppointUserID = appointUserID;
    }

    public String getAppointUID() {
        return AppointUID;
    }

    public void setAppointUID(String appointUID) {
        AppointUID = appointUID;
    }

    public String getAppointUserName() {
        return AppointUserName;
    }

    public void setAppointUserName(String appointUserName) {
        AppointUserName = appointUserName;
    }

    public String getAppointQQ() {
        return AppointQQ;
    }

    public void setAppointQQ(String appointQQ) {
        AppointQQ = appointQQ;
    }

    public String getAppointMobile() {
        return AppointMobile;
    }

    public void setAppointMobile(String appointMobile) {
        AppointMobile = appointMobile;
    }

    public boolean isOrderLocked() {
        return OrderLocked;
    }

    public void setOrderLocked(boolean orderLocked) {
        OrderLocked = orderLocked;
    }

    /**
     * Only reads the field; nothing here ties this flag to OrderLocked.
     */
    public boolean isAcceptLocked() {
        return AcceptLocked;
    }

    public void setAcceptLocked(boolean acceptLocked) {
        AcceptLocked = acceptLocked;
    }

    public String getAcceptUserID() {
        return AcceptUserID;
    }

    public void setAcceptUserID(String acceptUserID) {
        AcceptUserID = acceptUserID;
    }

    public String getAcceptUID() {
        return AcceptUID;
    }

    public void setAcceptUID(String acceptUID) {
        AcceptUID = acceptUID;
    }

    public String getAcceptUserName() {
        return AcceptUserName;
    }

    public void setAcceptUserName(String acceptUserName) {
        AcceptUserName = acceptUserName;
    }

    public String getAcceptQQ() {
        return AcceptQQ;
    }

    public void setAcceptQQ(String acceptQQ) {
        AcceptQQ = acceptQQ;
    }

    public String getAcceptMobile() {
        return AcceptMobile;
    }

    public void setAcceptMobile(String acceptMobile) {
        AcceptMobile = acceptMobile;
    }

    public String getCancelUserID() {
        return CancelUserID;
    }

    public void setCancelUserID(String cancelUserID) {
        CancelUserID = cancelUserID;
    }

    public String getArbitrationUserID() {
        return ArbitrationUserID;
    }

    public void setArbitrationUserID(String arbitrationUserID) {
        ArbitrationUserID = arbitrationUserID;
    }

    public String getCancelCmt() {
        return CancelCmt;
    }

    public void setCancelCmt(String cancelCmt) {
        CancelCmt = cancelCmt;
    }

    public String getLeaveTime() {
        return LeaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        LeaveTime = leaveTime;
    }

    public String getIsValue() {
        return IsValue;
    }

    public void setIsValue(String isValue) {
        IsValue = isValue;
    }

    public String getPubCount() {
        return PubCount;
    }

    public void setPubCount(String pubCount) {
        PubCount = pubCount;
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

    public String getPubCancelRate() {
        return PubCancelRate;
    }

    public void setPubCancelRate(String pubCancelRate) {
        PubCancelRate = pubCancelRate;
    }

    public String getSettleHour() {
        return SettleHour;
    }

    public void setSettleHour(String settleHour) {
        SettleHour = settleHour;
    }

    public String getAcceptCount() {
        return AcceptCount;
    }

    public void setAcceptCount(String acceptCount) {
        AcceptCount = acceptCount;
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

    public String getAcceptCancelRate() {
        return AcceptCancelRate;
    }

    public void setAcceptCancelRate(String acceptCancelRate) {
        AcceptCancelRate = acceptCancelRate;
    }

    public String getActor() {
        return Actor;
    }

    public void setActor(String actor) {
        Actor = actor;
    }

    public String getCurrInfo() {
        return CurrInfo;
    }

    public void setCurrInfo(String currInfo) {
        CurrInfo = currInfo;
    }

    public String getRequire() {
        return Require;
    }

    public void setRequire(String require) {
        Require = require;
    }

    public String getGameAcc() {
        return GameAcc;
    }

    public void setGameAcc(String gameAcc) {
        GameAcc = gameAcc;
    }

    public String getGamePass() {
        return GamePass;
    }

    public void setGamePass(String gamePass) {
        GamePass = gamePass;
    }

    public String getEnGamePass() {
        return EnGamePass;
    }

    public void setEnGamePass(String enGamePass) {
        EnGamePass = enGamePass;
    }

    public String getGameType() {
        return GameType;
    }

    public void setGameType(String gameType) {
        GameType = gameType;
    }

    public String getGameMobile() {
        return GameMobile;
    }

    /**
     * Stores the value as given, null included.
     */
    public void setGameMobile(String gameMobile) {
        GameMobile = gameMobile;
    }
}
