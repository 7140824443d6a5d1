/*
 * Holds a battle-record result: four integer counters and a list of BattleListBean entries, each
 * describing one game by id, time, map, type, mode, champion id, win value and two flag values.
 * Every accessor is a plain field read or write, with no conversion, range check or copying, so
 * any value that was never set keeps Java's default of 0, or null for the list and battle_time.
 * toString is the only method with more logic, and it prints the whole record, the list included.
 */
package io.dcloud.H57C07C86.activity.tgp.entity;

import java.util.List;

public class HeroBean {

    private int result;
    private int total_num;
    private int list_num;
    private int total_win_num;
    /**
     * Stays null until setBattle_list is called. The getter returns this same list object, so
     * changes made to it by a caller also change this bean.
     */
    private List<BattleListBean> battle_list;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public int getList_num() {
        return list_num;
    }

    public void setList_num(int list_num) {
        this.list_num = list_num;
    }

    public int getTotal_win_num() {
        return total_win_num;
    }

    public void setTotal_win_num(int total_win_num) {
        this.total_win_num = total_win_num;
    }

    public List<BattleListBean> getBattle_list() {
        return battle_list;
    }

    public void setBattle_list(List<BattleListBean> battle_list) {
        this.battle_list = battle_list;
    }

    @Override
    public String toString() {
        // The list is concatenated through String.valueOf, so a null list prints as "null".
        // BattleListBean does not override toString, so each entry prints in Object's default
        // class-and-hash form, not as its fields.
        return "HeroBean{" +
                "result=" + result +
                ", total_num=" + total_num +
                ", list_num=" + list_num +
                ", total_win_num=" + total_win_num +
                ", battle_list=" + battle_list +
                '}';
    }

    /**
     * Static nested class, so entries can be created and used without a HeroBean instance.
     */
    public static class BattleListBean {

        /**
         * The only long field; all the other numeric fields are int.
         */
        private long game_id;
        /**
         * Kept as the raw string; it is never parsed into a date here.
         */
        private String battle_time;
        private int battle_map;
        private int game_type;
        private int game_mode;
        private int champion_id;
        /**
         * Stored as a plain int rather than a boolean, and no range is enforced on it.
         */
        private int win;
        private int flag;
        private int ext_flag;

        public long getGame_id() {
            return game_id;
        }

        public void setGame_id(long game_id) {
            this.game_id = game_id;
        }

        public String getBattle_time() {
            return battle_time;
        }

        public void setBattle_time(String battle_time) {
            this.battle_time = battle_time;
        }

        public int getBattle_map() {
            return battle_map;
        }

        public void setBattle_map(int battle_map) {
            this.battle_map = battle_map;
        }

        public int getGame_type() {
            return game_type;
        }

        public void setGame_type(int game_type) {
            this.game_type = game_type;
        }

        public int getGame_mode() {
            return game_mode;
        }

        public void setGame_mode(int game_mode) {
            this.game_mode = game_mode;
        }

        public int getChampion_id() {
            return champion_id;
        }

        public void setChampion_id(int champion_id) {
            this.champion_id = champion_id;
        }

        public int getWin() {
            return win;
        }

        public void setWin(int win) {
            this.win = win;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getExt_flag() {
            return ext_flag;
        }

        public void setExt_flag(int ext_flag) {
            this.ext_flag = ext_flag;
        }
    }
}
