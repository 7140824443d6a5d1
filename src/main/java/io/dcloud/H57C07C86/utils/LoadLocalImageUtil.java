package io.dcloud.H57C07C86.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a picture file of the phone (a plain path) or an address (http://, https://, file://...)
 * in an ImageView, through the app's ImageLoader.
 */
public class LoadLocalImageUtil {
    private static LoadLocalImageUtil instance;
    /**
     * RGB_565 has no alpha and takes 2 bytes per pixel. Honouring EXIF shows camera photos
     * upright.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private LoadLocalImageUtil() {
    }

    /**
     * Synchronized so that two threads can't create two instances.
     */
    public static synchronized LoadLocalImageUtil getInstance() {
        if (instance == null) {
            instance = new LoadLocalImageUtil();
        }
        return instance;
    }

    /**
     * A path without a scheme is read as a local file; an empty path clears the view.
     */
    public void displayFromSDCard(String uri, ImageView imageView) {
        if (TextUtils.isEmpty(uri)) {
            // Cleared so a reused view doesn't keep showing the previous picture.
            imageView.setImageDrawable(null);
            return;
        }
        String imageUri = uri.contains("://") ? uri : "file://" + uri;
        ImageLoader.getInstance().displayImage(imageUri, imageView, options);
    }
}
