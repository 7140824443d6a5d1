package io.dcloud.H57C07C86.activity.tgp.entity;

/**
 * Second element of the record query's "data" (sub-request 44): the solo ranked summary and the
 * team ranked summary of the last season. Field names match the JSON keys.
 */
public class RecordBean2 {
    private BattSumInfoBean batt_sum_info;
    private TeamSumInfoBean team_sum_info;

    public BattSumInfoBean getBatt_sum_info() {
        return batt_sum_info;
    }

    public void setBatt_sum_info(BattSumInfoBean batt_sum_info) {
        this.batt_sum_info = batt_sum_info;
    }

    public TeamSumInfoBean getTeam_sum_info() {
        return team_sum_info;
    }

    public void setTeam_sum_info(TeamSumInfoBean team_sum_info) {
        this.team_sum_info = team_sum_info;
    }

    @Override
    public String toString() {
        return "RecordBean2{" +
                "batt_sum_info=" + batt_sum_info +
                ", team_sum_info=" + team_sum_info +
                '}';
    }

    /**
     * Solo ranked games; a tier of 255 means unranked.
     */
    public static class BattSumInfoBean {
        private int total_num;
        private int win_num;
        private int lose_num;
        private int leave_num;
        private int tier;
        private int queue;
        private int win_point;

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

        @Override
        public String toString() {
            return "BattSumInfoBean{" +
                    "total_num=" + total_num +
                    ", win_num=" + win_num +
                    ", lose_num=" + lose_num +
                    ", leave_num=" + leave_num +
                    ", tier=" + tier +
                    ", queue=" + queue +
                    ", win_point=" + win_point +
                    '}';
        }
    }

    /**
     * Team ranked games; a tier of 255 means unranked.
     */
    public static class TeamSumInfoBean {
        private int total_num;
        private int win_num;
        private int lose_num;
        private int leave_num;
        private int tier;
        private int queue;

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

        @Override
        public String toString() {
            return "TeamSumInfoBean{" +
                    "total_num=" + total_num +
                    ", win_num=" + win_num +
                    ", lose_num=" + lose_num +
                    ", leave_num=" + leave_num +
                    ", tier=" + tier +
                    ", queue=" + queue +
                    '}';
        }
    }
}
