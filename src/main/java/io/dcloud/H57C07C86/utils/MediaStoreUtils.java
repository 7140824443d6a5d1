package io.dcloud.H57C07C86.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the picture chosen in the album (the result Intent of ACTION_GET_CONTENT / ACTION_PICK)
 * into a file path that can be read and uploaded.
 */
public class MediaStoreUtils {

    /**
     * The chosen picture's file path: a file:// address gives its path, a content:// one the
     * media store's file if it is readable, otherwise a copy made in the app's cache folder.
     * Null when nothing was chosen or it can't be read.
     */
    public static String getCapturePathFromCamera(Context context, Intent data) {
        // A cancelled pick gives a null Intent or one with no data.
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String path = queryDataColumn(context, uri);
            // The media store path is used only when it exists and this app can read it. Otherwise
            // the bytes are copied through the resolver.
            if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                return path;
            }
            return copyToCache(context, uri);
        }
        // Any other scheme returns the raw path without checking it.
        return uri.getPath();
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            // Providers that don't know the DATA column throw here or return -1 as the index. Both
            // cases end in null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // the provider has no such column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The time-stamped name keeps repeated picks from overwriting each other. The name always
        // ends in ".jpg", whatever the picked content is.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // The partly written copy is removed so no truncated file is left behind.
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
