/*
 * Serves a contact screen whose single click handler routes taps. The back row leaves, the service
 * row opens a customer service chat through Util.toKeFu, and the phone row shows a RechargeDialog
 * asking whether to call the service number. Confirming that dialog reaches
 * rechargeOnclickListener, which places the call when CALL_PHONE is granted and otherwise starts
 * PermissionsActivity with REQUEST_CODE. Two helpers also build intents: call opens the dialer
 * with a number filled in, and openApp launches installed launcher activities whose package name
 * contains a keyword.
 */
package io.dcloud.H57C07C86.activity.user.help;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.PermissionsActivity;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.PermissionsChecker;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.RechargeDialog;

import java.util.Collections;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 联系我们
 */
@ContentView(R.layout.activity_contact_us)
public class ContactUsActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView title;
    private PermissionsChecker mPermissionsChecker;
    private static final int REQUEST_CODE = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(R.string.contact_us_title);
        mPermissionsChecker = new PermissionsChecker(ContactUsActivity.this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * xUtils binds every listed view id to this method. Each id is tested in its own if, and a
     * view has one id, so at most one branch runs per tap.
     */
    @Event({R.id.ll_left, R.id.rl_kefu, R.id.rl_advice, R.id.rl_xuanchuan,R.id.rl_phone, R.id.rl_email})
    private void ContactUsOnclick(View view) {
        if (view.getId() == R.id.ll_left) {
            onBackPressed();
        }
        if (view.getId() == R.id.rl_kefu) {
            // The text handed to the chat carries the current version name from
            // Util.getVersionName, and the group id constant picks where the chat goes.
            Util.toKeFu(this, "当前版本：" + Util.getVersionName(this) + "安卓原生示例应用联系我们", Constants.QYGroupId2);
        }
        if (view.getId() == R.id.rl_phone) {
            // The prompt embeds the service_phone string resource, the same number the confirm
            // callback dials. Choosing confirm calls Recharge on rechargeOnclickListener.
            RechargeDialog.create("是否呼叫客服电话："+getString(R.string.service_phone)+"(工作时间：9:00-24:00)", 1016)
                    .setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), "");

        }
        if (view.getId() == R.id.rl_email) {
        }
    }


    /**
     * ACTION_DIAL only fills the number into the dialer, so unlike ACTION_CALL it needs no
     * CALL_PHONE permission.
     */
    private void call(String phone) {
        //  意图：想干什么事
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));
        //  开启一个新的activity  开启一个新的任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openApp(String keyword) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        System.out.println("testrrr");
        PackageManager mPackageManager = getPackageManager();
        System.out.println("tesr");

        List<ResolveInfo> mAllApps = mPackageManager.queryIntentActivities(mainIntent, 0);
        // Sorting by display name fixes the order in which matching apps are started.
        Collections.sort(mAllApps, new ResolveInfo.DisplayNameComparator(mPackageManager));
        for (ResolveInfo res : mAllApps) {
            //当前应用的包名
            String pkg = res.activityInfo.packageName;
            //当前应用的主类名
            String cls = res.activityInfo.name;
            LogUtil.d(TAG + pkg);

            // A substring test, so every launcher activity whose package contains the keyword is
            // started, one after another.
            if (pkg.contains(keyword))
            {
                ComponentName componet = new ComponentName(pkg, cls);

                Intent i = new Intent();
                i.setComponent(componet);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }

    }
    private RechargeDialog.RechargeOnclickListener rechargeOnclickListener = new RechargeDialog.RechargeOnclickListener() {
        @Override
        public void Recharge(String paypass) {
            // The paypass argument is not read. ACTION_CALL dials at once and needs CALL_PHONE, so
            // without it only the permission screen opens and the call is not placed in this tap.
            if (ActivityCompat.checkSelfPermission(ContactUsActivity.this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                PermissionsActivity.startActivityForResult(ContactUsActivity.this, REQUEST_CODE, Manifest.permission.CALL_PHONE);
            } else {
                startActivity(new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + getString(R.string.service_phone))));
            }
        }
    };

}
