/*
 * Stand-in for the Qiyu (网易七鱼) customer-service SDK, which can't be had here: what the user may
 * do with a chat session. QiyuServiceActivity sets both; ServiceMessageFragment offers leaving
 * the queue only when it is allowed. No session is ever open here, so closing one is never offered.
 */
package com.qiyukf.unicorn.api.lifecycle;

public class SessionLifeCycleOptions {

    private boolean canCloseSession = true;
    private boolean canQuitQueue = true;

    public SessionLifeCycleOptions setCanCloseSession(boolean canCloseSession) {
        this.canCloseSession = canCloseSession;
        return this;
    }

    public SessionLifeCycleOptions setCanQuitQueue(boolean canQuitQueue) {
        this.canQuitQueue = canQuitQueue;
        return this;
    }

    public boolean canQuitQueue() {
        return canQuitQueue;
    }
}
