package io.dcloud.H57C07C86.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        // widthPixels follows the current orientation, so the value changes when the screen turns.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
