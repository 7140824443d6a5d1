/*
 * Drives the account settings screen of a signed-in account under Robolectric and checks each
 * change against the test server's Store.Account record. openSettings reaches the screen from the
 * 我的 tab. settingRow and settingText find a row's clickable item and its shown value by list
 * position. The tests use position 0 for 头像, 2 昵称, 3 权限等级, 4 联系手机, 5 联系QQ and 6 个性签名, and expect
 * position 1 to show the login id. One test follows the avatar from the album pick through the
 * crop screen to the upload; the other edits the text fields, meets one server refusal and one
 * on-phone refusal, and then starts the app again to read back what the server kept.
 */
package io.dcloud.H57C07C86.usercentre;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.account.AccountSettingActivity;
import io.dcloud.H57C07C86.activity.user.account.AutographActivity;
import io.dcloud.H57C07C86.activity.user.account.CropImageActivity;
import io.dcloud.H57C07C86.activity.user.account.PowerLevelActivity;
import io.dcloud.H57C07C86.activity.user.account.SetAttributeActivity;
import io.dcloud.H57C07C86.fragment.UserFragment;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.SPHelper;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountSettingTest extends UserCentreBase {

    /** The user tab's 账号设置 row (list index 3, after the header) opens the settings. */
    static AccountSettingActivity openSettings(MainActivity main, String nickName) {
        UserFragment user = userTab(main, nickName);
        // Position 4 is used because the list's position 0 is its header; the click goes to the
        // row's item_user view, which holds the click listener.
        row((RecyclerView) user.getView().findViewById(R.id.user_recycleview), 4).findViewById(R.id.item_user).performClick();
        return next(main, AccountSettingActivity.class);
    }

    /**
     * Returns the row's clickable item view, not the row itself; clicking it opens that field's
     * editor, picker or page.
     */
    static View settingRow(AccountSettingActivity settings, int position) {
        return row((RecyclerView) settings.findViewById(R.id.recycleview), position).findViewById(R.id.item);
    }

    /**
     * The value shown at the row's end, which the tests compare with the Store.Account field after
     * each save and after a new start.
     */
    private static String settingText(AccountSettingActivity settings, int position) {
        return text(row((RecyclerView) settings.findViewById(R.id.recycleview), position), R.id.tv_end_black);
    }

    @Test
    public void avatarIsUploadedAndKept() throws Exception {
        // signIn returns the server's own Store.Account, so its fields change as the app's
        // requests are handled and can be awaited directly.
        Store.Account a = signIn("13800000711", "pass711");
        AccountSettingActivity settings = openSettings(startApp(), a.nickName);
        // Granted before the click so the album choice leads straight to the ACTION_GET_CONTENT
        // request asserted below, with no permission request in between.
        Shadows.shadowOf(MyApplication.getInstance()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");

        // 头像 -> 从相册选择 -> the album hands back a picture
        settingRow(settings, 0).performClick();
        // The dialog is added by tag "pics" and its view comes later, so both must exist before
        // ll_items can be looked up.
        waitUntil("the picture dialog", () -> settings.getSupportFragmentManager().findFragmentByTag("pics") != null
                && settings.getSupportFragmentManager().findFragmentByTag("pics").getView() != null);
        LinearLayout items = (LinearLayout) settings.getSupportFragmentManager().findFragmentByTag("pics")
                .getView().findViewById(R.id.ll_items);
        // Child 1 of ll_items is the album entry; AvatarPermissionTest uses child 0 for the
        // camera.
        items.getChildAt(1).performClick();
        ShadowActivity.IntentForResult album = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        File picture = File.createTempFile("avatar", ".jpg");
        // A 400 by 200 solid red picture: it is not square, so the square check on the saved crop
        // shows that the crop really cut it.
        Bitmap red = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The album start is also kept in the plain list of started activities; popping it leaves
        // the crop screen's start as the next entry in both lists.
        Shadows.shadowOf(settings).getNextStartedActivity();
        // Routed by album.intent to the settings' onActivityResult, with the picture's file Uri as
        // the data.
        Shadows.shadowOf(settings).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the crop screen shows the picture in its frame, with its save button on screen
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Kept so the crop screen's answer can be delivered under the same request at the end.
        ShadowActivity.IntentForResult cropping = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        CropImageActivity crop = next(settings, CropImageActivity.class);
        View cropView = crop.findViewById(R.id.crop_img);
        // The crop view is drawn into a bitmap of its laid-out size and its centre pixel sampled;
        // pure red is 255, 0, 0, and the bounds leave room for the JPEG's colour drift, while a
        // blank or empty view fails.
        Bitmap shown = Bitmap.createBitmap(cropView.getWidth(), cropView.getHeight(), Bitmap.Config.ARGB_8888);
        cropView.draw(new Canvas(shown));
        int middle = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.green(middle) < 50 && Color.blue(middle) < 50);
        Button save = (Button) crop.findViewById(R.id.btn_save);
        assertEquals("保存", save.getText().toString());
        // The save button must have a height and end within its parent, so it is laid out on
        // screen and not pushed below it.
        assertTrue(save.getHeight() > 0 && save.getBottom() <= ((View) save.getParent()).getHeight());

        // 保存: the square crop is saved and handed back (result code 1001, its path in the extra)
        click(save);
        // The crop screen answers with 1001, not RESULT_OK, and the settings screen is handed that
        // same code.
        assertEquals(1001, Shadows.shadowOf(crop).getResultCode());
        Intent cropped = Shadows.shadowOf(crop).getResultIntent();
        Bitmap saved = BitmapFactory.decodeFile(cropped.getStringExtra(Constants.IMAGE_PATH));
        // Width equals height: from the 400 by 200 input, only a real square crop passes.
        assertTrue(saved.getWidth() > 0 && saved.getWidth() == saved.getHeight());
        Shadows.shadowOf(settings).receiveResult(cropping.intent, 1001, cropped);

        // GetSTS, the upload of the crop to the server's storage, then UserInfoUpdate with its address
        waitUntil("the new avatar", () -> !a.iconUrl.isEmpty());
        // The avatar address is under HOST's /Progress/ path and ends in .jpg.
        assertTrue(a.iconUrl, a.iconUrl.startsWith(Constants.HOST + "/Progress/") && a.iconUrl.endsWith(".jpg"));
        try (InputStream in = new URL(a.iconUrl).openStream()) {
            // The downloaded bytes must equal the crop file byte for byte, so the upload carried
            // the crop unchanged.
            assertArrayEquals(Files.readAllBytes(new File(cropped.getStringExtra(Constants.IMAGE_PATH)).toPath()), in.readAllBytes());
        }

        // a new start shows it again
        openSettings(startApp(), a.nickName);
        // Read through the first settings screen's context; the saved user info is per app, so it
        // shows what the new start stored.
        assertEquals(a.iconUrl, SPHelper.getUserInfoList(settings).getIconUrl());
    }

    @Test
    public void profileFieldsAreSavedAndShownAgain() {
        Store.Account a = signIn("13800000712", "pass712");
        MainActivity main = startApp();
        AccountSettingActivity settings = openSettings(main, a.nickName);

        // 昵称: the edit screen starts with the current value
        settingRow(settings, 2).performClick();
        // Text fields are edited in SetAttributeActivity, whose et_content is filled with the
        // row's current value.
        SetAttributeActivity nick = next(settings, SetAttributeActivity.class);
        assertEquals(a.nickName, ((EditText) nick.findViewById(R.id.et_content)).getText().toString());
        ((EditText) nick.findViewById(R.id.et_content)).setText("小七");
        click(nick.findViewById(R.id.tv_confirm));
        // The edit screen finishes itself only after the server's answer, so waiting for
        // isFinishing waits for the save.
        waitUntil("the nickname saved", () -> nick.isFinishing());
        assertEquals("设置成功", toast());
        assertEquals("小七", a.nickName);
        assertEquals("小七", settingText(settings, 2));

        // 联系QQ: refused by the server with its reason, then saved
        settingRow(settings, 5).performClick();
        SetAttributeActivity qq = next(settings, SetAttributeActivity.class);
        ((EditText) qq.findViewById(R.id.et_content)).setText("12ab");
        click(qq.findViewById(R.id.tv_confirm));
        // The refusal text comes from the server; the account's qq stays empty and the screen
        // stays open for another try.
        waitUntil("the refusal", () -> "QQ号码格式不正确".equals(toast()));
        assertEquals("", a.qq);
        ((EditText) qq.findViewById(R.id.et_content)).setText("123456");
        click(qq.findViewById(R.id.tv_confirm));
        waitUntil("the QQ saved", () -> qq.isFinishing());
        assertEquals("123456", a.qq);
        assertEquals("123456", settingText(settings, 5));

        // 联系手机
        settingRow(settings, 4).performClick();
        SetAttributeActivity mobile = next(settings, SetAttributeActivity.class);
        ((EditText) mobile.findViewById(R.id.et_content)).setText("13912345678");
        click(mobile.findViewById(R.id.tv_confirm));
        waitUntil("the mobile saved", () -> mobile.isFinishing());
        assertEquals("13912345678", a.contactMobile);

        // 个性签名: the field starts with the row's text; an empty one is not sent
        settingRow(settings, 6).performClick();
        AutographActivity sign = next(settings, AutographActivity.class);
        // The field is filled with the row's text, and 未设置 is what the row shows while the
        // signature is empty.
        assertEquals("未设置", ((EditText) sign.findViewById(R.id.et_autograph)).getText().toString());
        ((EditText) sign.findViewById(R.id.et_autograph)).setText(" ");
        // The update count before and after the click shows that the blank signature is refused on
        // the phone, with no UserInfoUpdate request.
        int updates = server.calls("UserInfoUpdate");
        click(sign.findViewById(R.id.tv_confirm));
        assertEquals("请输出个性签名", toast());
        assertEquals(updates, server.calls("UserInfoUpdate"));
        ((EditText) sign.findViewById(R.id.et_autograph)).setText("只接王者");
        click(sign.findViewById(R.id.tv_confirm));
        waitUntil("the signature saved", () -> sign.isFinishing());
        assertEquals("只接王者", a.mySign);
        assertEquals("只接王者", settingText(settings, 6));

        // 权限等级
        settingRow(settings, 3).performClick();
        PowerLevelActivity level = next(settings, PowerLevelActivity.class);
        // Only the level page's title is checked; the level value itself is read from row 3 after
        // the new start.
        assertEquals("权限等级", text(level.getWindow().getDecorView(), R.id.tv_title));

        // after a new start the settings show what the server kept
        AccountSettingActivity again = openSettings(startApp(), "小七");
        // The new start waits for the new nickname 小七. Rows 1 to 6 must show the login id, the
        // level name 初级代练 and the four values saved above.
        assertEquals(Arrays.asList(a.loginId, "小七", "初级代练", "13912345678", "123456", "只接王者"),
                Arrays.asList(settingText(again, 1), settingText(again, 2), settingText(again, 3),
                        settingText(again, 4), settingText(again, 5), settingText(again, 6)));
    }
}
