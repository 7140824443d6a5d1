/*
 * Stand-in for Umeng analytics' MobclickAgent: the analytics service can't be had here. Only what
 * the app calls: onEvent, onProfileSignIn and onProfileSignOff. Nothing is sent anywhere; each
 * call is written to the log, and events carry the account signed in at the time.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static volatile String sProfileId;

    private MobclickAgent() {
    }

    /** Counts one occurrence of the event eventId. */
    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId + (sProfileId != null ? " (user " + sProfileId + ")" : ""));
    }

    /** From now on the events belong to this account. */
    public static void onProfileSignIn(String id) {
        sProfileId = id;
        Log.d(TAG, "sign in " + id);
    }

    /** The account signed out; events are anonymous again. */
    public static void onProfileSignOff() {
        Log.d(TAG, "sign off " + sProfileId);
        sProfileId = null;
    }
}
