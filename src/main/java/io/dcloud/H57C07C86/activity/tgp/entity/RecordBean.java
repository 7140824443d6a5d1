/*
 * Holds one parsed record summary: a status value, a count and a list with one BattSumInfoBean per
 * battle type. Each bean carries the game counts, tier, queue and points for that type. Nothing
 * here computes or validates anything; every value is read back exactly as it was set.
 */
package io.dcloud.H57C07C86.activity.tgp.entity;

import java.util.List;

/**
 * First element of the record query's "data" (sub-request 14): one summary per battle type.
 * Field names match the JSON keys.
 */
public class RecordBean {
    /**
     * Stays 0 if the parser never sets it; this class does not interpret the value.
     */
    private int result;
    private int list_num;
    /**
     * Null until set, so code that iterates it needs a null check when the key is absent.
     */
    private List<BattSumInfoBean> batt_sum_info;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getList_num() {
        return list_num;
    }

    public void setList_num(int list_num) {
        this.list_num = list_num;
    }

    public List<BattSumInfoBean> getBatt_sum_info() {
        return batt_sum_info;
    }

    public void setBatt_sum_info(List<BattSumInfoBean> batt_sum_info) {
        this.batt_sum_info = batt_sum_info;
    }

    /**
     * Meant for logging. The list part prints each element through BattSumInfoBean.toString, so
     * one call shows every battle type, for example RecordBean{result=0, list_num=1,
     * batt_sum_info=[BattSumInfoBean{...}]}.
     */
    @Override
    public String toString() {
        return "RecordBean{" +
                "result=" + result +
                ", list_num=" + list_num +
                ", batt_sum_info=" + batt_sum_info +
                '}';
    }

    /**
     * Games of one battle type; a tier of 255 means unranked.
     */
    public static class BattSumInfoBean {
        /**
         * Every counter is an int that stays 0 when its key is absent, so a missing key reads the
         * same as zero games.
         */
        private int battle_type;
        private int total_num;
        private int win_num;
        private int lose_num;
        private int leave_num;
        private int tier;
        private int queue;
        private int win_point;

        public int getBattle_type() {
            return battle_type;
        }

        public void setBattle_type(int battle_type) {
            this.battle_type = battle_type;
        }

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        public int getWin_num() {
            return win_num;
        }

        public void setWin_num(int win_num) {
            this.win_num = win_num;
        }

        public int getLose_num() {
            return lose_num;
        }

        public void setLose_num(int lose_num) {
            this.lose_num = lose_num;
        }

        public int getLeave_num() {
            return leave_num;
        }

        public void setLeave_num(int leave_num) {
            this.leave_num = leave_num;
        }

        public int getTier() {
            return tier;
        }

        public void setTier(int tier) {
            this.tier = tier;
        }

        public int getQueue() {
            return queue;
        }

        public void setQueue(int queue) {
            this.queue = queue;
        }

        public int getWin_point() {
            return win_point;
        }

        public void setWin_point(int win_point) {
            this.win_point = win_point;
        }

        /**
         * The label is a fixed literal, so the RecordBean2 subclasses that inherit this method
         * also print as BattSumInfoBean{...}.
         */
        @Override
        public String toString() {
            return "BattSumInfoBean{" +
                    "battle_type=" + battle_type +
                    ", total_num=" + total_num +
                    ", win_num=" + win_num +
                    ", lose_num=" + lose_num +
                    ", leave_num=" + leave_num +
                    ", tier=" + tier +
                    ", queue=" + queue +
                    ", win_point=" + win_point +
                    '}';
        }
    }
}
