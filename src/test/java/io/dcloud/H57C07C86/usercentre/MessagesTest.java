package io.dcloud.H57C07C86.usercentre;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.igexin.sdk.PushManager;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.SytemsMesActivity;
import io.dcloud.H57C07C86.activity.user.help.FbrDetailsActivity;
import io.dcloud.H57C07C86.service.GeTuiReceiver;
import io.dcloud.H57C07C86.service.MyIntentService;
import io.dcloud.H57C07C86.service.MyService;
import io.dcloud.H57C07C86.utils.SPHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MessagesTest extends UserCentreBase {

    /** Getui's server pushes the message to the client id; the push SDK starts the registered service with it. */
    private static void push(String clientId, String payload) {
        // transmit must report that the message was delivered. The services it started are then
        // run by hand.
        assertTrue(PushManager.getInstance().transmit(clientId, payload.getBytes(StandardCharsets.UTF_8)));
        runStartedServices();
    }

    /** Runs the services that were started, as the system does (Robolectric only keeps their intents). */
    private static void runStartedServices() {
        // Runs started services until none are left. Every one of them must be MyIntentService;
        // startCommand is called with flags 0 and start id 1.
        for (Intent i; (i = Shadows.shadowOf(MyApplication.getInstance()).getNextStartedService()) != null; ) {
            assertEquals(MyIntentService.class.getName(), i.getComponent().getClassName());
            Robolectric.buildService(MyIntentService.class, i).create().startCommand(0, 1);
        }
    }

    @Test
    public void aMessagePushedToTheClientIdOpensTheMessagesWhichAreReadThere() throws Exception {
        // the push SDK, started with the app, hands MyIntentService the client id; the login sends it to the server
        runStartedServices();
        Store.Account a = signIn("13800001001", "pass1001");
        waitUntil("the client id on the server", () -> !a.clientId.isEmpty());
        // the welcome mail was read elsewhere, though the count saved before says one: no unread mark until the push
        for (Store.Mail m : a.mails) {
            m.read = true;
        }
        SPHelper.putDefaultInt(MyApplication.getInstance(), SPHelper.MS_Unread_Msg, 1);
        MainActivity main = startApp();
        waitUntil("the unread mark cleared", () -> main.findViewById(R.id.v_unread).getVisibility() == View.GONE);
        Store.Mail plain = server.store.addMail(a, "订单已被接手", "您发布的订单已被接手。");
        // Added last, so it is the newest and is listed first.
        Store.Mail picture = server.store.addMail(a, "活动通知", "请看<img src=\"" + "http://127.0.0.1/a.png" + "\"/>");

        push(a.clientId, "{\"title\":\"系统消息\",\"content\":\"订单已被接手\",\"type\":\"0\"}");
        // the main screen asks for the unread count again, and the notification opens the messages
        waitUntil("the unread mark", () -> main.findViewById(R.id.v_unread).getVisibility() == View.VISIBLE);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push's notification is expected under id 0.
        Notification notification = Shadows.shadowOf(nm).getNotification(0);
        assertEquals("订单已被接手", Shadows.shadowOf(notification).getContentText().toString());
        PendingIntent tap = notification.contentIntent;
        Intent open = Shadows.shadowOf(tap).getSavedIntents()[0];
        assertEquals(SytemsMesActivity.class.getName(), open.getComponent().getClassName());

        SytemsMesActivity messages = Robolectric.buildActivity(SytemsMesActivity.class, open).setup().get();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recycleview);
        // The list holds one item more than there are mails.
        waitUntil("the messages", () -> list.getAdapter().getItemCount() == a.mails.size() + 1);
        // newest first
        assertEquals("活动通知", text(row(list, 0), R.id.tv_title));
        assertEquals("订单已被接手", text(row(list, 1), R.id.tv_title));
        // The mail was added during this test, so its date shows as 今天.
        assertEquals("今天", text(row(list, 1), R.id.tv_date));

        // a plain message opens in place and counts as read
        row(list, 1).findViewById(R.id.rl).performClick();
        waitUntil("the message read", () -> plain.read);
        // Opening one message marks only that message as read.
        assertFalse(picture.read);
        // one with a picture opens its details
        row(list, 0).findViewById(R.id.rl).performClick();
        Intent details = waitForNext(messages);
        // The Intent for a message with a picture carries type 2.
        assertEquals(2, details.getIntExtra("type", 0));
        FbrDetailsActivity page = Robolectric.buildActivity(FbrDetailsActivity.class, details).setup().get();
        assertEquals("请看", text(page.getWindow().getDecorView(), R.id.tv_content));
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recycleview)).getAdapter().getItemCount());
    }

    @Test
    public void theUnreadMarkIsTheServersCountWhenTheMainScreenComesToTheFront() {
        Store.Account a = signIn("13800001002", "pass1002");
        // the welcome mail is unread on the server
        MainActivity main = startApp();
        waitUntil("the unread mark", () -> main.findViewById(R.id.v_unread).getVisibility() == View.VISIBLE);

        // read in 系统消息; back on the main screen the mark is gone
        SytemsMesActivity messages = Robolectric.buildActivity(SytemsMesActivity.class).setup().get();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recycleview);
        waitUntil("the messages", () -> list.getAdapter().getItemCount() == a.mails.size() + 1);
        row(list, 0).findViewById(R.id.rl).performClick();
        // The welcome mail is the account's only mail, so row 0 is that mail.
        waitUntil("the message read", () -> a.mails.get(0).read);
        comeBack(main);
        waitUntil("the unread mark gone", () -> main.findViewById(R.id.v_unread).getVisibility() == View.GONE);
    }

    @Test
    public void theReceiverAndServicesAreRegisteredAndTheReceiverOpensTheMessages() throws Exception {
        Context app = MyApplication.getInstance();
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, MyIntentService.class), 0));
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, MyService.class), 0));

        // the broadcast resolves to GeTuiReceiver, which is handed it as the system would
        Intent broadcast = new Intent("com.android.broadcast.RECEIVER_ACTION").setPackage(app.getPackageName())
                .putExtra("data", "新消息");
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        assertEquals(1, receivers.size());
        assertEquals(GeTuiReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // Called directly with the resolved Intent, as the system would do for the broadcast.
        new GeTuiReceiver().onReceive(app, broadcast);
        assertEquals("通知进来了新消息", toast());
        Intent open = Shadows.shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(SytemsMesActivity.class.getName(), open.getComponent().getClassName());
        // The receiver starts the activity from a context that is not an activity, so the Intent
        // needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
