/*
 * Checks the in-app update path end to end against the test server. A file is uploaded with an
 * HTTP PUT, and a release pointing at it is put in the server's store. LoadingActivity is then
 * started, finds the release and shows its dialog. Pressing the positive button must give a view
 * intent for the package installer whose content URI resolves to a file with the uploaded name and
 * size, followed by the start of MainActivity. The release is cleared in finally so that later
 * tests on the same store see no update.
 */
package io.dcloud.H57C07C86;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.activity.LoadingActivity;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import server.Store;

import static org.junit.Assert.assertEquals;

public class UpdateTest extends AppTestBase {

    /** The server offers a new version: 立即更新 downloads its apk and hands it to the installer, then the app goes on. */
    @Test
    public void theDownloadedUpdateGoesToTheInstaller() throws Exception {
        byte[] apk = {'P', 'K', 3, 4, 9, 9};
        HttpURLConnection put = (HttpURLConnection) new URL(Constants.HOST + "/dltfile01/app/H57C07C86-1.1.apk").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(apk);
        }
        // Reading the response code makes the connection send the request and wait for the answer,
        // so the file is on the server before the app asks for it.
        put.getResponseCode();
        Store.Release release = new Store.Release();
        release.version = "1.1";
        release.title = "发现新版本";
        release.note = "修复了已知问题";
        release.url = Constants.HOST + "/app/H57C07C86-1.1.apk";
        // Setting a release on the shared store is what makes the server offer an update; it is
        // reset to null at the end.
        server.store.release = release;
        try {
            // Granted before LoadingActivity is built, so the permission is already held when the
            // dialog's button starts the download.
            Shadows.shadowOf(MyApplication.getInstance()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
            LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            // The dialog appears only after the app's check has reached the server, hence the
            // wait; both conditions rule out a dialog of another kind or one already dismissed.
            waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // The first activity started after the click must be the installer, and the next one
            // must be MainActivity, so these two waits keep their order.
            Intent install = waitForNext(loading);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // the installer is given the downloaded file through the app's FileProvider
            try (Cursor file = loading.getContentResolver().query(install.getData(), null, null, null, null)) {
                file.moveToFirst();
                assertEquals("H57C07C86-1.1.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                // Compared with the 6 uploaded bytes, so a truncated or padded download fails
                // here.
                assertEquals(apk.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
            }
            assertEquals(MainActivity.class.getName(), waitForNext(loading).getComponent().getClassName());
        } finally {
            server.store.release = null;
        }
    }
}
