/*
 * Keeps one form's worth of entered values as a Serializable bean: two int area selections, a
 * zone/server id, the chosen area text, task and price text, and contact and account details.
 * Every String field starts as an empty string and both ints start at 0, so an object built with
 * the no-argument constructor returns no nulls until a setter or the full constructor passes one
 * in. The fields carry no access modifier, so classes in the same package can read and write them
 * without going through the accessors.
 */
package io.dcloud.H57C07C86.activity.release.entity;

import java.io.Serializable;

public class StoragePageBean implements Serializable{

    int AreaLeft = 0;
    int Areacenter = 0;
    String ZoneServerID="";

    String Area = "";//所选的地区

    String Ordertask ="";//任务
    /**
     * Prices and the duration are held as text, not numbers; any parsing and range checks fall to
     * whoever reads them.
     */
    String OrderPrice= "";//单价
    String LevelingTime= "";//时长
    String SecurityPrice ="";
    String EfficiencyPrice= "";

    String Peiname= "";
    String Peimoblie= "";//手机号
    String Accountnumber= "";//账号
    String Password= "";//密码
    String Name= "";
    String Requirement= "";//要求


    public StoragePageBean() {
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    /**
     * The field initializers run before this body, so each argument replaces its default, a null
     * argument included. Area is not among the fourteen parameters and keeps its empty string
     * until setArea is called. Twelve of the parameters are Strings in a fixed order, so swapping
     * two of them still compiles and silently stores values in the wrong fields.
     */
    public StoragePageBean(int areaLeft, int areacenter, String zoneServerID, String ordertask
            , String orderPrice, String levelingTime, String securityPrice, String efficiencyPrice
            , String peiname, String peimoblie, String accountnumber, String password, String name
            , String requirement) {
        AreaLeft = areaLeft;
        Areacenter = areacenter;
        ZoneServerID = zoneServerID;
        Ordertask = ordertask;
        OrderPrice = orderPrice;
        LevelingTime = levelingTime;
        SecurityPrice = securityPrice;
        EfficiencyPrice = efficiencyPrice;
        Peiname = peiname;
        Peimoblie = peimoblie;
        Accountnumber = accountnumber;
        Password = password;
        Name = name;
        Requirement = requirement;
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

    public String getZoneServerID() {
        return ZoneServerID;
    }

    public void setZoneServerID(String zoneServerID) {
        ZoneServerID = zoneServerID;
    }

    public String getOrdertask() {
        return Ordertask;
    }

    public void setOrdertask(String ordertask) {
        Ordertask = ordertask;
    }

    public String getOrderPrice() {
        return OrderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        OrderPrice = orderPrice;
    }

    public String getLevelingTime() {
        return LevelingTime;
    }

    public void setLevelingTime(String levelingTime) {
        LevelingTime = levelingTime;
    }

    public String getSecurityPrice() {
        return SecurityPrice;
    }

    public void setSecurityPrice(String securityPrice) {
        SecurityPrice = securityPrice;
    }

    public String getEfficiencyPrice() {
        return EfficiencyPrice;
    }

    public void setEfficiencyPrice(String efficiencyPrice) {
        EfficiencyPrice = efficiencyPrice;
    }

    public String getPeiname() {
        return Peiname;
    }

    public void setPeiname(String peiname) {
        Peiname = peiname;
    }

    public String getPeimoblie() {
        return Peimoblie;
    }

    public void setPeimoblie(String peimoblie) {
        Peimoblie = peimoblie;
    }

    public String getAccountnumber() {
        return Accountnumber;
    }

    public void setAccountnumber(String accountnumber) {
        Accountnumber = accountnumber;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRequirement() {
        return Requirement;
    }

    public void setRequirement(String requirement) {
        Requirement = requirement;
    }
}
