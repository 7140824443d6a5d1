package io.dcloud.H57C07C86.activity.tgp.entity;

import java.util.List;

/**
 * Display names parsed from the keyword table embedded in RuneQueryActivity: tier names indexed
 * by the tier number and division names indexed by the queue number of a record.
 */
public class LOLKeywords {
    /**
     * The list index is the number being looked up. For example, tier 3 reads element 3, so the
     * table order must be kept.
     */
    private List<String> tier;
    /**
     * This list is indexed by a record's queue number, not by its tier.
     */
    private List<String> level;

    public List<String> getTier() {
        return tier;
    }

    public void setTier(List<String> tier) {
        this.tier = tier;
    }

    public List<String> getLevel() {
        return level;
    }

    public void setLevel(List<String> level) {
        this.level = level;
    }
}
