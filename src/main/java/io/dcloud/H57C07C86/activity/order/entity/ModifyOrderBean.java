/*
 * Keeps the values of an order as plain fields, with one getter and one setter for each field.
 * None of the methods check, convert or derive a value, so a field holds exactly what was last
 * set, including null. Implementing Serializable is what lets the whole object travel as a single
 * Intent extra. The receiving screen gets its own deserialized copy, so changes made there do not
 * reach the sender's object.
 */
package io.dcloud.H57C07C86.activity.order.entity;

import java.io.Serializable;

/**
 * The values of an order being modified, handed from the order details to the release screens in
 * the "modifyben" extra. EnterType is 1 for 代练 and 2 for 陪练; AreaLeft and Areacenter are the
 * zone and server indexes in the game's zone list.
 */
public class ModifyOrderBean implements Serializable {
    /**
     * Every setter stores its argument unchanged, so an empty or null title passes through to
     * whichever screen reads it.
     */
    private String Title;
    private int GameID;
    /**
     * Stored as a plain int with no range check, so a value other than 1 or 2 is kept as given.
     */
    private int EnterType;
    /**
     * These two hold positions, not ids, so they only mean something against the same zone list
     * they were taken from.
     */
    private int AreaLeft;
    private int Areacenter;
    private String Account;
    private String Ps;
    private String Name;
    private String Moblie;
    private String GameMobile;
    private String Require;
    private String QQ;
    private String GradeRequirement;
    private String ZoneServerID;
    private String Area;
    /**
     * The price is held as text, so every reader has to parse it and cope with an empty or
     * non-numeric value itself.
     */
    private String Price;
    private String SerialNo;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getGameID() {
        return GameID;
    }

    public void setGameID(int gameID) {
        GameID = gameID;
    }

    public int getEnterType() {
        return EnterType;
    }

    public void setEnterType(int enterType) {
        EnterType = enterType;
    }

    public int getAreaLeft() {
        return AreaLeft;
    }

    public void setAreaLeft(int areaLeft) {
        AreaLeft = areaLeft;
    }

    public int getAreacenter() {
        return Areacenter;
    }

    public void setAreacenter(int areacenter) {
        Areacenter = areacenter;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPs() {
        return Ps;
    }

    public void setPs(String ps) {
        Ps = ps;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMoblie() {
        return Moblie;
    }

    public void setMoblie(String moblie) {
        Moblie = moblie;
    }

    public String getGameMobile() {
        return GameMobile;
    }

    public void setGameMobile(String gameMobile) {
        GameMobile = gameMobile;
    }

    public String getRequire() {
        return Require;
    }

    public void setRequire(String require) {
        Require = require;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getGradeRequirement() {
        return GradeRequirement;
    }

    public void setGradeRequirement(String gradeRequirement) {
        GradeRequirement = gradeRequirement;
    }

    public String getZoneServerID() {
        return ZoneServerID;
    }

    public void setZoneServerID(String zoneServerID) {
        ZoneServerID = zoneServerID;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }
}
