/*
 * Holds one game server together with its zone and game. Each level is stored as an id and a name,
 * plus a code. The constructor sets every field and the class only exposes getters, so a value
 * never changes after it is built.
 */
package io.dcloud.H57C07C86.entity;

/**
 * 区服：一行对应一个服务器，带上所属的游戏和大区。对应本地表 ServiceArea。
 */
public class ServiceArea {

    private String GameID;
    private String GameName;
    private String ZoneID;
    private String ZoneName;
    private String ServerID;
    private String ServerName;
    private String Code;

    /**
     * Arguments are stored as passed, with no null or format checks. The order is game, then zone,
     * then server, then code.
     */
    public ServiceArea(String gameID, String gameName, String zoneID, String zoneName,
                       String serverID, String serverName, String code) {
        GameID = gameID;
        GameName = gameName;
        ZoneID = zoneID;
        ZoneName = zoneName;
        ServerID = serverID;
        ServerName = serverName;
        Code = code;
    }

    public String getGameID() {
        return GameID;
    }

    public String getGameName() {
        return GameName;
    }

    public String getZoneID() {
        return ZoneID;
    }

    public String getZoneName() {
        return ZoneName;
    }

    public String getServerID() {
        return ServerID;
    }

    public String getServerName() {
        return ServerName;
    }

    public String getCode() {
        return Code;
    }
}
