package io.dcloud.H57C07C86.activity.share.entity;

/**
 * The real-name record kept for the user (first element of "Result" in the share/IdCardInfo
 * answer): the name, the ID card number and the URL of the ID card photo.
 */
public class IdCardInfo {
    private String RealName;
    private String IDCard;
    /**
     * Positive holds the photo URL as a string. Like the other fields, it stays null until set.
     */
    private String Positive;

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getPositive() {
        return Positive;
    }

    public void setPositive(String positive) {
        Positive = positive;
    }
}
