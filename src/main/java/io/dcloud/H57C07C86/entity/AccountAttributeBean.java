package io.dcloud.H57C07C86.entity;

import java.io.Serializable;

/**
 * One account attribute handed to the edit screens in the "bean" extra: the label over the field
 * (head), the field hint (hit), the current value (content), the screen title and the type that
 * tells SetAttributeActivity which attribute it saves (2 nickname, 3 mobile, 4 QQ, 6 signature).
 */
public class AccountAttributeBean implements Serializable {
    /**
     * Serializable so it can travel in an Intent extra; any field added must be serializable too.
     */
    private String head;
    private String hit;
    private String content;
    private String title;
    private int type;

    /**
     * All arguments but type are strings, so a swapped head, hint, content or title still
     * compiles.
     */
    public AccountAttributeBean(String head, String hit, String content, String title, int type) {
        this.head = head;
        this.hit = hit;
        this.content = content;
        this.title = title;
        this.type = type;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
