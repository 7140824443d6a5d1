/*
 * Shows a toast built from the custom toast_layout, inflated and shown through the application
 * context so no Activity is needed. The four showShort and showLong overloads all funnel into
 * show, passing either text or a string resource id.
 */
package io.dcloud.H57C07C86.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;

/**
 * @description Toast工具
 */

public class ToastUtils {

    private ToastUtils() {

    }


    public static void show(int duration, String text, int resId) {
        View layout = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.toast_layout, null);
        TextView tv_toast = (TextView) layout.findViewById(R.id.tv_toast);
        // Non-empty text wins; the int overloads pass null text, so resId is used.
        if (TextUtils.isEmpty(text)) {
            tv_toast.setText(resId);
        } else {
            tv_toast.setText(text);
        }
        Toast toast = new Toast(MyApplication.getContext());
        // Anchored to the bottom and lifted 150 pixels.
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }

    public static void showShort(int resId) {
        show(Toast.LENGTH_SHORT, null, resId);
    }

    public static void showShort(String msg) {
        show(Toast.LENGTH_SHORT, msg, 0);
    }

    public static void showLong(int resId) {
        show(Toast.LENGTH_LONG, null, resId);
    }

    public static void showLong(String msg) {
        show(Toast.LENGTH_LONG, msg, 0);
    }
}
