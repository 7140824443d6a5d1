/*
 * Stand-in for the Getui push SDK's PushManager: Getui's push service and server can't be had here.
 * What the app calls: initialize(context, pushService) connects this device (a null service means the
 * SDK's own push service) and gives it a client id, made once and kept as Getui keeps one per install;
 * registerPushIntentService(context, service) names the app's GTIntentService, which is then started with
 * that client id (EXTRA_CLIENT_ID) and with each message pushed to it (EXTRA_MESSAGE, see GTIntentService);
 * sendFeedbackMessage acknowledges a received message, only logged: there is nobody to tell.
 * Getui's server side, the way in for tests: transmit(clientId, payload) pushes a pass-through message to a
 * client id. It reaches this device only when that is its client id and an intent service is registered.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> intentService;
    private String clientId;
    private int messages;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public <T extends Service> void initialize(Context context, Class<T> userPushService) {
        this.context = context.getApplicationContext();
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        handClientId();
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> userIntentService) {
        intentService = userIntentService;
        handClientId();
    }

    /** Once connected and with an intent service: the service gets the client id. */
    private void handClientId() {
        if (context != null && intentService != null) {
            start(new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    /**
     * Getui's server pushes a pass-through message to the client id; true when it reaches this device. The
     * app declares no Getui app id, so the message carries none.
     */
    public boolean transmit(String clientId, byte[] payload) {
        if (context == null || intentService == null || !TextUtils.equals(clientId, this.clientId)) {
            return false;
        }
        messages++;
        start(new Intent().putExtra(GTIntentService.EXTRA_MESSAGE, new GTTransmitMessage(null, clientId,
                context.getPackageName(), "task" + messages, "message" + messages, payload)));
        return true;
    }

    private void start(Intent extras) {
        context.startService(new Intent(context, intentService).putExtras(extras));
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
