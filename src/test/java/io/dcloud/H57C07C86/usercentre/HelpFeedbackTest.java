/*
 * Robolectric tests for the user tab's help and feedback screens, run against the test server.
 * Feedback text and album pictures are sent together. Each picture is uploaded first, and the
 * stored record's content carries it as an src attribute next to the text; the tests then list and
 * open that record. Other tests cover the help page's agreement link, the customer-service chat
 * and the phone call behind its permission. They also cover an upload-key answer without keys, and
 * a feedback with two pictures that must produce one record and one toast. Each test signs in with
 * its own account, so feedback counts start from that account alone.
 */
package io.dcloud.H57C07C86.usercentre;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseWebActivity;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.QiyuServiceActivity;
import io.dcloud.H57C07C86.activity.user.help.ContactUsActivity;
import io.dcloud.H57C07C86.activity.user.help.FbrDetailsActivity;
import io.dcloud.H57C07C86.activity.user.help.FeedBackActivity;
import io.dcloud.H57C07C86.activity.user.help.FeedBackRecordAc;
import io.dcloud.H57C07C86.activity.user.help.HelpActivity;
import io.dcloud.H57C07C86.entity.WebBean;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.view.LoadingDiaLog;
import io.dcloud.H57C07C86.view.RechargeDialog;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.AppServer;
import server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HelpFeedbackTest extends UserCentreBase {

    /** The bytes of the album picture that addPicture picks. */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2};

    /** The user tab's 帮助与反馈 row (list index 5, after the header) opens the help page. */
    private static HelpActivity openHelp(MainActivity main, String nickName) {
        RecyclerView list = (RecyclerView) userTab(main, nickName).getView().findViewById(R.id.user_recycleview);
        row(list, 6).findViewById(R.id.item_user).performClick();
        return next(main, HelpActivity.class);
    }

    /** A picture from the album, through the feedback page's picture dialog. */
    private static void addPicture(FeedBackActivity feedback) throws Exception {
        click(feedback.findViewById(R.id.iv_add));
        // The "pics" dialog fragment appears asynchronously, and its view must exist before its
        // item can be clicked.
        waitUntil("the picture dialog", () -> feedback.getSupportFragmentManager().findFragmentByTag("pics") != null
                && feedback.getSupportFragmentManager().findFragmentByTag("pics").getView() != null);
        ((LinearLayout) feedback.getSupportFragmentManager().findFragmentByTag("pics").getView()
                .findViewById(R.id.ll_items)).getChildAt(1).performClick();
        // The dialog's second item starts an activity for a result; its intent is kept so the
        // album's answer can be sent back to it.
        ShadowActivity.IntentForResult album = Shadows.shadowOf(feedback).getNextStartedActivityForResult();
        Shadows.shadowOf(feedback).getNextStartedActivity();
        File picture = File.createTempFile("feedback", ".png");
        Files.write(picture.toPath(), PICTURE);
        // The page receives RESULT_OK with the temp file's URI, as an album would return it.
        Shadows.shadowOf(feedback).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The feedback page, from the user tab's help page, with a picture from the album on it. */
    private static FeedBackActivity feedbackWithAPicture(Store.Account a) throws Exception {
        HelpActivity help = openHelp(startApp(), a.nickName);
        click(help.findViewById(R.id.rl_proposal));
        FeedBackActivity feedback = next(help, FeedBackActivity.class);
        // The storage permission is granted first, so adding the picture does not stop at the
        // permission check.
        Shadows.shadowOf(MyApplication.getInstance()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        addPicture(feedback);
        return feedback;
    }

    @Test
    public void feedbackWithAPictureIsKeptListedAndOpened() throws Exception {
        Store.Account a = signIn("13800001011", "pass1011");
        HelpActivity help = openHelp(startApp(), a.nickName);
        click(help.findViewById(R.id.rl_proposal));
        FeedBackActivity feedback = next(help, FeedBackActivity.class);

        // nothing written: refused before any request
        click(feedback.findViewById(R.id.tv_confirm));
        assertEquals("反馈内容不能为空", toast());

        // a picture from the album
        Shadows.shadowOf(MyApplication.getInstance()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        addPicture(feedback);
        // The picked picture shows as one item in the picture list before anything is sent.
        assertEquals(1, ((RecyclerView) feedback.findViewById(R.id.recycler_pic)).getAdapter().getItemCount());

        ((EditText) feedback.findViewById(R.id.tv_feedback)).setText("接单后页面打不开");
        click(feedback.findViewById(R.id.tv_confirm));
        // Both waits are needed: the record is kept by the server, and the screen closes on the
        // app's side.
        waitUntil("the feedback kept", () -> a.feedbacks.size() == 1);
        waitUntil("the screen closed", feedback::isFinishing);
        assertEquals("提交成功！", toast());
        // The first src attribute in the stored content is taken as the picture's URL.
        Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(a.feedbacks.get(0).content);
        assertTrue(a.feedbacks.get(0).content, a.feedbacks.get(0).content.startsWith("接单后页面打不开") && src.find());
        String url = src.group(1);
        // The picture is served under Constants.HOST + "/Progress/" with a .png name and is
        // fetched back to compare its bytes.
        assertTrue(url, url.startsWith(Constants.HOST + "/Progress/") && url.endsWith(".png"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(PICTURE, in.readAllBytes());
        }

        // the records list it; a record opens with its text and picture
        click(help.findViewById(R.id.rl_proposal));
        FeedBackActivity again = next(help, FeedBackActivity.class);
        click(again.findViewById(R.id.tv_right));
        FeedBackRecordAc records = next(again, FeedBackRecordAc.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recycleview);
        // Two records are listed, and row 0 is the new one, as its text shows.
        waitUntil("the record", () -> list.getAdapter().getItemCount() == 2);
        // the text with the picture in it
        assertEquals("接单后页面打不开\uFFFC", text(row(list, 0), R.id.content));
        row(list, 0).findViewById(R.id.item).performClick();
        FbrDetailsActivity details = next(records, FbrDetailsActivity.class);
        assertEquals("反馈详情", text(details.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("接单后页面打不开", text(details.getWindow().getDecorView(), R.id.tv_content));
        // The details page lists the one picture separately from the text.
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.recycleview)).getAdapter().getItemCount());
    }

    @Test
    public void helpPagesContactAndCustomerService() {
        Store.Account a = signIn("13800001012", "pass1012");
        HelpActivity help = openHelp(startApp(), a.nickName);
        click(help.findViewById(R.id.tv_bottom_two));
        BaseWebActivity web = next(help, BaseWebActivity.class);
        // The bottom link opens the web page whose bean title and loaded URL are checked here.
        assertEquals("发单者协议", ((WebBean) web.getIntent().getSerializableExtra("bean")).getTitle());
        assertEquals("http://help.example/contents/55/2087.html",
                Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        click(help.findViewById(R.id.rl_contact));
        ContactUsActivity contact = next(help, ContactUsActivity.class);
        // customer service: the chat screen with the service's fragment
        click(contact.findViewById(R.id.rl_kefu));
        QiyuServiceActivity service = next(contact, QiyuServiceActivity.class);
        waitUntil("the chat", () -> service.getSupportFragmentManager().findFragmentById(R.id.fl_qiyu) instanceof ServiceMessageFragment);
        // the phone: confirmed, it asks for the call permission first, then calls
        click(contact.findViewById(R.id.rl_phone));
        click(dialog(contact, RechargeDialog.class).getView().findViewById(R.id.tv_recharge));
        // Without the call permission, the confirm opens a PermissionsActivity instead of calling.
        assertTrue(waitForNext(contact).getComponent().getClassName().endsWith("PermissionsActivity"));
        Shadows.shadowOf(MyApplication.getInstance()).grantPermissions("android.permission.CALL_PHONE");
        // After granting, the same two taps start an ACTION_CALL to the service phone string.
        click(contact.findViewById(R.id.rl_phone));
        click(dialog(contact, RechargeDialog.class).getView().findViewById(R.id.tv_recharge));
        Intent call = waitForNext(contact);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + contact.getString(R.string.service_phone), call.getData().toString());
    }

    /** An upload-key answer without its keys: the loading dialog closes and the page says the upload failed. */
    @Test
    public void anUploadKeyAnswerWithoutKeysClosesTheLoadingDialog() throws Exception {
        Store.Account a = signIn("13800001014", "pass1014");
        FeedBackActivity feedback = feedbackWithAPicture(a);
        ((EditText) feedback.findViewById(R.id.tv_feedback)).setText("图片传不上");
        // action swaps the GetSTS handler for one that answers "{}" and returns the old one, which
        // finally restores so later tests get the usual answer.
        AppServer.Action sts = server.action("GetSTS", r -> "{}");
        try {
            click(feedback.findViewById(R.id.tv_confirm));
            // toasts() is searched rather than the last toast alone, because other toasts may
            // follow.
            waitUntil("the failure", () -> toasts().contains("图片上传失败，请重新上传"));
            // The loading dialog is found by its class's simple name as tag, and it must be gone.
            waitUntil("the loading dialog closed", () -> feedback.getSupportFragmentManager()
                    .findFragmentByTag(LoadingDiaLog.class.getSimpleName()) == null);
        } finally {
            server.action("GetSTS", sts);
        }
        // The failed upload leaves no record.
        assertEquals(0, a.feedbacks.size());
    }

    /** Text and two pictures, one tap on 提交: both pictures go up, then one record and one toast. */
    @Test
    public void feedbackWithTwoPicturesIsSentOnce() throws Exception {
        Store.Account a = signIn("13800001013", "pass1013");
        FeedBackActivity feedback = feedbackWithAPicture(a);
        addPicture(feedback);
        ((EditText) feedback.findViewById(R.id.tv_feedback)).setText("两张图");

        click(feedback.findViewById(R.id.tv_confirm));
        waitUntil("the screen closed", feedback::isFinishing);
        // After the screen closes, the test waits one more second, so a second request still under
        // way would have landed before the counts are taken.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("any answer still under way", () -> System.currentTimeMillis() >= end);
        assertEquals(1, a.feedbacks.size());
        // Splitting on "src=" gives one more piece than there are matches: 3 pieces mean 2
        // pictures.
        assertEquals(2, a.feedbacks.get(0).content.split("src=").length - 1);
        // The success toast must appear exactly once, not once for each picture.
        assertEquals(1, Collections.frequency(toasts(), "提交成功！"));
    }
}
