/*
 * Holds one game's zones and the servers listed under each zone, nested like the sample JSON:
 * game, then zone list, then server list. The outer class and both nested classes implement
 * Serializable so the whole tree can go through Java serialization, which works only if
 * FactionList, declared as Object, is null or serializable. As the sample shows, one server can
 * sit in several zones, so walking every zone can reach the same ServerID more than once.
 */
package io.dcloud.H57C07C86.entity;

import java.io.Serializable;
import java.util.List;

public class GameZoneServerListBean implements Serializable {

    /**
     * GameID : 1
     * GameName : 天涯明月刀
     * FactionList : []
     * ZoneList : [{"ZoneID":1,"ZoneName":"一区","ServerList":[{"ServerID":1,"ServerName":"茯苓","Code":"1001"},{"ServerID":5,"ServerName":"山河","Code":"1005"},{"ServerID":3,"ServerName":"苍岩","Code":"1003"},{"ServerID":4,"ServerName":"白芷","Code":"1004"},{"ServerID":6,"ServerName":"天价","Code":"1006"},{"ServerID":7,"ServerName":"踏云","Code":"1007"},{"ServerID":2,"ServerName":"青梅","Code":"1002"},{"ServerID":10,"ServerName":"百花","Code":"1010"}]},{"ZoneID":2,"ZoneName":"二区","ServerList":[{"ServerID":11,"ServerName":"潮起","Code":"1011"},{"ServerID":12,"ServerName":"潮光","Code":"1012"},{"ServerID":13,"ServerName":"潮升","Code":"1013"}]},{"ZoneID":3,"ZoneName":"三区","ServerList":[{"ServerID":14,"ServerName":"沉影","Code":"1014"},{"ServerID":15,"ServerName":"逐星","Code":"1015"},{"ServerID":16,"ServerName":"斩风","Code":"1016"},{"ServerID":17,"ServerName":"坐忘","Code":"1017"}]},{"ZoneID":4,"ZoneName":"四区","ServerList":[{"ServerID":18,"ServerName":"万里","Code":"1018"},{"ServerID":19,"ServerName":"临海","Code":"1019"},{"ServerID":20,"ServerName":"听风","Code":"1020"}]},{"ZoneID":6,"ZoneName":"电信区","ServerList":[{"ServerID":11081,"ServerName":"顾留白","Code":"11081"},{"ServerID":7,"ServerName":"踏云","Code":"1007"},{"ServerID":4,"ServerName":"白芷","Code":"1004"},{"ServerID":2,"ServerName":"青梅","Code":"1002"},{"ServerID":20,"ServerName":"听风","Code":"1020"},{"ServerID":19,"ServerName":"临海","Code":"1019"},{"ServerID":3,"ServerName":"苍岩","Code":"1003"},{"ServerID":5,"ServerName":"山河","Code":"1005"},{"ServerID":1,"ServerName":"茯苓","Code":"1001"},{"ServerID":10,"ServerName":"百花","Code":"1010"},{"ServerID":13,"ServerName":"潮升","Code":"1013"},{"ServerID":6,"ServerName":"天价","Code":"1006"},{"ServerID":11,"ServerName":"潮起","Code":"1011"},{"ServerID":12,"ServerName":"潮光","Code":"1012"},{"ServerID":15,"ServerName":"逐星","Code":"1015"},{"ServerID":16,"ServerName":"斩风","Code":"1016"},{"ServerID":17,"ServerName":"坐忘","Code":"1017"},{"ServerID":18,"ServerName":"万里","Code":"1018"},{"ServerID":14,"ServerName":"沉影","Code":"1014"}]},{"ZoneID":7,"ZoneName":"互通区","ServerList":[{"ServerID":11081,"ServerName":"顾留白","Code":"11081"},{"ServerID":11082,"ServerName":"顾留白二服","Code":"11082"}]}]
     */

    private int GameID;
    private String GameName;
    /**
     * Declared as Object, so readers must check its runtime type before casting; the sample shows
     * only an empty array.
     */
    private Object FactionList;
    /**
     * Null until set; zones keep the source order, and the sample's IDs skip 5, so a zone's index
     * in this list is not its ZoneID.
     */
    private List<ZoneListBean> ZoneList;

    /**
     * An int here, while LevelOrderCountGameBean holds its GameID as a String.
     */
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

    public Object getFactionList() {
        return FactionList;
    }

    public void setFactionList(Object FactionList) {
        this.FactionList = FactionList;
    }

    public List<ZoneListBean> getZoneList() {
        return ZoneList;
    }

    public void setZoneList(List<ZoneListBean> ZoneList) {
        this.ZoneList = ZoneList;
    }

    /**
     * One zone: its int ID, its display name and its servers; Serializable, so the parent's zone
     * list can be serialized.
     */
    public static class ZoneListBean implements Serializable {
        /**
         * ZoneID : 1
         * ZoneName : 一区
         * ServerList : [{"ServerID":1,"ServerName":"茯苓","Code":"1001"},{"ServerID":5,"ServerName":"山河","Code":"1005"},{"ServerID":3,"ServerName":"苍岩","Code":"1003"},{"ServerID":4,"ServerName":"白芷","Code":"1004"},{"ServerID":6,"ServerName":"天价","Code":"1006"},{"ServerID":7,"ServerName":"踏云","Code":"1007"},{"ServerID":2,"ServerName":"青梅","Code":"1002"},{"ServerID":10,"ServerName":"百花","Code":"1010"}]
         */

        private int ZoneID;
        private String ZoneName;
        /**
         * Servers keep the source order, not sorted by ServerID; the sample's first zone runs 1,
         * 5, 3, 4, so search the list instead of indexing it by ID.
         */
        private List<ServerListBean> ServerList;

        public int getZoneID() {
            return ZoneID;
        }

        public void setZoneID(int ZoneID) {
            this.ZoneID = ZoneID;
        }

        public String getZoneName() {
            return ZoneName;
        }

        public void setZoneName(String ZoneName) {
            this.ZoneName = ZoneName;
        }

        /**
         * Returns the stored list itself, so edits through it change this zone.
         */
        public List<ServerListBean> getServerList() {
            return ServerList;
        }

        public void setServerList(List<ServerListBean> ServerList) {
            this.ServerList = ServerList;
        }

        /**
         * One server: ServerID is an int while Code is a String, and in the sample they differ for
         * most servers, so look a server up by the field you actually hold.
         */
        public static class ServerListBean implements Serializable {
            /**
             * ServerID : 1
             * ServerName : 茯苓
             * Code : 1001
             */

            private int ServerID;
            private String ServerName;
            /**
             * Compare it with equals; a numeric code must be converted to a String first.
             */
            private String Code;

            public int getServerID() {
                return ServerID;
            }

            public void setServerID(int ServerID) {
                this.ServerID = ServerID;
            }

            public String getServerName() {
                return ServerName;
            }

            public void setServerName(String ServerName) {
                this.ServerName = ServerName;
            }

            public String getCode() {
                return Code;
            }

            public void setCode(String Code) {
                this.Code = Code;
            }
        }
    }
}
