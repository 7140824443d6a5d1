/*
 * Stand-in for the Qiyu (网易七鱼) customer-service SDK's Unicorn: the chat service can't be had
 * here. Only what the app calls: newServiceFragment (QiyuServiceActivity), clearCache and logout
 * (AccountSettingActivity, on logging out).
 *
 * What the SDK would keep about the user is kept in memory: whether a visitor session is open
 * (from opening the chat until logout) and the chats opened (until clearCache).
 */
package com.qiyukf.unicorn.api;

import android.util.Log;
import android.view.ViewGroup;

import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {

    private static final String TAG = "Unicorn";

    private static final List<String> sOpenedChats = new ArrayList<>();
    private static boolean sVisitorSession;

    private Unicorn() {
    }

    /**
     * The chat page as a fragment: titled title, opened from source, with the views in
     * titleBarContainer shown at the right of its title bar.
     */
    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source,
                                                            ViewGroup titleBarContainer) {
        synchronized (Unicorn.class) {
            sVisitorSession = true;
            sOpenedChats.add(title);
        }
        return ServiceMessageFragment.newInstance(title, source, titleBarContainer);
    }

    /** Forgets the chats opened so far. */
    public static synchronized void clearCache() {
        Log.d(TAG, "clearCache: " + sOpenedChats.size() + " chats forgotten");
        sOpenedChats.clear();
    }

    /** Ends the visitor session; the next chat starts a new one. */
    public static synchronized void logout() {
        Log.d(TAG, "logout: visitor session " + (sVisitorSession ? "ended" : "was not open"));
        sVisitorSession = false;
    }
}
