/*
 * Holds a page of withdrawal records: a RecordCount and a list of UserWithdrawListBean items. Each
 * item has an amount, a fee, a status, apply and payout dates, and the bank account the money goes
 * to. WithdrawalsDetailsAdapter reads ApplyDate, Status, Bal, Fee, showMonth and month from each
 * item to build its row; the bank and remittance fields are stored and returned here. Both classes
 * implement Serializable.
 */
package io.dcloud.H57C07C86.activity.user.funmanagement.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 提现明细
 */
public class WithdrawalsDetailsBean implements Serializable {

    private int RecordCount;
    /**
     * Null until setUserWithdrawList is called, and the getter hands back this same list object.
     */
    private List<UserWithdrawListBean> UserWithdrawList;

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int RecordCount) {
        this.RecordCount = RecordCount;
    }

    public List<UserWithdrawListBean> getUserWithdrawList() {
        return UserWithdrawList;
    }

    public void setUserWithdrawList(List<UserWithdrawListBean> UserWithdrawList) {
        this.UserWithdrawList = UserWithdrawList;
    }

    public static class UserWithdrawListBean implements Serializable {

        private String SerialNo;
        /**
         * A whole-number amount; the adapter shows Bal minus Fee as the amount received, e.g. 50
         * and 1 give 49, and shows Bal alone for status 12.
         */
        private int Bal;
        private int Fee;
        /**
         * The adapter splits this at the first space and expects the part before it to be
         * yyyy-MM-dd.
         */
        private String ApplyDate;
        private String Comment;
        private String BankSerialNo;
        /**
         * The adapter expects a value from 10 to 13 and uses Status minus 10 as its label index.
         */
        private int Status;
        private int BankID;//银行id
        private String BankAcc;//银行卡号
        private String BankUser;//开户人
        private String BankAddr;//开户行地址
        private String PredictDate;//需支付日期
        private String RemitDate;//汇款时间
        /**
         * When true, the adapter shows a month header above the row holding the month text.
         */
        private boolean showMonth = false;//是否显示月份 默认false
        private String month = "";//月份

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

        public String getSerialNo() {
            return SerialNo;
        }

        public void setSerialNo(String SerialNo) {
            this.SerialNo = SerialNo;
        }

        public int getBal() {
            return Bal;
        }

        public void setBal(int Bal) {
            this.Bal = Bal;
        }

        public int getFee() {
            return Fee;
        }

        public void setFee(int Fee) {
            this.Fee = Fee;
        }

        public int getBankID() {
            return BankID;
        }

        /**
         * The setter parameters here use lowerCamel names, so a plain assignment reaches the field
         * without this.
         */
        public void setBankID(int bankID) {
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

        public String getBankAddr() {
            return BankAddr;
        }

        public void setBankAddr(String bankAddr) {
            BankAddr = bankAddr;
        }

        public String getApplyDate() {
            return ApplyDate;
        }

        public void setApplyDate(String ApplyDate) {
            this.ApplyDate = ApplyDate;
        }

        public String getPredictDate() {
            return PredictDate;
        }

        public void setPredictDate(String predictDate) {
            PredictDate = predictDate;
        }

        public String getBankSerialNo() {
            return BankSerialNo;
        }

        public void setBankSerialNo(String BankSerialNo) {
            this.BankSerialNo = BankSerialNo;
        }

        public String getRemitDate() {
            return RemitDate;
        }

        public void setRemitDate(String remitDate) {
            RemitDate = remitDate;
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
