/*
 * Checks that choosing 拍照 for the avatar without the camera permission goes through
 * PermissionsActivity and, once the permission is granted, goes on to the camera and then to the
 * crop screen. Robolectric delivers no activity results, so each request is popped from the
 * settings screen's shadow and its answer fed back by hand, in the order the app makes them. The
 * photo is written by the test to the file the camera request names.
 */
package io.dcloud.H57C07C86.usercentre;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.PermissionsActivity;
import io.dcloud.H57C07C86.activity.user.account.AccountSettingActivity;
import io.dcloud.H57C07C86.activity.user.account.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AvatarPermissionTest extends UserCentreBase {

    /** 头像 -> 拍照 without the camera permission: granted on the permission screen, the camera and the crop follow. */
    @Test
    public void thePhotoGoesOnAfterThePermissionIsGranted() throws Exception {
        Store.Account a = signIn("13800000713", "pass713");
        AccountSettingActivity settings = AccountSettingTest.openSettings(startApp(), a.nickName);
        // The camera path calls the media store by its authority; RealNameTest.MediaScan answers
        // those calls, and it must be registered before the click.
        Robolectric.setupContentProvider(RealNameTest.MediaScan.class, MediaStore.AUTHORITY);
        AccountSettingTest.settingRow(settings, 0).performClick();
        waitUntil("the picture dialog", () -> settings.getSupportFragmentManager().findFragmentByTag("pics") != null
                && settings.getSupportFragmentManager().findFragmentByTag("pics").getView() != null);
        ((LinearLayout) settings.getSupportFragmentManager().findFragmentByTag("pics").getView()
                .findViewById(R.id.ll_items)).getChildAt(0).performClick();

        // the permission screen asks the system; the user grants it, and it answers with its result code alone
        ShadowActivity.IntentForResult asking = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        // next returns the permission screen that the settings screen started for a result.
        PermissionsActivity permissions = next(settings, PermissionsActivity.class);
        Shadows.shadowOf(MyApplication.getInstance()).grantPermissions("android.permission.CAMERA");
        // The system's answer is delivered by calling the callback directly; the grant above comes
        // first, so any later permission check also passes.
        permissions.onRequestPermissionsResult(0, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, Shadows.shadowOf(permissions).getResultCode());
        assertNull(Shadows.shadowOf(permissions).getResultIntent());
        // Delivered with a null Intent, as the permission screen answered, under the request it
        // was started with.
        Shadows.shadowOf(settings).receiveResult(asking.intent, PermissionsActivity.PERMISSIONS_GRANTED, null);

        // the camera opens; it writes the photo to EXTRA_OUTPUT and answers without an Intent; the crop screen has it
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo goes to the path in EXTRA_OUTPUT; the camera answers with a null Intent, so
        // the app must read the photo from that file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // Pops the camera's entry from the plain started list, so the next entry there is the crop
        // screen.
        Shadows.shadowOf(settings).getNextStartedActivity();
        Shadows.shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The crop start is found in the plain list, and only its class name is checked.
        Intent crop = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
    }
}
