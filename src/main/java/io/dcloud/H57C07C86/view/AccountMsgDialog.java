/*
 * Fills a dialog fragment from its arguments. create stores the OrderDeatilsBean and the IsPublish
 * value in a Bundle, and onCreateView reads them back to fill the injected text views, hiding rows
 * that have no data. onActivityCreated then styles the window: transparent background, dim behind,
 * closed by an outside touch, and four fifths of the screen wide.
 */
package io.dcloud.H57C07C86.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.entity.OrderDeatilsBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 下单账号信息: the order's game account, role, login type and verification phone. As on the
 * details page, side 0 (IsPublish 0) sees the account masked and the phone with its middle
 * hidden; side 1 sees them in clear.
 */
@ContentView(R.layout.dialog_account_msg)
public class AccountMsgDialog extends DialogFragment {
    @ViewInject(R.id.tv_account)
    TextView tv_account;

    @ViewInject(R.id.tv_actor)
    TextView tv_actor;

    @ViewInject(R.id.tv_login_type)
    TextView tv_login_type;

    @ViewInject(R.id.tv_mobile)
    TextView tv_mobile;

    public AccountMsgDialog() {
        // Set in the constructor so the title-less style and animation theme apply before the
        // dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DiaScaleAnimationTheme);
    }

    public static AccountMsgDialog create(OrderDeatilsBean bean, int isPublish) {
        AccountMsgDialog fragment = new AccountMsgDialog();
        Bundle args = new Bundle();
        // The bean travels in the arguments, so a fragment recreated by the system shows the same
        // order.
        args.putSerializable("bean", bean);
        args.putInt("IsPublish", isPublish);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        OrderDeatilsBean bean = (OrderDeatilsBean) getArguments().getSerializable("bean");
        // Only IsPublish 1 shows the data in clear; 0, any other value or a missing key masks it.
        boolean clear = getArguments().getInt("IsPublish", 0) == 1;
        if (bean != null) {
            String account = bean.getGameAcc() == null ? "" : bean.getGameAcc();
            // The masked account is always ten asterisks, whatever its real length.
            tv_account.setText("游戏账号：" + (clear ? account : "**********"));
            tv_actor.setText("角色名：" + (bean.getActor() == null ? "" : bean.getActor()));
            // A null or empty role name hides the row.
            tv_actor.setVisibility(TextUtils.isEmpty(bean.getActor()) ? View.GONE : View.VISIBLE);
            // GameType: 1 游客登录, 2 QQ登录; other values are not shown
            String type = bean.getGameType();
            String loginType = "1".equals(type) ? "游客登录" : "2".equals(type) ? "QQ登录" : null;
            tv_login_type.setVisibility(loginType == null ? View.GONE : View.VISIBLE);
            if (loginType != null) {
                tv_login_type.setText("登录方式：" + loginType);
            }
            String mobile = bean.getGameMobile();
            // With no phone the row is hidden and its text left untouched.
            tv_mobile.setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(mobile)) {
                tv_mobile.setText("验证手机：" + (clear ? mobile : maskMobile(mobile)));
            }
        }
        return view;
    }

    /**
     * Hides the middle of a phone number, 13812345678 becomes 138****5678.
     */
    private static String maskMobile(String mobile) {
        // Under 8 characters nothing of the number is shown, so "1381234" gives "****".
        if (mobile.length() < 8) {
            return "****";
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // An empty ColorDrawable replaces the theme's window background, so only the layout's own
        // background shows.
        window.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = 0.3f;
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
        getDialog().setCanceledOnTouchOutside(true);
        DisplayMetrics dm = new DisplayMetrics();
        // On a screen 1080 pixels wide the dialog is 864 pixels wide; its height follows the
        // content.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 宽度为屏宽的 4/5
        window.setLayout(dm.widthPixels * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Event(R.id.tv_close)
    private void closeOnclick(View view) {
        // Allowing state loss lets the close work even after the activity has saved its state.
        dismissAllowingStateLoss();
    }
}
