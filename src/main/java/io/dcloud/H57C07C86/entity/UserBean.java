/*
 * Holds the reply to a login request: a Result code and Err text, the user's IDs, bound mobile and
 * Token, plus the verification mode, tip and profile-completion flag that decide what the caller
 * does next. Every member is a plain getter or setter, so callers interpret the codes themselves.
 */
package io.dcloud.H57C07C86.entity;

public class UserBean {
    /**
     * Result and the other int fields read as 0 when never set, which for LoginVerifyType and
     * FullShow is the "no" case listed beside them.
     */
    private int Result;
    private String Err;
    private int UserID;
    private String UID;
    private String BindMobile;
    private String Token;
    private int LoginVerifyType;//0不验证、1短信、2uuid
    private String Tip;//短信验证登录提示信息
    private int FullShow;//是否需要完善资料0：不需要，1或其他：需要完善

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public String getErr() {
        return Err;
    }

    public void setErr(String err) {
        Err = err;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getBindMobile() {
        return BindMobile;
    }

    public void setBindMobile(String bindMobile) {
        BindMobile = bindMobile;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getLoginVerifyType() {
        return LoginVerifyType;
    }

    public void setLoginVerifyType(int loginVerifyType) {
        LoginVerifyType = loginVerifyType;
    }

    public String getTip() {
        return Tip;
    }

    public void setTip(String tip) {
        Tip = tip;
    }

    public int getFullShow() {
        return FullShow;
    }

    public void setFullShow(int fullShow) {
        FullShow = fullShow;
    }
}
