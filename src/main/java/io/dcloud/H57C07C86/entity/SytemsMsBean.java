package io.dcloud.H57C07C86.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the MailList answer: the total number of mails and the mails of this page.
 */
public class SytemsMsBean {
    /**
     * RecordCount counts all mails, not just this page, so it can exceed the size of MailList.
     * Paging decisions should compare against it.
     */
    private int RecordCount;
    /**
     * There is no default list, so MailList stays null until it is set.
     */
    private List<MailListBean> MailList;

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int recordCount) {
        RecordCount = recordCount;
    }

    public List<MailListBean> getMailList() {
        return MailList;
    }

    public void setMailList(List<MailListBean> mailList) {
        MailList = mailList;
    }

    /**
     * One system mail. Serializable because a mail with pictures is passed to FbrDetailsActivity.
     * Body may be HTML with img tags.
     */
    public static class MailListBean implements Serializable {
        private int ID;
        private String Title;
        private String Body;
        private String CreateDate;
        private boolean IsRead;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getBody() {
            return Body;
        }

        public void setBody(String body) {
            Body = body;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        /**
         * The getter is named isIsRead because the boolean getter pattern is applied to the field
         * name IsRead.
         */
        public boolean isIsRead() {
            return IsRead;
        }

        public void setIsRead(boolean isRead) {
            IsRead = isRead;
        }
    }
}
