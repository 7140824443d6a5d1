/*
 * Holds four lists, split into Pub and Acc groups, each with a Status list and a CancelStatus
 * list. Every list field is null until its setter runs, and each getter returns the stored list
 * reference itself, so a caller that adds to the returned list changes this holder too. Each of
 * the four nested classes pairs one int status field (Status or CancelStatus) with an int iCount,
 * and both are 0 on a fresh instance.
 */
package io.dcloud.H57C07C86.activity.order.entity;

import java.util.List;

public class LevelOrderCount {
    private List<AccBean> acc;
    private List<PubBean> pub;

    private List<PubCancelBean> pub_cancel;
    private List<AccCancelBean> acc_cancel;

    public List<PubBean> getPub() {
        return pub;
    }

    public void setPub(List<PubBean> pub) {
        this.pub = pub;
    }

    public List<AccBean> getAcc() {
        return acc;
    }

    public void setAcc(List<AccBean> acc) {
        this.acc = acc;
    }

    public List<PubCancelBean> getPub_cancel() {
        return pub_cancel;
    }

    public void setPub_cancel(List<PubCancelBean> pub_cancel) {
        this.pub_cancel = pub_cancel;
    }

    public List<AccCancelBean> getAcc_cancel() {
        return acc_cancel;
    }

    public void setAcc_cancel(List<AccCancelBean> acc_cancel) {
        this.acc_cancel = acc_cancel;
    }

    /**
     * PubBean and AccBean have the same two fields but are separate types, so a List<PubBean>
     * cannot be passed to setAcc; the same holds for the two cancel beans.
     */
    public static class PubBean {
        private int Status;
        private int iCount;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        /**
         * Under the JavaBeans naming rule, getICount maps to a property named ICount, not iCount,
         * because the first two letters after get are both upper case.
         */
        public int getICount() {
            return iCount;
        }

        public void setICount(int iCount) {
            this.iCount = iCount;
        }
    }

    public static class AccBean {
        private int Status;
        private int iCount;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getICount() {
            return iCount;
        }

        public void setICount(int iCount) {
            this.iCount = iCount;
        }
    }

    public static class PubCancelBean {
        private int CancelStatus;
        private int iCount;

        public int getCancelStatus() {
            return CancelStatus;
        }

        public void setCancelStatus(int CancelStatus) {
            this.CancelStatus = CancelStatus;
        }

        public int getICount() {
            return iCount;
        }

        public void setICount(int iCount) {
            this.iCount = iCount;
        }
    }

    public static class AccCancelBean {
        private int CancelStatus;
        private int iCount;

        public int getCancelStatus() {
            return CancelStatus;
        }

        public void setCancelStatus(int CancelStatus) {
            this.CancelStatus = CancelStatus;
        }

        public int getICount() {
            return iCount;
        }

        public void setICount(int iCount) {
            this.iCount = iCount;
        }
    }
}
