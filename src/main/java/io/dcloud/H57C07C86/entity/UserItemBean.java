package io.dcloud.H57C07C86.entity;

/**
 * One row of the user page menu: icon, name, whether the row ends its block (show), and a count
 * (-1 none, -2 marks the banner row whose name is the image URL).
 */
public class UserItemBean {
    /**
     * img is an int, so it cannot carry the banner row's image URL. That row puts the URL in name
     * instead.
     */
    private int img;
    private String name;
    private boolean show;
    /**
     * Check for the markers -1 and -2 before showing nums as a count.
     */
    private int nums;

    public UserItemBean(int img, String name, boolean show, int nums) {
        this.img = img;
        this.name = name;
        this.show = show;
        this.nums = nums;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }
}
