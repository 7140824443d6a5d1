/*
 * Wraps a list of entries, each holding CreateDate, Img, Comment and NickName as strings plus an
 * int Source. The outer list is null until set, and neither class implements Serializable, unlike
 * LevelOrderList.
 */
package io.dcloud.H57C07C86.activity.order.entity;

import java.util.List;

public class LevelOrderProgressList {

    private List<LevelOrderProgressListBean> LevelOrderProgressList;

    public List<LevelOrderProgressListBean> getLevelOrderProgressList() {
        return LevelOrderProgressList;
    }

    public void setLevelOrderProgressList(List<LevelOrderProgressListBean> LevelOrderProgressList) {
        this.LevelOrderProgressList = LevelOrderProgressList;
    }

    public static class LevelOrderProgressListBean {

        /**
         * CreateDate is kept as a String, so no date parsing or validation happens here, and
         * sorting entries by it compares text, not time.
         */
        private String CreateDate;
        private String Img;
        private String Comment;
        private int Source;
        private String NickName;

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public String getComment() {
            return Comment;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public int getSource() {
            return Source;
        }

        public void setSource(int Source) {
            this.Source = Source;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }
    }
}
