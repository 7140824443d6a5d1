/*
 * Serializable data holder for one feedback record: creation date, feedback text, reply flag,
 * reply time and source. Each field has a getter and a setter. FbRecordListAdapter reads the date,
 * the text and the flag, treats HaveReply == 1 as replied, and cuts the text at its first '#'.
 */
package io.dcloud.H57C07C86.activity.user.help.entity;

import java.io.Serializable;

public class FbRecordBean implements Serializable {
    private String CreateDate;
    private String Feedback;
    private int HaveReply;
    private String ReplyTime;
    private String Source;

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getFeedback() {
        return Feedback;
    }

    public void setFeedback(String feedback) {
        Feedback = feedback;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public int getHaveReply() {
        return HaveReply;
    }

    public void setHaveReply(int haveReply) {
        HaveReply = haveReply;
    }

    public String getReplyTime() {
        return ReplyTime;
    }

    public void setReplyTime(String replyTime) {
        ReplyTime = replyTime;
    }
}
