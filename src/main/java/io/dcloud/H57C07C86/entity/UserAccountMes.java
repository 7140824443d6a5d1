/*
 * Holds a user's account identifiers, numeric UserID plus LoginID and UID, together with the bound
 * mobile and security question, each with a plain getter and setter and no validation.
 */
package io.dcloud.H57C07C86.entity;

/**
 * 用户账号信息model
 */
public class UserAccountMes {

    /**
     * Reads as 0 when never set, while the String fields read as null.
     */
    private int UserID;
    private String Question;
    private String BindMobile;
    private String LoginID;
    private String UID;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getBindMobile() {
        return BindMobile;
    }

    public void setBindMobile(String bindMobile) {
        BindMobile = bindMobile;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
