/*
 * Holds a game's tiers and, for each tier, the levels it contains, with field names spelled letter
 * for letter like the keys in the sample above, leading capitals included. The lists stay null
 * until set, and a tier can hold an empty level list, as most tiers in the sample do.
 */
package io.dcloud.H57C07C86.entity;

import java.util.List;

public class GameTierBean {

    /**
     * GameID : 399
     * GameName : 部落冲突
     * TierList : [{"TierName":"全部级别","LevelList":[]},{"TierName":"普通级别","LevelList":[{"LevelName":"无"},{"LevelName":"1"},{"LevelName":"4"},{"LevelName":"5"},{"LevelName":"6"},{"LevelName":"7"},{"LevelName":"8"},{"LevelName":"9"},{"LevelName":"10"}]},{"TierName":"提升代练","LevelList":[]},{"TierName":"攻防代练","LevelList":[]},{"TierName":"进阶代练","LevelList":[]}]
     */

    private int GameID;
    private String GameName;
    /**
     * Tiers keep the order they are set in; the sample's first tier, with no levels, comes before
     * the one that has them.
     */
    private List<TierListBean> TierList;

    public int getGameID() {
        return GameID;
    }

    public void setGameID(int GameID) {
        this.GameID = GameID;
    }

    public String getGameName() {
        return GameName;
    }

    public void setGameName(String GameName) {
        this.GameName = GameName;
    }

    public List<TierListBean> getTierList() {
        return TierList;
    }

    public void setTierList(List<TierListBean> TierList) {
        this.TierList = TierList;
    }

    /**
     * One tier: its display name and its levels.
     */
    public static class TierListBean {
        /**
         * TierName : 全部级别
         * LevelList : []
         */

        private String TierName;
        private List<LevelListBean> LevelList;

        public String getTierName() {
            return TierName;
        }

        public void setTierName(String TierName) {
            this.TierName = TierName;
        }

        public List<LevelListBean> getLevelList() {
            return LevelList;
        }

        public void setLevelList(List<LevelListBean> LevelList) {
            this.LevelList = LevelList;
        }

        /**
         * One level; the name is a String even where it reads as a number, so in a text sort "10"
         * comes before "4".
         */
        public static class LevelListBean {
            /**
             * LevelName : 无
             */

            private String LevelName;

            public String getLevelName() {
                return LevelName;
            }

            public void setLevelName(String LevelName) {
                this.LevelName = LevelName;
            }
        }
    }
}
