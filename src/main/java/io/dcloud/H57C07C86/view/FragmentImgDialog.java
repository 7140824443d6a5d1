/*
 * A bottom-sheet chooser whose rows are built at run time from the string array passed to create.
 * Each row is a TextView added to ll_items, with a click handler that closes the dialog and
 * reports the row index and the create tag to the listener set by setmChooseListener. The cancel
 * view only closes it. onActivityCreated pins the window to the bottom at full screen width over a
 * dimmed background.
 */
package io.dcloud.H57C07C86.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Bottom dialog listing choices (for pictures: 拍照 / 相册) and a cancel row. A tap on a choice
 * closes the dialog and hands its index (0 for the first) and the create() tag to the listener.
 */
@ContentView(R.layout.dialog_fragment_img)
public class FragmentImgDialog extends DialogFragment {
    @ViewInject(R.id.ll_items)
    LinearLayout ll_items;

    /**
     * Held only in this field, not in the arguments; when it is null, a click just closes the
     * dialog.
     */
    private ChooseClickListener mChooseListener;

    public FragmentImgDialog() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyCustomTheme);
    }

    public static FragmentImgDialog create(int tag, String[] items) {
        FragmentImgDialog fragment = new FragmentImgDialog();
        Bundle args = new Bundle();
        args.putInt("tag", tag);
        args.putStringArray("items", items);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so the call can be chained after create.
     */
    public FragmentImgDialog setmChooseListener(ChooseClickListener listener) {
        this.mChooseListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        // Read once and captured by each row's handler, so every row reports the same tag.
        final int tag = getArguments().getInt("tag");
        String[] items = getArguments().getStringArray("items");
        // 14 dp in pixels; at density 3 that is 42 px of padding above and below each row.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        // A null array gives a dialog with only the cancel view.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // Copied into a final local because the anonymous listener needs a value fixed for
                // each row.
                final int index = i;
                TextView item = new TextView(getActivity());
                item.setText(items[i]);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                item.setTextColor(Color.parseColor("#333333"));
                item.setGravity(Gravity.CENTER);
                item.setPadding(0, padding, 0, padding);
                item.setBackgroundColor(Color.WHITE);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing first means the dialog is gone whatever the listener does.
                        dismissAllowingStateLoss();
                        if (mChooseListener != null) {
                            mChooseListener.click(index, tag);
                        }
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 1px gap between rows shows the grey background as a divider
                lp.topMargin = i == 0 ? 0 : 1;
                // Rows are appended in array order, so index i matches items[i].
                ll_items.addView(item, lp);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        // Bottom gravity with full width turns the dialog into a strip along the bottom of the
        // screen.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = 0.3f;
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
        getDialog().setCanceledOnTouchOutside(true);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 宽度为屏宽, 贴底
        window.setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Event(R.id.tv_cancel)
    private void cancelOnclick(View view) {
        // Closes without calling the listener.
        dismissAllowingStateLoss();
    }

    /**
     * Implemented by the caller to act on the chosen row.
     */
    public interface ChooseClickListener {
        /**
         * @param index the choice, 0 for the first
         * @param tag   the tag given to create()
         */
        void click(int index, int tag);
    }
}
