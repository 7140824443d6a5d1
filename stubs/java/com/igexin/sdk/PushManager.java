/*
 * Stand-in for the Getui push SDK's PushManager: the push service can't be had here. Only what the
 * app calls: getInstance() and sendFeedbackMessage, which MyIntentService uses to acknowledge a
 * received message. With no push server there is nobody to tell, so the feedback is only logged.
 */
package com.igexin.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reports what happened to a received message (actionId, e.g. 90001). Answers false when the
     * message is not identified, true when the feedback was taken.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (context == null || TextUtils.isEmpty(taskId) || TextUtils.isEmpty(messageId)) {
            return false;
        }
        Log.d("PushManager", "feedback " + actionId + " for task " + taskId + ", message " + messageId);
        return true;
    }
}
