package io.dcloud.H57C07C86.entity;

/**
 * One game row of the menu list: the game name and how many orders it has.
 */
public class MenuBean {
    private String name;
    /**
     * nums is the order count for that game. It is stored as given, so zero or negative values
     * pass through unchanged.
     */
    private int nums;

    public MenuBean(String name, int nums) {
        this.name = name;
        this.nums = nums;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }
}
