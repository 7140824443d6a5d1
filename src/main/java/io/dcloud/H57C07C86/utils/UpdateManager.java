/*
 * Drives an in-app update in two steps, and the caller joins them through its Handler.
 * showDownloadDialog stores the update details and asks the user; a tap on update posts
 * MSG_REQUEST_PERMISSION so the caller can call upDialog. upDialog shows a horizontal progress
 * dialog and starts an xUtils download into the file chosen by getApkFile, moving the bar from the
 * progress callback. On success install opens the package installer. On failure or cancel, a
 * skippable update posts MSG_SKIP_UPDATE, while a forced one prompts again. The fields set in
 * showDownloadDialog are read by every later step, so it must run first.
 */
package io.dcloud.H57C07C86.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 版本更新：先弹更新提示；用户选更新时给调用方的 Handler 发 1001（调用方检查存储权限后调用 upDialog），
 * upDialog 显示进度并下载安装包，下载完成后打开系统安装界面。
 * 非强制更新时用户选“以后再说”（或下载失败、取消下载）发 1000，调用方继续启动流程。
 */
public class UpdateManager {

    /** 请求检查权限后开始下载 */
    public static final int MSG_REQUEST_PERMISSION = 1001;
    /** 不更新，继续启动 */
    public static final int MSG_SKIP_UPDATE = 1000;

    /**
     * Builds the dialogs and, for a forced update, is finished after the installer is opened.
     */
    private final Activity mActivity;
    /**
     * Receives MSG_REQUEST_PERMISSION and MSG_SKIP_UPDATE; the caller decides what each message
     * starts.
     */
    private final Handler mHandler;
    private String mTitle;
    private String mUrl;
    private String mNote;
    private boolean mCanSkip; // 非强制更新，可以跳过
    /**
     * Null until upDialog runs, which is why the progress callback checks it before use.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Kept so that cancelling the progress dialog can stop the running request.
     */
    private Callback.Cancelable mDownloadTask;

    public UpdateManager(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    /**
     * 显示更新提示
     *
     * @param title   标题
     * @param url     安装包地址
     * @param note    更新说明
     * @param canSkip true 为非强制更新（显示“以后再说”），false 为强制更新
     */
    public void showDownloadDialog(String title, String url, String note, boolean canSkip) {
        // Stored before the finishing check, so a later upDialog or a failed forced download still
        // has the URL, note and mode even when no dialog was shown.
        mTitle = title;
        mUrl = url;
        mNote = note;
        mCanSkip = canSkip;
        if (mActivity.isFinishing()) {
            return;
        }
        // Back cannot dismiss the prompt, so the user must pick a button; the negative button is
        // added only when canSkip is true, so a forced update offers no way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(TextUtils.isEmpty(title) ? "发现新版本" : title)
                .setMessage(note)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only asks; the download starts when the caller answers by calling
                        // upDialog.
                        mHandler.sendEmptyMessage(MSG_REQUEST_PERMISSION);
                    }
                });
        if (canSkip) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mHandler.sendEmptyMessage(MSG_SKIP_UPDATE);
                }
            });
        }
        builder.show();
    }

    /**
     * 显示下载进度并开始下载
     */
    public void upDialog() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setTitle("正在下载");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // For a forced update back cannot close the progress dialog and no cancel listener is set,
        // so the download ends only in success or error.
        mProgressDialog.setCancelable(mCanSkip);
        if (mCanSkip) {
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mDownloadTask != null) {
                        // Cancelling the request leads to onCancelled, which only dismisses the
                        // dialog, so MSG_SKIP_UPDATE is sent here instead.
                        mDownloadTask.cancel();
                    }
                    mHandler.sendEmptyMessage(MSG_SKIP_UPDATE);
                }
            });
        }
        mProgressDialog.show();
        download();
    }

    private File getApkFile() {
        // 放在 res/xml/frame_update_paths.xml 声明的目录下（external-path 即外部存储根目录），FileProvider 才能交给安装界面
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            // If the Downloads folder cannot be created, the app's private files directory is used
            // instead.
            dir = mActivity.getFilesDir();
        }
        // The name is the last path segment of the URL, so a path ending in /files/game.apk gives
        // game.apk, and a query string is not part of it; a name not ending in .apk falls back to
        // the package name plus .apk.
        String name = Uri.parse(mUrl).getLastPathSegment();
        if (TextUtils.isEmpty(name) || !name.endsWith(".apk")) {
            name = mActivity.getPackageName() + ".apk";
        }
        return new File(dir, name);
    }

    private void download() {
        File apk = getApkFile();
        // An old file with the same name is removed so the download starts from zero; with
        // autoRename and autoResume off, the library writes to exactly this path and does not
        // continue a partial file.
        if (apk.exists()) {
            apk.delete();
        }
        RequestParams params = new RequestParams(mUrl);
        params.setSaveFilePath(apk.getAbsolutePath());
        params.setAutoRename(false);
        params.setAutoResume(false);
        mDownloadTask = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (total > 0 && mProgressDialog != null) {
                    // The arithmetic is done in long before the cast, so large sizes do not
                    // overflow: 3,000,000 of 12,000,000 bytes gives 25. A total of 0 or less
                    // leaves the bar as it is.
                    mProgressDialog.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(File result) {
                dismissProgress();
                install(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("下载安装包失败：" + ex);
                dismissProgress();
                ToastUtils.showShort("下载失败，请稍后再试");
                // A skippable update lets the caller continue; a forced one shows the prompt again
                // with the stored details, so the user can only retry.
                if (mCanSkip) {
                    mHandler.sendEmptyMessage(MSG_SKIP_UPDATE);
                } else {
                    // 强制更新不能跳过，重新提示
                    showDownloadDialog(mTitle, mUrl, mNote, false);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 打开系统安装界面。强制更新时关闭当前界面，否则继续启动流程。
     */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24 a file URI cannot be handed to another app, so a content URI from the
        // FileProvider with authority packageName plus ".fileprovider" is used and read access is
        // granted; older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("无法打开安装界面：" + e);
            ToastUtils.showShort("无法安装更新");
        }
        // Runs whether or not the installer opened: a skippable update continues the caller's
        // flow, and a forced one closes the activity.
        if (mCanSkip) {
            mHandler.sendEmptyMessage(MSG_SKIP_UPDATE);
        } else {
            mActivity.finish();
        }
    }
}
