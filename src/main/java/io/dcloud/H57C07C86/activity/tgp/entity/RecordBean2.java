package io.dcloud.H57C07C86.activity.tgp.entity;

/**
 * Second element of the record query's "data" (sub-request 44): the solo ranked summary and the
 * team ranked summary of the last season. Field names match the JSON keys.
 */
public class RecordBean2 {
    /**
     * The subclass adds no fields, so it reads the same keys as a RecordBean battle summary. Only
     * the declared type sets solo apart from team.
     */
    private BattSumInfoBean batt_sum_info;
    /**
     * Same keys and counts as the solo summary. Any tier and queue lookup follows the same 255
     * rule.
     */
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

    /**
     * Solo ranked games; a tier of 255 means unranked. The same counts as one battle type of RecordBean.
     */
    public static class BattSumInfoBean extends RecordBean.BattSumInfoBean {
    }

    /**
     * Flexible (team) ranked games.
     */
    public static class TeamSumInfoBean extends RecordBean.BattSumInfoBean {
    }
}
