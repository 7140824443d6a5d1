/*
 * Receives push callbacks from the Getui SDK and turns pass-through payloads into system
 * notifications. When a payload arrives, the service reports feedback for the task and message to
 * PushManager. It then posts an unread-mail event on the simple EventBus and builds a notification
 * from the payload's JSON. A tap on the notification opens either the system-messages screen or an
 * order's details, depending on the payload's "type". The client ID the SDK hands over is stored
 * in SPHelper so other code can read it later.
 */
package io.dcloud.H57C07C86.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.order.OrderDetailsActivity;
import io.dcloud.H57C07C86.activity.user.SytemsMesActivity;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

public class MyIntentService extends GTIntentService {

    private static int cnt;
    /**
     * Holds the text of the most recent non-null payload; each new message overwrites it.
     */
    private String data;

    public MyIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil.e("pid" + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // Feedback is sent before the payload is checked, so even a message with a null payload is
        // acknowledged.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        if (payload == null) {
            LogUtil.e("receiver payload = null");
        } else {
            // The decoding uses the platform's default charset.
            data = new String(payload);
            LogUtil.e("receiver payload = " + data);

            // Subscribers tagged "getMailUnRead" are notified before the JSON is parsed, so they
            // still hear about a message whose payload later fails to parse.
            EventBus.getDefault().post(true, "getMailUnRead");

            //显示接收的消息
            showNotification(data);

        }

    }

    /**
     * The payload is expected to be a JSON object with "content", "title" and "type". A type of
     * "2" also needs "OrderNo". optString returns an empty string for a missing key, so a missing
     * title or type never yields null here.
     */
    private void showNotification(String data) {
        try {
            JSONObject js = new JSONObject(data);
            String content = js.optString("content");
            String title = js.optString("title");
            String type = js.optString("type");
            Intent intent = new Intent();
            LogUtil.e("activities:" + new Util().activities.size());
            // "0" leads to the system-messages screen. "2" leads to order details, with intentFlag
            // 1 and the order number passed as "SerialNo".
            if (type.equals("0")) {
                intent.setClass(this, SytemsMesActivity.class);
            } else if (type.equals("2")) {
                intent.setClass(this, OrderDetailsActivity.class);
                // Unlike optString, getString throws JSONException when "OrderNo" is absent, so
                // such a payload falls into the catch and no notification is posted.
                LogUtil.e(js.getString("OrderNo"));
                intent.putExtra("intentFlag", 1);
                intent.putExtra("SerialNo", js.optString("OrderNo"));
            }
            // NEW_TASK with CLEAR_TASK clears any existing task, so the opened screen becomes the
            // root of a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // 创建PendingIntent对象,用于跳转到其它页面
            PendingIntent pendingIntent = PendingIntent.getActivities(this, 0,
                    new Intent[]{intent}, PendingIntent.FLAG_CANCEL_CURRENT);
            // 创建一个NotificationManager的引用
            NotificationManager mNotificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // 定义Notification的各种属性
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setContentTitle(title).setContentText(content)
                    .setTicker(title)//第一次提示消息的时候显示在通知栏上
                    .setWhen(System.currentTimeMillis())// 毫秒
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)//设置该通知优先级
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)//使用默认的振动
                    .setAutoCancel(true)//单击后消失
                    .setSmallIcon(R.mipmap.app_icon)
                    .setContentIntent(pendingIntent);
            Notification notification = mBuilder.build();
            // 将Notification提交给NotificationManager
            mNotificationManager.notify(0, notification);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtil.e("onReceiveClientId -> " + "clientid = " + clientid);
        // The latest client ID overwrites any earlier one under the "ClientIdUpdate" key.
        SPHelper.putFixedString(context, "ClientIdUpdate", clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    /**
     * 构建message
     *
     * @param data
     */
    private void sendMessage(String data, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
    }


}
