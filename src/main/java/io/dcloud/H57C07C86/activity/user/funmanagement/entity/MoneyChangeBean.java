/*
 * Holds a page of money-change records: a RecordCount and a list of MoneyChangeListBean items.
 * Each item has a change date, type, balance, related serial number and comment, all kept as
 * strings. Each item also carries the flags showMonth and Synthesis and a month string, which
 * start as false, false and empty and change only through their setters. toString prints every
 * field of an item, which helps when logging a list.
 */
package io.dcloud.H57C07C86.activity.user.funmanagement.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 资金变化 列表
 */
public class MoneyChangeBean implements Serializable {

    /**
     * Independent of the list size; nothing here checks this count against MoneyChangeList.
     */
    private int RecordCount;
    private List<MoneyChangeListBean> MoneyChangeList;

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int RecordCount) {
        this.RecordCount = RecordCount;
    }

    public List<MoneyChangeListBean> getMoneyChangeList() {
        return MoneyChangeList;
    }

    public void setMoneyChangeList(List<MoneyChangeListBean> MoneyChangeList) {
        this.MoneyChangeList = MoneyChangeList;
    }

    public static class MoneyChangeListBean implements Serializable {

        private String ChangeDate;
        private String ChangeType;
        /**
         * Kept as text rather than a number, so it is shown as received and must be parsed before
         * any sum.
         */
        private String ChangeBal;
        private String RelaSerialNo;
        private String Comment;
        /**
         * These three fields are package-private and, like the others, appear in toString.
         */
        boolean showMonth = false;
        boolean Synthesis = false;

        String month = "";

        @Override
        public String toString() {
            // Strings are printed in quotes and booleans without them, e.g. ChangeBal='10' next to
            // showMonth=false.
            return "MoneyChangeListBean{" +
                    "ChangeDate='" + ChangeDate + '\'' +
                    ", ChangeType='" + ChangeType + '\'' +
                    ", ChangeBal='" + ChangeBal + '\'' +
                    ", RelaSerialNo='" + RelaSerialNo + '\'' +
                    ", Comment='" + Comment + '\'' +
                    ", showMonth=" + showMonth +
                    ", Synthesis=" + Synthesis +
                    ", month='" + month + '\'' +
                    '}';
        }

        public boolean isSynthesis() {
            return Synthesis;
        }

        public void setSynthesis(boolean synthesis) {
            Synthesis = synthesis;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public boolean isShowMonth() {
            return showMonth;
        }

        public void setShowMonth(boolean showMonth) {
            this.showMonth = showMonth;
        }

        public String getChangeDate() {
            return ChangeDate;
        }

        public void setChangeDate(String ChangeDate) {
            this.ChangeDate = ChangeDate;
        }

        public String getChangeType() {
            return ChangeType;
        }

        public void setChangeType(String ChangeType) {
            this.ChangeType = ChangeType;
        }

        public String getChangeBal() {
            return ChangeBal;
        }

        public void setChangeBal(String ChangeBal) {
            this.ChangeBal = ChangeBal;
        }

        public String getRelaSerialNo() {
            return RelaSerialNo;
        }

        public void setRelaSerialNo(String RelaSerialNo) {
            this.RelaSerialNo = RelaSerialNo;
        }

        public String getComment() {
            return Comment;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }
    }
}
