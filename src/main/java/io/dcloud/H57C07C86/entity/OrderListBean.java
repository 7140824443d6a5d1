/*
 * Holds a record count alongside a list of LevelOrderListBean entries, each with an order's serial
 * number, title, price, ensure amounts, time limit and timestamps. Both classes are Serializable,
 * so the whole graph, list included, can go through Java serialization as long as the list
 * implementation is serializable too. The price and ensure getters turn stored decimal text into
 * whole-number text on every call, while the setters keep the raw string.
 */
package io.dcloud.H57C07C86.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {
   /**
    * Set on its own; nothing ties it to LevelOrderList, so it can differ from that list's size.
    */
   private int RecordCount;

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int recordCount) {
        RecordCount = recordCount;
    }

    private List<LevelOrderListBean> LevelOrderList;

    public List<LevelOrderListBean> getLevelOrderList() {
        return LevelOrderList;
    }

    public void setLevelOrderList(List<LevelOrderListBean> levelOrderList) {
        LevelOrderList = levelOrderList;
    }

    /**
     * Must stay Serializable: the outer class serializes LevelOrderList, and a non-serializable
     * element would make writing the outer object throw NotSerializableException.
     */
    public static class LevelOrderListBean implements Serializable{

        private String SerialNo;
        private int IsPub;
        private String ZoneServerID;
        private String Title;
        private String Price;
        private String Ensure1;
        private String Ensure2;
        private int TimeLimit;
        private int Stamp;
        private String Create;
        /**
         * Unlike Ensure1 and Ensure2, this value is returned exactly as stored, with no
         * whole-number conversion.
         */
        private String Ensure;

        public String getEnsure() {
            return Ensure;
        }

        public void setEnsure(String ensure) {
            Ensure = ensure;
        }

        public String getSerialNo() {
            return SerialNo;
        }

        public void setSerialNo(String serialNo) {
            SerialNo = serialNo;
        }

        public int getIsPub() {
            return IsPub;
        }

        public void setIsPub(int isPub) {
            IsPub = isPub;
        }

        public String getZoneServerID() {
            return ZoneServerID;
        }

        public void setZoneServerID(String zoneServerID) {
            ZoneServerID = zoneServerID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        /**
         * Null or empty text comes back unchanged; otherwise it is parsed as a double and cast to
         * int, which truncates toward zero, so "12.80" gives "12" and "-3.7" gives "-3".
         * Non-numeric text throws NumberFormatException, and values past int range clamp, so
         * "1e10" gives "2147483647".
         */
        public String getPrice() {
            if(!TextUtils.isEmpty(Price)) {
                double aDouble = Double.parseDouble(Price);
                return  String.valueOf(""+(int) aDouble);
            }else {
                return Price;
            }
        }

        public void setPrice(String price) {
            Price = price;
        }

        /**
         * Same truncation as getPrice, so a stored "5.99" reads back as "5" while the field keeps
         * "5.99".
         */
        public String getEnsure1() {
            if(!TextUtils.isEmpty(Ensure1)) {
                double aDouble = Double.parseDouble(Ensure1);
                return String.valueOf(""+(int) aDouble);
            }else {
                return Ensure1;
            }
        }

        public void setEnsure1(String ensure1) {
            Ensure1 = ensure1;
        }

        /**
         * Behaves exactly like getEnsure1, including the NumberFormatException on non-numeric
         * text.
         */
        public String getEnsure2() {
            if(!TextUtils.isEmpty(Ensure2)) {
                double aDouble = Double.parseDouble(Ensure2);
                return  String.valueOf(""+(int) aDouble);
            }else {
                return Ensure2;
            }
        }

        public void setEnsure2(String ensure2) {
            Ensure2 = ensure2;
        }

        public int getTimeLimit() {
            return TimeLimit;
        }

        public void setTimeLimit(int timeLimit) {
            TimeLimit = timeLimit;
        }

        public int getStamp() {
            return Stamp;
        }

        public void setStamp(int stamp) {
            Stamp = stamp;
        }

        public String getCreate() {
            return Create;
        }

        public void setCreate(String create) {
            Create = create;
        }
    }
}
