/*
 * Carries a partner summary: an available balance and partner count, both as text, plus a list of
 * PartnerInfoBean entries that each pair an int GameID with a status code, status name and settle
 * count. Unlike the order beans in this package, neither class is Serializable.
 */
package io.dcloud.H57C07C86.entity;

import java.util.List;

public class PartnerStandard {

    private String AvailableBal;
    private String PartnerCount;
    /**
     * Starts null; the getter returns the same list reference that was set, so edits to it change
     * this object's contents.
     */
    private List<PartnerInfoBean> PartnerInfo;

    public String getAvailableBal() {
        return AvailableBal;
    }

    public void setAvailableBal(String AvailableBal) {
        this.AvailableBal = AvailableBal;
    }

    public String getPartnerCount() {
        return PartnerCount;
    }

    public void setPartnerCount(String PartnerCount) {
        this.PartnerCount = PartnerCount;
    }

    public List<PartnerInfoBean> getPartnerInfo() {
        return PartnerInfo;
    }

    public void setPartnerInfo(List<PartnerInfoBean> PartnerInfo) {
        this.PartnerInfo = PartnerInfo;
    }

    public static class PartnerInfoBean {

        private int GameID;
        /**
         * Status and StatusName are set separately, and nothing keeps the two consistent.
         */
        private String Status;
        private String StatusName;
        private String SettleCount;

        public int getGameID() {
            return GameID;
        }

        public void setGameID(int GameID) {
            this.GameID = GameID;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setStatusName(String StatusName) {
            this.StatusName = StatusName;
        }

        public String getSettleCount() {
            return SettleCount;
        }

        public void setSettleCount(String SettleCount) {
            this.SettleCount = SettleCount;
        }
    }
}
