/*
 * Follows a WeChat-zone order that an account with no verified real name tries to take from the
 * home tab's hall. The server refuses, a dialog leads to AuthenticationActivity, and the ID photo,
 * ID number and SMS code are sent until the Store.Account holds status "11". wechatOrder publishes
 * the order from another account. refusedWithoutRealName gives the taker a pay password and
 * balance and follows the refusal dialog. takePhoto supplies the ID picture through the camera
 * request. MediaScan answers the media store calls that the camera path makes.
 */
package io.dcloud.H57C07C86.usercentre;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.order.OrderDetails;
import io.dcloud.H57C07C86.activity.share.AuthenticationActivity;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.OrderListBean;
import io.dcloud.H57C07C86.fragment.FirstTabManagerFragment;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.view.OrderDetailDialog;
import io.dcloud.H57C07C86.view.RechargeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import server.Order;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RealNameTest extends UserCentreBase {
    /**
     * The number the server verifies; the first number typed in the test differs only in its last
     * character and is refused on the phone.
     */
    static final String ID = "11010519491231002X";

    /**
     * The media store's file scan, which the system runs on a camera request's file:// output address (the app
     * targets SDK 25); Robolectric has no media store. It answers the file's own address.
     */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Whatever the method, the answer is the file Uri of the path passed as arg, under
            // EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets the provider load.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The data operations return null or 0, so any query or change finds nothing.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** An order of a WeChat zone (王者荣耀/安卓微信), published by another account through LevelOrderAdd. */
    static Order wechatOrder(String title) throws Exception {
        // Published by account(500), not by the signed-in taker, so the order is one that the
        // taker can find in the hall and take.
        return publish(account(500), "1073500", title, 30, "PUBLIC");
    }

    /** Opens the order from the hall of the home tab and takes it with the pay password. */
    private static OrderDetails takeFromHall(MainActivity main, Order order) {
        // homeFragment is filled in after the tab starts, so it and its view are awaited before
        // the list is read.
        FirstTabManagerFragment home = (FirstTabManagerFragment) main.getSupportFragmentManager().findFragmentByTag("tab_home");
        waitUntil("the home tab", () -> home.homeFragment != null && home.homeFragment.getView() != null);
        RecyclerView list = (RecyclerView) home.homeFragment.getView().findViewById(R.id.recycleview);
        // A one-slot array, because the lambda below cannot assign a local variable.
        final int[] position = {-1};
        // Each poll scans the adapter's data for the serial number. The list position is the data
        // index plus the header count; for example, index 2 with one header is row 3. A later
        // match overwrites an earlier one.
        waitUntil("the order in the hall", () -> {
            List<?> rows = ((MySimpleStateRvAdapter<?>) list.getAdapter()).getLists();
            for (int i = 0; i < rows.size(); i++) {
                if (((OrderListBean.LevelOrderListBean) rows.get(i)).getSerialNo().equals(order.serialNo)) {
                    position[0] = i + ((MySimpleStateRvAdapter<?>) list.getAdapter()).getHeaderSize();
                }
            }
            return position[0] >= 0;
        });
        row(list, position[0]).findViewById(R.id.rl).performClick();
        OrderDetails details = next(main, OrderDetails.class);
        // The take button, then pay with PAY, completes the take request.
        click(details.findViewById(R.id.tv_take_order));
        pay(details, PAY);
        return details;
    }

    /**
     * A signed-in account with a pay password and money takes a WeChat-zone order from the hall; refused for want
     * of a real name, it follows the dialog to the authentication. Returns the order's page.
     */
    private static OrderDetails refusedWithoutRealName(Store.Account a, Order order) {
        // A pay password and a balance of 100 are set on the server first, so the only reason left
        // to refuse the take is the missing real name.
        a.payPass = payPass(a);
        server.store.changeBalance(a, Store.CHANGE_RECHARGE, 100, "", "");
        OrderDetails details = takeFromHall(startApp(), order);
        // The refusal reuses RechargeDialog; the test waits until its button reads 实名认证 and then
        // follows it.
        waitUntil("the real-name dialog", () -> "实名认证".equals(text(dialog(details, RechargeDialog.class).getView(), R.id.tv_recharge)));
        click(dialog(details, RechargeDialog.class).getView().findViewById(R.id.tv_recharge));
        return details;
    }

    /** The ID card photo, from the camera. */
    private static void takePhoto(AuthenticationActivity auth) throws Exception {
        // The permission and the media store provider are set up before the click, so no
        // permission screen comes between the click and the camera request.
        Shadows.shadowOf(MyApplication.getInstance()).grantPermissions("android.permission.CAMERA");
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        click(auth.findViewById(R.id.iv_img));
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(auth).getNextStartedActivityForResult();
        // Pops the camera's entry from the plain started list as well, so later lookups are not
        // handed it again.
        Shadows.shadowOf(auth).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The answer carries an empty Intent; the photo is already in the EXTRA_OUTPUT file.
        Shadows.shadowOf(auth).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void aWechatOrderAsksForTheRealNameWhichIsVerifiedWithThePhotoAndTheCode() throws Exception {
        Order order = wechatOrder("代练 黄金1 0星-黄金3 0星 微信区");
        Store.Account a = signIn("13800001111", "pass1111");
        OrderDetails details = refusedWithoutRealName(a, order);
        AuthenticationActivity auth = next(details, AuthenticationActivity.class);
        Button confirm = (Button) auth.findViewById(R.id.btn_confirm);
        ((EditText) auth.findViewById(R.id.et_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_identity)).setText("110105194912310021");
        // With name and number filled in, the confirm button stays disabled until the photo is
        // there.
        assertFalse(confirm.isEnabled());
        takePhoto(auth);
        assertTrue(confirm.isEnabled());

        // a wrong ID number is refused on the phone; the right one is checked, then the code goes to the bound mobile
        int checks = server.calls("/share/Certification");
        click(confirm);
        assertEquals("身份证信息错误，请重新输入", toast());
        assertEquals(checks, server.calls("/share/Certification"));
        ((EditText) auth.findViewById(R.id.et_identity)).setText(ID);
        click(confirm);
        View code = dialog(auth, OrderDetailDialog.class).getView();
        // The bound mobile 13800001111 is shown with its middle four digits masked as 138****1111.
        assertEquals("验证码已发送至绑定手机138****1111，请输入验证码提交实名认证审核",
                text(code, R.id.tv_content3));

        // a wrong code is refused after the upload; the right one verifies the real name
        ((EditText) code.findViewById(R.id.et_ems)).setText("0000".equals(server.store.smsCodes.get(a.bindMobile)) ? "1111" : "0000");
        click(code.findViewById(R.id.tv_paste3));
        waitUntil("the refusal", () -> "验证码错误或已失效".equals(toast()));
        // After the wrong code the status is still empty; the right code then sets status "11",
        // and the button reads 审核中.
        assertEquals("", a.realNameStatus);
        ((EditText) code.findViewById(R.id.et_ems)).setText(server.store.smsCodes.get(a.bindMobile));
        click(code.findViewById(R.id.tv_paste3));
        waitUntil("the verification", () -> "提交审核成功".equals(toast()));
        assertEquals("审核中", confirm.getText().toString());
        assertEquals("11", a.realNameStatus);
        assertEquals("张三", a.realName);
        assertEquals(ID, a.idCard);
        // The ID photo is stored under HOST's /IDCard/ path and can be downloaded with some
        // content.
        assertTrue(a.idCardImage, a.idCardImage.startsWith(Constants.HOST + "/IDCard/"));
        try (InputStream in = new URL(a.idCardImage).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // now the order can be taken
        click(details.findViewById(R.id.tv_take_order));
        pay(details, PAY);
        // The same button and pay now succeed, and the server records this account as the order's
        // taker.
        waitUntil("the order taken", () -> order.acceptUserId == a.userId);
    }

    @Test
    public void anIdNumberVerifiedOnAnotherAccountIsRefused() throws Exception {
        Order order = wechatOrder("代练 黄金1 0星-黄金3 0星 微信区二");
        // A second account already holds this ID number with status "11", so the same number on a
        // new account meets that record.
        Store.Account other = server.store.register("13800001114", "abc123", "", "", "", "");
        other.idCard = ID;
        other.realNameStatus = "11";
        Store.Account a = signIn("13800001113", "pass1113");
        AuthenticationActivity auth = next(refusedWithoutRealName(a, order), AuthenticationActivity.class);
        ((EditText) auth.findViewById(R.id.et_name)).setText("李四");
        ((EditText) auth.findViewById(R.id.et_identity)).setText(ID);
        takePhoto(auth);
        // The sendsms count is unchanged, so the server refuses the number before any code is
        // sent, and the status stays empty.
        int sms = server.calls("sendsms");
        click(auth.findViewById(R.id.btn_confirm));
        waitUntil("the refusal", () -> "该身份证已被其它账号认证".equals(toast()));
        assertEquals(sms, server.calls("sendsms"));
        assertEquals("", a.realNameStatus);
    }
}
