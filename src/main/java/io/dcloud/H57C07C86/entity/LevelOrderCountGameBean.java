/*
 * Pairs a game ID with a count; both are Strings, so callers must parse them before any
 * arithmetic.
 */
package io.dcloud.H57C07C86.entity;

public class LevelOrderCountGameBean {

    /**
     * GameID : 1
     * iCount : 1
     */

    private String GameID;
    private String iCount;

    public String getGameID() {
        return GameID;
    }

    public void setGameID(String GameID) {
        this.GameID = GameID;
    }

    public String getICount() {
        return iCount;
    }

    public void setICount(String iCount) {
        this.iCount = iCount;
    }
}
