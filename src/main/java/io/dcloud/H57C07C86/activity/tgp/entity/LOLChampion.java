/*
 * Plain holder for one champion entry: five fields filled through the matching setters and read
 * back through the getters, with no checks or derived values.
 */
package io.dcloud.H57C07C86.activity.tgp.entity;

/**
 * One champion of the table embedded in RuneQueryActivity; field names match its keys.
 */
public class LOLChampion {
    /**
     * Java defaults apply until a setter runs, so id stays 0 and the four String fields stay null.
     */
    private int id;
    private String ename;
    private String title;
    private String cname;
    private String pic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
