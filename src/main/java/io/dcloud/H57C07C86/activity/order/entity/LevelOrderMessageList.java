package io.dcloud.H57C07C86.activity.order.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The LevelOrderMessageList answer: the order's messages in the order they were written (oldest
 * first; the details screens reverse it), only those after the Sid asked for.
 */
public class LevelOrderMessageList {

    /**
     * Null until the setter runs. The getter returns this same list object, so changes made
     * through it are seen by every holder.
     */
    private List<LevelOrderMessageListBean> LevelOrderMessageList;

    public List<LevelOrderMessageListBean> getLevelOrderMessageList() {
        return LevelOrderMessageList;
    }

    public void setLevelOrderMessageList(List<LevelOrderMessageListBean> LevelOrderMessageList) {
        this.LevelOrderMessageList = LevelOrderMessageList;
    }

    /**
     * One message. Serializable because the list is passed to the details screens in a Bundle.
     * NickName tells who wrote it ("接单者" for the taker).
     */
    public static class LevelOrderMessageListBean implements Serializable {
        /**
         * ID reads 0 until set.
         */
        private int ID;
        private String NickName;
        private String Msg;
        /**
         * CreateDate is kept as the string received; nothing here parses or checks it.
         */
        private String CreateDate;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }
    }
}
