/*
 * Carries an int RecordCount alongside a list of rows, where each row holds text fields, int
 * status codes and flags, an int Price and two double amounts. Both the outer class and the nested
 * row class implement Serializable, so the whole object graph can be written with Java
 * serialization. The row class must keep that marker because the list holds its instances, and a
 * non-serializable element would make writing fail with NotSerializableException. No code here
 * ties RecordCount to the list's size, so the two can differ and each must be set on its own.
 */
package io.dcloud.H57C07C86.activity.order.entity;

import java.io.Serializable;
import java.util.List;

public class LevelOrderList implements Serializable {

    private int RecordCount;
    private List<LevelOrderListBean> LevelOrderList;

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int RecordCount) {
        this.RecordCount = RecordCount;
    }

    public List<LevelOrderListBean> getLevelOrderList() {
        return LevelOrderList;
    }

    public void setLevelOrderList(List<LevelOrderListBean> LevelOrderList) {
        this.LevelOrderList = LevelOrderList;
    }

    public static class LevelOrderListBean implements Serializable {

        private String SerialNo;
        private String NickName;
        /**
         * IsPub, like IsAppoint below, is a plain int rather than a boolean, so any int value can
         * be stored; nothing here limits it to particular codes.
         */
        private int IsPub;
        private String overdays;

        public String getOverdays() {
            return overdays;
        }

        public void setOverdays(String overdays) {
            this.overdays = overdays;
        }

        private String ZoneServerID;
        private String Title;
        private int Status;
        private int CancelStatus;
        /**
         * Price is an int while Ensure1 and Ensure2 are doubles, so a fractional amount survives
         * only in the two Ensure fields; storing a fractional value in Price needs an explicit
         * cast, which drops the fraction.
         */
        private int Price;
        private double Ensure1;
        private double Ensure2;
        private int IsAppoint;
        /**
         * PubCount is text while PubCancelRate is an int, so any numeric use of PubCount needs
         * parsing by the caller, which throws NumberFormatException on non-numeric input.
         */
        private String PubCount;
        private int PubCancelRate;

        public String getSerialNo() {
            return SerialNo;
        }

        public void setSerialNo(String SerialNo) {
            this.SerialNo = SerialNo;
        }

        public int getIsPub() {
            return IsPub;
        }

        public void setIsPub(int IsPub) {
            this.IsPub = IsPub;
        }

        public String getZoneServerID() {
            return ZoneServerID;
        }

        public void setZoneServerID(String ZoneServerID) {
            this.ZoneServerID = ZoneServerID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getCancelStatus() {
            return CancelStatus;
        }

        public void setCancelStatus(int CancelStatus) {
            this.CancelStatus = CancelStatus;
        }

        public int getPrice() {
            return Price;
        }

        public void setPrice(int Price) {
            this.Price = Price;
        }

        public double getEnsure1() {
            return Ensure1;
        }

        public void setEnsure1(double Ensure1) {
            this.Ensure1 = Ensure1;
        }

        public double getEnsure2() {
            return Ensure2;
        }

        public void setEnsure2(double Ensure2) {
            this.Ensure2 = Ensure2;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public int getIsAppoint() {
            return IsAppoint;
        }

        public void setIsAppoint(int IsAppoint) {
            this.IsAppoint = IsAppoint;
        }

        public String getPubCount() {
            return PubCount;
        }

        public void setPubCount(String PubCount) {
            this.PubCount = PubCount;
        }

        public int getPubCancelRate() {
            return PubCancelRate;
        }

        public void setPubCancelRate(int PubCancelRate) {
            this.PubCancelRate = PubCancelRate;
        }
    }
}
