/*
 * Serializable pair of a page title and an address. Both are set once in the constructor so the
 * pair can travel in an Intent extra.
 */
package io.dcloud.H57C07C86.entity;

import java.io.Serializable;

/**
 * 网页界面（BaseWebActivity）的参数：标题和要打开的地址，以 extra "bean" 传入。
 */
public class WebBean implements Serializable {

    private String title;
    private String url;

    public WebBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
