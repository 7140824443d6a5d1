/*
 * A two-option bottom dialog whose labels depend on the type that create stores in its arguments.
 * onCreateView sets the title and both labels, and onActivityCreated places the window at the
 * bottom at full width with a dim behind it. One xUtils click handler covers both options and
 * cancel. The listener set by setmChooseListener receives 1 or 2, and cancel reports nothing.
 */
package io.dcloud.H57C07C86.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Bottom dialog with two choices. Type 1 asks where to share: 微信 gives 1, QQ gives 2. Type 2 is
 * the order's "more" menu: 分享订单 gives 1, 跟单发布 gives 2. The choice goes to the listener and
 * the dialog closes.
 */
@ContentView(R.layout.dialog_share)
public class ShareDialog extends DialogFragment {
    @ViewInject(R.id.tv_share_title)
    TextView tv_share_title;

    @ViewInject(R.id.tv_one)
    TextView tv_one;

    @ViewInject(R.id.tv_two)
    TextView tv_two;

    private ChooseClickListener mChooseListener;

    public ShareDialog() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyCustomTheme);
    }

    /**
     * Keeping the type in the arguments lets a recreated fragment show the same labels.
     */
    public static ShareDialog create(int type) {
        ShareDialog fragment = new ShareDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public ShareDialog setmChooseListener(ChooseClickListener listener) {
        this.mChooseListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        // Only type 2 shows the "more" labels; type 1, any other value or a missing key (read as
        // 0) shows the share labels.
        if (getArguments().getInt("type") == 2) {
            tv_share_title.setText("更多");
            tv_one.setText("分享订单");
            tv_two.setText("跟单发布");
        } else {
            tv_share_title.setText("分享到");
            tv_one.setText("微信");
            tv_two.setText("QQ");
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = 0.3f;
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
        getDialog().setCanceledOnTouchOutside(true);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen width, with the height taken from the content.
        window.setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Event({R.id.tv_one, R.id.tv_two, R.id.tv_cancel})
    private void shareOnclick(View view) {
        // The dialog closes first for every view, cancel included.
        dismissAllowingStateLoss();
        // tv_one maps to 1 and tv_two to 2; tv_cancel falls through to 0, which the check below
        // treats as no choice.
        int choice = view.getId() == R.id.tv_one ? 1 : view.getId() == R.id.tv_two ? 2 : 0;
        if (choice != 0 && mChooseListener != null) {
            mChooseListener.click(choice);
        }
    }

    public interface ChooseClickListener {
        /**
         * check is 1 or 2, never 0.
         */
        void click(int check);
    }
}
