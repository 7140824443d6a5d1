/*
 * Holds a page of frozen-money records: a RecordCount and a list of UserMoneyFreezeListBean items.
 * Each item carries serial numbers, freeze type and amount, freeze and unfreeze date strings, a
 * status and a comment. Each item also has showMonth and month, which nothing here derives from
 * the other fields; they change only through their setters. Both classes implement Serializable,
 * so the wrapper and its items can be written together.
 */
package io.dcloud.H57C07C86.activity.user.funmanagement.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 冻结金额 列表
 */
public class FrozenBean implements Serializable {

    /**
     * Stored separately from the list, so it need not equal the size of UserMoneyFreezeList.
     */
    private int RecordCount;

    /**
     * Null until setUserMoneyFreezeList is called; the getter returns this same list object, so a
     * caller that changes it changes this bean.
     */
    private List<UserMoneyFreezeListBean> UserMoneyFreezeList;

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int RecordCount) {
        this.RecordCount = RecordCount;
    }

    public List<UserMoneyFreezeListBean> getUserMoneyFreezeList() {
        return UserMoneyFreezeList;
    }

    public void setUserMoneyFreezeList(List<UserMoneyFreezeListBean> UserMoneyFreezeList) {
        this.UserMoneyFreezeList = UserMoneyFreezeList;
    }

    public static class UserMoneyFreezeListBean implements Serializable {
        private String SerialNo;
        private int FreezeType;
        /**
         * Unlike the amount strings in MoneyChangeBean, the frozen amount is held as an int.
         */
        private int FreezeBal;
        private String FreezeDate;
        private String UnFreezeDate;
        private String RelaSerialNo;
        private int Status;
        private String Comment;
        /**
         * The defaults of false and an empty string mean that an item whose setters are never
         * called carries no month label.
         */
        private boolean showMonth = false;
        private String month = "";

        public boolean isShowMonth() {
            return showMonth;
        }

        public void setShowMonth(boolean showMonth) {
            this.showMonth = showMonth;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getSerialNo() {
            return SerialNo;
        }

        public void setSerialNo(String SerialNo) {
            this.SerialNo = SerialNo;
        }

        public int getFreezeType() {
            return FreezeType;
        }

        public void setFreezeType(int FreezeType) {
            this.FreezeType = FreezeType;
        }

        public int getFreezeBal() {
            return FreezeBal;
        }

        public void setFreezeBal(int FreezeBal) {
            this.FreezeBal = FreezeBal;
        }

        public String getFreezeDate() {
            return FreezeDate;
        }

        public void setFreezeDate(String FreezeDate) {
            this.FreezeDate = FreezeDate;
        }

        public String getUnFreezeDate() {
            return UnFreezeDate;
        }

        public void setUnFreezeDate(String UnFreezeDate) {
            this.UnFreezeDate = UnFreezeDate;
        }

        public String getRelaSerialNo() {
            return RelaSerialNo;
        }

        public void setRelaSerialNo(String RelaSerialNo) {
            this.RelaSerialNo = RelaSerialNo;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getComment() {
            return Comment;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }
    }
}
