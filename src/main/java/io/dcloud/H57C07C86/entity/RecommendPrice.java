/*
 * Holds a recommended base price, two ensure amounts and a time limit, all as strings with plain
 * accessors. Unlike LevelOrderListBean, its getters return values as stored, and TimeLimit is text
 * rather than an int.
 */
package io.dcloud.H57C07C86.entity;

import java.io.Serializable;

public class RecommendPrice implements Serializable{
    private String BasePrice;
    private String Ensure1;
    private String Ensure2;
    private String TimeLimit;

    public String getBasePrice() {
        return BasePrice;
    }

    public void setBasePrice(String basePrice) {
        BasePrice = basePrice;
    }

    public String getEnsure1() {
        return Ensure1;
    }

    public void setEnsure1(String ensure1) {
        Ensure1 = ensure1;
    }

    public String getEnsure2() {
        return Ensure2;
    }

    public void setEnsure2(String ensure2) {
        Ensure2 = ensure2;
    }

    public String getTimeLimit() {
        return TimeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        TimeLimit = timeLimit;
    }
}
