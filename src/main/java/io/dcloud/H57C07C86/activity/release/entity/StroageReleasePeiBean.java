/*
 * Holds a smaller set of the same kinds of values as StroageReleaseBean: zone and area choices,
 * CurrentDan/Currentlevel and TargetDan/Targetlevel with their text, requirement text, the pai,
 * dai and pei pairs, ETPoints and an int Scrseenings. The two classes share field names and
 * defaults but not a type, so a change to one does not carry over to the other, and neither can
 * stand in for the other. Each setter writes one field only, so the caller must set the String and
 * int halves of a pair together.
 */
package io.dcloud.H57C07C86.activity.release.entity;

public class StroageReleasePeiBean {

    /**
     * Package-private fields can be assigned directly by same-package code, skipping the setters.
     */
    String ZoneServerID = "";

    String CurrentTitle = "";//当前段位

    String Title = "";//任务标题

    String TargetTitle = "";

    int AreaLeft = 0;
    int Areacenter = 0;

    String ETArea = "";//所选的地区

    String ETInscription = "";//写明要求

    /**
     * The four Dan and level fields start at -1, so -1 marks a value that no setter has replaced.
     */
    int CurrentDan = -1;//当前的段

    int Currentlevel = -1;//当前的级

    String ETCurrentDan = "";//选择当前的段位


    int TargetDan = -1;//目标的段

    int Targetlevel = -1;//目标的级

    String ETTargetDan = "";//目标段位

    String ETPai= "";//选择的Rank
    int pai = -1;
    String ETPei = "";//选择的服务

     /**
      * ETDai starts with a fixed non-empty label and dai with 0, so this pair already holds a
      * choice on a new object, while the pai and pei pairs start empty and at -1.
      */
     String ETDai = "排位赛";//选择的代练
    int dai = 0;


    /**
     * Scrseenings starts at 0 and has no String counterpart here, so a 0 read back cannot be told
     * apart from a count a caller actually set to 0.
     */
    int Scrseenings =0;//局数

    String ETPoints= "";//选择积分


    int pei = -1;


    /**
     * Builds a one-line description by concatenation, wrapping String fields in single quotes and
     * printing ints bare; a null String shows as null. On a new object it prints, for example,
     * CurrentDan=-1 and ETDai with its preset label.
     */
    @Override
    public String toString() {
        return "StroageReleaseBean{" +
                "ZoneServerID='" + ZoneServerID + '\'' +
                ", CurrentTitle='" + CurrentTitle + '\'' +
                ", Title='" + Title + '\'' +
                ", TargetTitle='" + TargetTitle + '\'' +
                ", AreaLeft=" + AreaLeft +
                ", Areacenter=" + Areacenter +
                ", ETArea='" + ETArea + '\'' +
                ", ETInscription='" + ETInscription + '\'' +
                ", CurrentDan=" + CurrentDan +
                ", Currentlevel=" + Currentlevel +
                ", ETCurrentDan='" + ETCurrentDan + '\'' +
                ", TargetDan=" + TargetDan +
                ", Targetlevel=" + Targetlevel +
                ", ETTargetDan='" + ETTargetDan + '\'' +
                ", ETPai='" + ETPai + '\'' +
                ", pai=" + pai +
                ", ETDai='" + ETDai + '\'' +
                ", dai=" + dai +
                ", ETPoints='" + ETPoints + '\'' +
                ", pei=" + pei +
                ", ETPei='" + ETPei + '\'' +
                '}';
    }

    public int getScrseenings() {
        return Scrseenings;
    }

    /**
     * Accepts any int, negatives included; nothing here bounds the count.
     */
    public void setScrseenings(int scrseenings) {
        Scrseenings = scrseenings;
    }

    public int getPei() {
        return pei;
    }

    public void setPei(int pei) {
        this.pei = pei;
    }

    public String getETPei() {
        return ETPei;
    }

    public void setETPei(String ETPei) {
        this.ETPei = ETPei;
    }

    public String getZoneServerID() {
        return ZoneServerID;
    }

    public void setZoneServerID(String zoneServerID) {
        ZoneServerID = zoneServerID;
    }

    public String getCurrentTitle() {
        return CurrentTitle;
    }

    public void setCurrentTitle(String currentTitle) {
        CurrentTitle = currentTitle;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTargetTitle() {
        return TargetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        TargetTitle = targetTitle;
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

    public String getETArea() {
        return ETArea;
    }

    public void setETArea(String ETArea) {
        this.ETArea = ETArea;
    }

    public String getETInscription() {
        return ETInscription;
    }

    public void setETInscription(String ETInscription) {
        this.ETInscription = ETInscription;
    }

    public int getCurrentDan() {
        return CurrentDan;
    }

    public void setCurrentDan(int currentDan) {
        CurrentDan = currentDan;
    }

    public int getCurrentlevel() {
        return Currentlevel;
    }

    public void setCurrentlevel(int currentlevel) {
        Currentlevel = currentlevel;
    }

    public String getETCurrentDan() {
        return ETCurrentDan;
    }

    public void setETCurrentDan(String ETCurrentDan) {
        this.ETCurrentDan = ETCurrentDan;
    }

    public int getTargetDan() {
        return TargetDan;
    }

    public void setTargetDan(int targetDan) {
        TargetDan = targetDan;
    }

    public int getTargetlevel() {
        return Targetlevel;
    }

    public void setTargetlevel(int targetlevel) {
        Targetlevel = targetlevel;
    }

    public String getETTargetDan() {
        return ETTargetDan;
    }

    public void setETTargetDan(String ETTargetDan) {
        this.ETTargetDan = ETTargetDan;
    }

    public String getETPai() {
        return ETPai;
    }

    public void setETPai(String ETPai) {
        this.ETPai = ETPai;
    }

    public int getPai() {
        return pai;
    }

    public void setPai(int pai) {
        this.pai = pai;
    }

    public String getETDai() {
        return ETDai;
    }

    public void setETDai(String ETDai) {
        this.ETDai = ETDai;
    }

    public int getDai() {
        return dai;
    }

    public void setDai(int dai) {
        this.dai = dai;
    }

    public String getETPoints() {
        return ETPoints;
    }

    public void setETPoints(String ETPoints) {
        this.ETPoints = ETPoints;
    }
}
