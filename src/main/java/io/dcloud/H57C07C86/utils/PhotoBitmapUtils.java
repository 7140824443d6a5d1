package io.dcloud.H57C07C86.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photos taken with the camera: where they are written, and the upright, smaller copy that is
 * uploaded.
 */
public class PhotoBitmapUtils {
    /**
     * Longest side of the copy made for upload, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0–100 scale.
     */
    private static final int JPEG_QUALITY = 80;

    /**
     * A new, unused .jpg path in the app's picture folder (made if missing), named by the time,
     * e.g. .../Pictures/IMG_20240508_101500123.jpg. The file itself is not created.
     */
    public static String getPhotoFileName(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files folder is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Millisecond resolution. The fixed locale keeps the digits ASCII.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA).format(new Date());
        File file = new File(dir, name + ".jpg");
        // If the name is taken, "_1", "_2", … are tried until a free one is found.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + ".jpg");
        }
        return file.getAbsolutePath();
    }

    /**
     * Reads the photo at originpath, turns it upright from its EXIF orientation, shrinks it to at
     * most MAX_SIDE pixels on its longest side and saves it as a new JPEG. Returns the new path,
     * or originpath when the photo can't be read or written.
     */
    public static String amendRotatePhoto(String originpath, Context context) {
        // Orientation is read from the file before decoding, because the decoded Bitmap carries no
        // EXIF data.
        int degree = readPictureDegree(originpath);
        Bitmap bitmap = decodeScaled(originpath);
        if (bitmap == null) {
            return originpath;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Never enlarges. Example: a 4000×3000 photo decodes at sample 2 to 2000×1500; scale
        // 1280/2000 = 0.64 then gives 1280×960.
        float scale = longest > MAX_SIDE ? (float) MAX_SIDE / longest : 1f;
        if (degree != 0 || scale < 1f) {
            Matrix matrix = new Matrix();
            // Scaling happens before rotating. A 90 or 270 turn swaps width and height, but the
            // longest side stays at MAX_SIDE.
            matrix.postScale(scale, scale);
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may return the source itself, and recycling it then would destroy the
            // result.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        String path = getPhotoFileName(context);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                return originpath;
            }
            out.flush();
            return path;
        } catch (IOException e) {
            return originpath;
        } finally {
            // The bitmap is recycled on every path past this point, so it must not be used after
            // return.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Degrees the photo must be turned to stand upright, from its EXIF data (0 when there is none).
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag counts as normal.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Any other value, the mirrored orientations included, gives 0.
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Decodes the file, sampled down by powers of two while its longest side is above MAX_SIDE.
     */
    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable file or a file that isn't an image leaves the size at 0 or -1.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Halves only while the result stays at or above MAX_SIDE: 4000 gives sample 2 (2000),
        // 2560 gives 2 (1280), 2000 gives 1. The Matrix scale in amendRotatePhoto does the rest.
        while (longest / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
