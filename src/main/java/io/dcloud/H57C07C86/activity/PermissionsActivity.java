/*
 * Intermediate screen with no layout that requests runtime permissions and reports the outcome
 * through its result code. Callers open it only through the static startActivityForResult, which
 * stores the permission list in an extra that onCreate insists on. onResume either finishes at
 * once when nothing is missing or shows the system dialog a single time.
 * onRequestPermissionsResult then finishes with granted or denied.
 */
package io.dcloud.H57C07C86.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import io.dcloud.H57C07C86.utils.PermissionsChecker;

/**
 * 申请运行时权限的中转界面。调用方用 startActivityForResult(activity, requestCode, 权限...) 打开，
 * 结果码 PERMISSIONS_GRANTED(0) 表示全部授予，PERMISSIONS_DENIED(1) 表示被拒绝（包括按返回键）。
 */
public class PermissionsActivity extends AppCompatActivity {

    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    private static final int PERMISSION_REQUEST_CODE = 0; // 系统权限请求码
    /**
     * Private extra key; only startActivityForResult below writes it, which is why onCreate
     * rejects intents without it.
     */
    private static final String EXTRA_PERMISSIONS = "io.dcloud.H57C07C86.permission.extra_permission";

    private PermissionsChecker mChecker;
    /**
     * Set true once in onCreate and cleared just before requesting, because onResume runs again
     * when the system dialog closes and would otherwise request again in a loop.
     */
    private boolean isRequireCheck; // 是否需要检测，系统权限对话框返回时不再重复申请

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        // The requestCode is the caller's own; it is separate from PERMISSION_REQUEST_CODE, which
        // is used only between this screen and the system.
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            // Fails fast when opened some other way, since there would be no permission list to
            // request.
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        mChecker = new PermissionsChecker(this);
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            // When nothing is missing, no dialog is shown and the screen finishes at once with
            // PERMISSIONS_GRANTED.
            if (mChecker.lacksPermissions(permissions)) {
                isRequireCheck = false;
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                allPermissionsGranted();
            }
        }
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A foreign request code also counts as denied, so every result callback finishes this
        // screen.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            setResult(PERMISSIONS_DENIED);
            finish();
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty array, which Android gives when the request was interrupted, counts as denied.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            // One denial is enough: for example, {GRANTED, DENIED} returns false.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED 与“已授权”同为 0，所以返回键要明确给出拒绝
        setResult(PERMISSIONS_DENIED);
        finish();
    }
}
