/*
 * Collects a set of entered and chosen values: zone and area choices, CurrentDan/Currentlevel and
 * TargetDan/Targetlevel with their text, requirement text, season and screening figures, and the
 * pai, dai and pei choices. Many values come in pairs, an ET-prefixed String beside an int. Every
 * setter writes one field only, so setting one half of a pair leaves the other unchanged, and the
 * caller must keep the two in step. The class is not Serializable, unlike StoragePageBean, and
 * toString is its only behaviour beyond the accessors.
 */
package io.dcloud.H57C07C86.activity.release.entity;

public class StroageReleaseBean {

    /**
     * Fields have no access modifier, so same-package code can change them directly, bypassing the
     * setters.
     */
    String ZoneServerID = "";

    String CurrentTitle = "";//当前段位



    String Title = "";//任务标题

    String TargetTitle = "";//目标的段位

    int AreaLeft = 0;
    int Areacenter = 0;
    String ETArea = "";//所选的地区

    String ETInscription = "";//写明要求

    /**
     * CurrentDan, Currentlevel, TargetDan and Targetlevel start at -1, not 0, so a value of -1
     * shows that no setter has replaced them yet; any code that uses them as list indexes has to
     * check for -1 first.
     */
    int CurrentDan = -1;//当前的段
    int Currentlevel = -1;//当前的级
    String ETCurrentDan = "";//选择当前的段位

    int TargetDan = -1;//目标的段
    int Targetlevel = -1;//目标的级
    String ETTargetDan = "";//目标段位

    /**
     * Five String fields and four int counters follow; nothing converts between them, so storing
     * text in one of the Strings updates no int.
     */
    String ETScrseenings = "";
    String ETlastseason = "";//上赛季排名
    String ETNeedScrseenings = "";
    String ETWins = "";
    String ETFails = "";

    /**
     * These counters start at 0, which an entered value can also be, so unlike the -1 fields they
     * cannot show whether a setter has run.
     */
    int lastSeason =0;//上赛季的排名
    int needsScreen =0;

    int winsScreenings =0;
    int failScreenings =0;

    String ETPai = "";//选择的排位
    int pai = -1;

     /**
      * Unlike the pai and pei pairs, which start as empty text and -1, this pair starts filled:
      * ETDai holds a fixed non-empty label and dai holds 0, so a new object already reports a
      * choice here.
      */
     String ETDai = "排位赛";//选择的代练
      int dai = 0;

    /**
     * ETPoints has no int partner; the int pei below matches ETPei by name, and ETPei is declared
     * after it.
     */
    String ETPoints= "";//选择积分
    int pei = -1;

    String ETPei = "";//选择的服务


    /**
     * Concatenates every field in declaration order, wrapping String values in single quotes and
     * printing ints bare; a null String prints as the word null. A new object, for example, prints
     * ZoneServerID='' and CurrentDan=-1. A field added later appears here only if it is added to
     * this chain by hand.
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
                ", ETScrseenings='" + ETScrseenings + '\'' +
                ", ETlastseason='" + ETlastseason + '\'' +
                ", ETNeedScrseenings='" + ETNeedScrseenings + '\'' +
                ", ETWins='" + ETWins + '\'' +
                ", ETFails='" + ETFails + '\'' +
                ", lastSeason=" + lastSeason +
                ", needsScreen=" + needsScreen +
                ", winsScreenings=" + winsScreenings +
                ", failScreenings=" + failScreenings +
                ", ETPai='" + ETPai + '\'' +
                ", pai=" + pai +
                ", ETDai='" + ETDai + '\'' +
                ", dai=" + dai +
                ", ETPoints='" + ETPoints + '\'' +
                ", pei=" + pei +
                ", ETPei='" + ETPei + '\'' +
                '}';
    }

    public String getETScrseenings() {
        return ETScrseenings;
    }

    public void setETScrseenings(String ETScrseenings) {
        this.ETScrseenings = ETScrseenings;
    }

    public String getETlastseason() {
        return ETlastseason;
    }

    public void setETlastseason(String ETlastseason) {
        this.ETlastseason = ETlastseason;
    }

    public String getETNeedScrseenings() {
        return ETNeedScrseenings;
    }

    public void setETNeedScrseenings(String ETNeedScrseenings) {
        this.ETNeedScrseenings = ETNeedScrseenings;
    }

    public String getETWins() {
        return ETWins;
    }

    public void setETWins(String ETWins) {
        this.ETWins = ETWins;
    }

    public String getETFails() {
        return ETFails;
    }

    public void setETFails(String ETFails) {
        this.ETFails = ETFails;
    }

    public int getLastSeason() {
        return lastSeason;
    }

    public void setLastSeason(int lastSeason) {
        this.lastSeason = lastSeason;
    }

    public int getNeedsScreen() {
        return needsScreen;
    }

    public void setNeedsScreen(int needsScreen) {
        this.needsScreen = needsScreen;
    }

    public int getWinsScreenings() {
        return winsScreenings;
    }

    public void setWinsScreenings(int winsScreenings) {
        this.winsScreenings = winsScreenings;
    }

    public int getFailScreenings() {
        return failScreenings;
    }

    public void setFailScreenings(int failScreenings) {
        this.failScreenings = failScreenings;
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

    /**
     * setDai changes only the int; ETDai keeps its preset label unless setETDai is also called.
     */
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
