/*
 * Handles broadcasts with the action com.android.broadcast.RECEIVER_ACTION: it logs the "data"
 * string extra, shows it in a short toast, and opens the system-messages screen.
 */
package io.dcloud.H57C07C86.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.dcloud.H57C07C86.activity.user.SytemsMesActivity;
import io.dcloud.H57C07C86.utils.ToastUtils;

import org.xutils.common.util.LogUtil;

/**
 * 透传消息接收
 */
public class GeTuiReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.android.broadcast.RECEIVER_ACTION")) {
            LogUtil.e("通知进来了" + intent.getStringExtra("data"));
            ToastUtils.showShort("通知进来了" + intent.getStringExtra("data"));
            // A receiver's context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
            // to start an activity from it.
            Intent its = new Intent(context, SytemsMesActivity.class);
            its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(its);
        }
    }
}
