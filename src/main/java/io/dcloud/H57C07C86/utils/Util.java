/*
 * Static helpers shared across the app, grouped by the section markers. The user getters read the
 * saved login and profile from SPHelper on every call and turn null strings into "", so callers
 * never get null from them. The loading helpers keep one plain and one cancelable LoadingDiaLog in
 * static fields, together with the FragmentManager that showed each one, so every show first
 * closes the previous dialog of its kind. The rest are stateless helpers: window and status bar
 * setup, size conversion, input checks and masking, and opening other apps through open, which
 * catches a missing target and shows a toast.
 */
package io.dcloud.H57C07C86.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.QiyuServiceActivity;
import io.dcloud.H57C07C86.activity.user.LoginActivity;
import io.dcloud.H57C07C86.entity.UserBean;
import io.dcloud.H57C07C86.entity.UserInfoListBean;
import io.dcloud.H57C07C86.view.LoadingDiaLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 共通工具：登录用户信息、加载框、界面与系统相关的小功能。
 */
public class Util {

    /**
     * 当前开着的界面，BaseActivity 创建时加入、销毁时移除
     */
    public static List<Activity> activities = new ArrayList<>();

    /**
     * The last plain loading dialog and the manager it was added to; dismissLoading clears both
     * together.
     */
    private static LoadingDiaLog loadingDialog;
    private static FragmentManager loadingManager;
    /**
     * The same pair for the cancelable dialog, kept apart so the two kinds can be shown and closed
     * independently.
     */
    private static LoadingDiaLog cancleDialog;
    private static FragmentManager cancleManager;

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Digits with an optional fraction part; there is no sign, exponent or leading dot, so "-1",
     * "1e3" and ".5" all fail.
     */
    private static final Pattern NUMBER = Pattern.compile("^\\d+(\\.\\d+)?$");

    // ---------------- 登录用户 ----------------

    /**
     * 登录接口返回并由 SPHelper.saveUserInfo 保存的用户
     */
    private static UserBean user() {
        // Read afresh on each call, so a change saved through SPHelper shows at once.
        return SPHelper.getUserInfo(MyApplication.getInstance());
    }

    /**
     * UserInfoList 接口返回并由 SPHelper.saveUserInfoList 保存的用户资料
     */
    private static UserInfoListBean userInfo() {
        return SPHelper.getUserInfoList(MyApplication.getInstance());
    }

    private static String text(String s) {
        // Maps null to "" so the getters below never return null.
        return s == null ? "" : s;
    }

    /**
     * 当前登录用户的 UserID，未登录时为 0
     */
    public static int getUserId() {
        return user().getUserID();
    }

    /**
     * 当前登录用户的 UID，未登录时为 ""
     */
    public static String getUid() {
        return text(user().getUID());
    }

    /**
     * 当前登录的 Token，用于请求签名，未登录时为 ""
     */
    public static String getUserToken() {
        return text(user().getToken());
    }

    /**
     * 绑定的手机号（用户资料），没有时为 ""
     */
    public static String getBindMobile() {
        return text(userInfo().getBindMobile());
    }

    /**
     * 是否设置了支付密码："0" 没有设置；资料未取到时为 ""
     */
    public static String getHavePayPass() {
        return text(userInfo().getHavePayPass());
    }

    /**
     * 登录账号（用户资料），没有时为 ""
     */
    public static String getLoginID() {
        return text(userInfo().getLoginID());
    }

    /**
     * 密保问题，没有设置时为 ""
     */
    public static String getQuestion() {
        return text(userInfo().getQuestion());
    }

    /**
     * 登录失效：清掉保存的登录信息，提示后打开登录页
     */
    public static void ToLogin(Activity activity) {
        if (activity == null) {
            return;
        }
        // The saved login is cleared before the login page opens, so the getters return their
        // empty values from then on; the calling activity is not finished here.
        SPHelper.clearSp(activity);
        ToastUtils.showShort(activity.getString(R.string.hint_login102));
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * 本地保存用户信息时的简单混淆：可打印 ASCII 字符在 ' '..'~' 范围内首尾对调，其它字符不变。
     * 再调用一次即还原，SPHelper 保存和读取都经过这里。
     */
    public static String getEncrypt(String data) {
        if (data == null) {
            return null;
        }
        // Each printable ASCII char c becomes 158 - c, since ' ' is 32 and '~' is 126: 'A' (65)
        // becomes ']' (93), and 93 maps back to 65. Characters outside that range, such as Chinese
        // text, pass through unchanged.
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c >= ' ' && c <= '~') {
                chars[i] = (char) (' ' + '~' - c);
            }
        }
        return new String(chars);
    }

    // ---------------- 加载框 ----------------

    /**
     * 显示加载框（替换掉还开着的上一个）
     */
    public static void showDialog(FragmentManager manager) {
        // Closing the old dialog first keeps only one plain loading dialog tracked, so a later
        // dismissLoading cannot miss an earlier one.
        dismissLoading();
        loadingDialog = LoadingDiaLog.create("");
        loadingManager = manager;
        show(loadingDialog, manager);
    }

    public static void dismissLoading() {
        dismiss(loadingDialog, loadingManager);
        // Cleared even when dismiss did nothing, so a second call does nothing.
        loadingDialog = null;
        loadingManager = null;
    }

    /**
     * 显示可取消的加载框，用 dismissCancleLoading 关闭
     */
    public static void showCancleDialog(FragmentManager manager, boolean cancle) {
        dismissCancleLoading();
        cancleDialog = LoadingDiaLog.create("", cancle);
        cancleManager = manager;
        show(cancleDialog, manager);
    }

    public static void dismissCancleLoading() {
        dismiss(cancleDialog, cancleManager);
        cancleDialog = null;
        cancleManager = null;
    }

    private static void show(LoadingDiaLog dialog, FragmentManager manager) {
        // With no manager nothing is shown, although the dialog is still stored; a later dismiss
        // then does nothing for it.
        if (manager == null) {
            return;
        }
        try {
            // 界面状态已保存时也能显示，避免 commit 抛异常
            manager.beginTransaction().add(dialog, LoadingDiaLog.class.getSimpleName()).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // The exception is only logged, so a failed show leaves the dialog stored but not on
            // screen.
            e.printStackTrace();
        }
    }

    private static void dismiss(LoadingDiaLog dialog, FragmentManager manager) {
        if (dialog == null) {
            return;
        }
        try {
            // Once added, the dialog closes itself; allowing state loss avoids the exception that
            // follows a saved state.
            if (dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            } else if (manager != null && !manager.isDestroyed()) {
                // 添加的事务还没执行：排在它后面移除
                manager.beginTransaction().remove(dialog).commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // ---------------- 系统与界面 ----------------

    public static String getVersionName(Context context) {
        try {
            // versionName comes from the package manager; a missing package or a null name both
            // give "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return text(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // and plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipTopx(Context context, float dp) {
        // Same result as dip2px.
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimen by name; if no id is found the height is
        // 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 屏幕底部虚拟导航栏的高度，没有时为 0
     */
    public static int getBottomKeyboardHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        // getRealMetrics covers the whole display while getMetrics leaves out system decorations,
        // so the difference is the bar's height, for example 2340 - 2208 = 132; a negative result
        // is clamped to 0.
        int height = real.heightPixels - metrics.heightPixels;
        return height > 0 ? height : 0;
    }

    /**
     * 收起软键盘
     */
    public static void closeKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no view there is no window token, so nothing happens.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 内容延伸到状态栏下面。
     *
     * @param useThemeColor 状态栏保留主题颜色，否则透明
     * @param darkText      状态栏文字用深色
     */
    public static void setStatusBar(Activity activity, boolean useThemeColor, boolean darkText) {
        // Before API 21 the window has no status bar color, so the call does nothing.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only with the translucent flag cleared and system bar
        // backgrounds drawn by the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // The layout flags are ORed into the current ones so earlier flags survive; content then
        // lays out under the status bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (!useThemeColor) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setStatusTextColor(darkText, activity);
    }

    /**
     * 状态栏文字和图标：dark 为深色（浅色背景用），否则为浅色
     */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        // The light status bar flag exists only from API 23; earlier versions keep their default.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-bar bit changes, and the other visibility flags are kept.
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 显示 text，并给 start..end 的文字加下划线
     */
    public static void setUnderline(TextView textView, String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        // start and end must lie within text, with start not after end, or setSpan throws.
        span.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /**
     * 复制到剪贴板
     */
    public static void setClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 头像等网络图片的显示参数：加载中、地址为空、失败都显示 resId
     */
    public static DisplayImageOptions imageOptions(int resId) {
        // Memory and disk caching are both on, so an image is not fetched again while it is
        // cached.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 按扩展名（带点，如 ".jpg"）给出上传文件的 Content-Type
     */
    public static String getcontentType(String ext) {
        // Case and a leading dot are ignored, so ".JPG", "jpg" and "Jpeg" all give image/jpeg;
        // null or an unknown extension gives application/octet-stream.
        String e = ext == null ? "" : ext.toLowerCase(Locale.US);
        if (e.startsWith(".")) {
            e = e.substring(1);
        }
        switch (e) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "bmp":
                return "image/bmp";
            case "webp":
                return "image/webp";
            default:
                return "application/octet-stream";
        }
    }

    // ---------------- 校验与格式 ----------------

    /**
     * 11 位大陆手机号
     */
    public static boolean isCellphone(String phone) {
        // Surrounding spaces are trimmed before matching, and null gives false.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isMobileNO(String phone) {
        // Same check as isCellphone.
        return isCellphone(phone);
    }

    /**
     * 身份证号：18 位（校验最后一位）或 15 位数字
     */
    public static boolean isIDCard(String id) {
        if (id == null) {
            return false;
        }
        id = id.trim().toUpperCase(Locale.US);
        // A 15-digit number is accepted without any check digit.
        if (id.matches("^\\d{15}$")) {
            return true;
        }
        if (!id.matches("^\\d{17}[\\dX]$")) {
            return false;
        }
        // The first 17 digits are multiplied by these weights and summed, and sum mod 11 picks the
        // expected last character from checks, so a remainder of 2 requires 'X'. The upper-casing
        // above lets a trailing 'x' match too.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return checks[sum % 11] == id.charAt(17);
    }

    /**
     * 大于 0 的数字：整数返回 0，小数返回 1，其它返回 -1
     */
    public static int isNumber(String value) {
        // Null, "-3" and "1e5" are rejected by the pattern before any parsing.
        if (value == null || !NUMBER.matcher(value.trim()).matches()) {
            return -1;
        }
        String v = value.trim();
        try {
            // Zero values such as "0" or "0.00" pass the pattern but are rejected here.
            if (Double.parseDouble(v) <= 0) {
                return -1;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        // "12" gives 0, "0.5" gives 1, and "12.0" also counts as a decimal.
        return v.contains(".") ? 1 : 0;
    }

    /**
     * 手机号中间四位打码：13812345678 -> 138****5678
     */
    public static String setMoblie(String mobile) {
        // A value shorter than 7 characters is returned as is, with null as ""; a 7-character
        // "1381234" becomes "138****".
        if (mobile == null || mobile.length() < 7) {
            return text(mobile);
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    // ---------------- 打开其它应用 ----------------

    private static void open(Context context, Intent intent, String failHint) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing target app is caught; other failures of startActivity still
            // propagate.
            ToastUtils.showShort(failHint);
        }
    }

    /**
     * 打开 QQ 与 qq 号聊天
     */
    public static void toQQ(Context context, String qq) {
        // The QQ number is trimmed, with null treated as empty, before it goes into the chat
        // scheme URI.
        open(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + text(qq).trim() + "&version=1")), "请安装QQ客户端");
    }

    /**
     * 用能处理该地址的应用（浏览器/支付应用）打开 H5 支付地址
     */
    public static void toApp(Context context, String url) {
        // Null, empty and whitespace-only addresses are refused with a toast.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            ToastUtils.showShort("支付地址错误");
            return;
        }
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())), "请安装支付应用");
    }

    /**
     * 打开客服界面，title 为咨询来源说明，groupId 为客服分组
     */
    public static void toKeFu(Context context, String title, long groupId) {
        // The extras travel under the keys "title" and "groupId".
        Intent intent = new Intent(context, QiyuServiceActivity.class)
                .putExtra("title", title)
                .putExtra("groupId", groupId);
        open(context, intent, "无法打开客服");
    }
}
