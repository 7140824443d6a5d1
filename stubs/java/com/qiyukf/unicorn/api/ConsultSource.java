/*
 * Stand-in for the Qiyu (网易七鱼) customer-service SDK, which can't be had here: where a chat
 * was opened from (page URI, page title, custom info) and the session options, as
 * QiyuServiceActivity fills it.
 */
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

public class ConsultSource {

    public final String uri;
    public final String title;
    public final String custom;
    public SessionLifeCycleOptions sessionLifeCycleOptions;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
