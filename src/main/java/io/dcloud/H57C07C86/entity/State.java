package io.dcloud.H57C07C86.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter and sort choices. postionS starts null unless a constructor sets it, while BeoverdueS
 * starts as an empty list unless the three-argument constructor sets it.
 */
public class State {
    //筛选
    private List<Integer> postionS;
    //排序
    private String postion="";
    private List<Integer> BeoverdueS=new ArrayList<>();//是否过期

    public State() {
    }

    public State(String postion) {
        this.postion = postion;
    }

    public State(ArrayList<Integer> postionS) {
        this.postionS = postionS;
    }

    public State(ArrayList<Integer> postionS, String postion) {
        this.postionS = postionS;
        this.postion = postion;
    }

    public State(ArrayList<Integer> postionS, String postion, ArrayList<Integer> BeoverdueS) {
        this.postionS = postionS;
        this.postion = postion;
        this.BeoverdueS = BeoverdueS;
    }

    public List<Integer> getBeoverdueS() {
        return BeoverdueS;
    }

    /**
     * Accepts null, after which getBeoverdueS returns null instead of an empty list.
     */
    public void setBeoverdueS(List<Integer> beoverdueS) {
        BeoverdueS = beoverdueS;
    }

    public List<Integer> getPostionS() {
        return postionS;
    }

    public void setPostionS(List<Integer> postionS) {
        this.postionS = postionS;
    }

    public String getPostion() {
        return postion;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }


}
