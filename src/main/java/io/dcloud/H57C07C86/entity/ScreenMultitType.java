package io.dcloud.H57C07C86.entity;

import java.util.List;

/**
 * One filter group of the screen list: a title, an optional explanation line, the option texts
 * shown as a grid, and the type that tells the groups apart.
 */
public class ScreenMultitType {
    private String title;
    private String explain;
    private List<String> list;
    /**
     * type is what tells one group from another. Titles and option texts are not checked for
     * uniqueness.
     */
    private int type;

    public ScreenMultitType(String title, String explain, List<String> list, int type) {
        this.title = title;
        this.explain = explain;
        // The list is stored by reference, so later changes the caller makes to it show up in this
        // group.
        this.list = list;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
