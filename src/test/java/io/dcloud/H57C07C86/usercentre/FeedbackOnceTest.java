package io.dcloud.H57C07C86.usercentre;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.user.help.FeedBackActivity;
import io.dcloud.H57C07C86.activity.user.help.HelpActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import server.Store;

import static org.junit.Assert.assertEquals;

public class FeedbackOnceTest extends UserCentreBase {

    /** A picture from the album. */
    private static void addPicture(FeedBackActivity feedback) throws Exception {
        click(feedback.findViewById(R.id.iv_add));
        waitUntil("the picture dialog", () -> feedback.getSupportFragmentManager().findFragmentByTag("pics") != null
                && feedback.getSupportFragmentManager().findFragmentByTag("pics").getView() != null);
        ((LinearLayout) feedback.getSupportFragmentManager().findFragmentByTag("pics").getView()
                .findViewById(R.id.ll_items)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult album = Shadows.shadowOf(feedback).getNextStartedActivityForResult();
        Shadows.shadowOf(feedback).getNextStartedActivity();
        File picture = File.createTempFile("feedback", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2});
        Shadows.shadowOf(feedback).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Text and two pictures, one tap on 提交: both pictures go up, then one record and one toast. */
    @Test
    public void feedbackWithTwoPicturesIsSentOnce() throws Exception {
        Store.Account a = signIn("13800001013", "pass1013");
        HelpActivity help = HelpFeedbackTest.openHelp(startApp(), a.nickName);
        click(help.findViewById(R.id.rl_proposal));
        FeedBackActivity feedback = next(help, FeedBackActivity.class);
        Shadows.shadowOf(MyApplication.getInstance()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        addPicture(feedback);
        addPicture(feedback);
        ((EditText) feedback.findViewById(R.id.tv_feedback)).setText("两张图");

        click(feedback.findViewById(R.id.tv_confirm));
        waitUntil("the screen closed", feedback::isFinishing);
        long end = System.currentTimeMillis() + 1000;
        waitUntil("any answer still under way", () -> System.currentTimeMillis() >= end);
        assertEquals(1, a.feedbacks.size());
        assertEquals(2, a.feedbacks.get(0).content.split("src=").length - 1);
        assertEquals(1, Collections.frequency(toasts(), "提交成功！"));
    }
}
