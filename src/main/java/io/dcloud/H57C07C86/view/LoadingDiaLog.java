/*
 * A full-screen, lightly dimmed loading dialog fragment that shows an optional hint text. The
 * create factories put the hint and a cancle flag into the fragment arguments, onCreateView reads
 * them back, and onActivityCreated then sizes and dims the dialog window. The three-argument
 * factory also stores its Handler in a static field shared by every instance.
 */
package io.dcloud.H57C07C86.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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

public class LoadingDiaLog extends DialogFragment {
    /**
     * Static, so the Handler from the latest three-argument create is kept for all instances and
     * outlives the fragment.
     */
    private static Handler mHandler;
    private Context mContext;
    private boolean mCancle = false;
    private CountDownTimer countDownTimer;

    /**
     * The public no-argument constructor lets the framework re-create the fragment; the style set
     * here applies to every instance.
     */
    public LoadingDiaLog() {
        setStyle(STYLE_NO_TITLE, R.style.DiaScaleAnimationTheme);
    }
    /**
     * Sets cancle to false.
     */
    public static LoadingDiaLog create(String hint) {
        LoadingDiaLog fragment = new LoadingDiaLog();
        Bundle bundle=new Bundle();
        bundle.putString("hint",hint);
        bundle.putBoolean("cancle",false);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static LoadingDiaLog create(String hint,boolean cancle) {
        LoadingDiaLog fragment = new LoadingDiaLog();
        Bundle bundle=new Bundle();
        bundle.putString("hint",hint);
        bundle.putBoolean("cancle",cancle);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LoadingDiaLog create(String hint,boolean cancle,Handler handler) {
        LoadingDiaLog fragment = new LoadingDiaLog();
        mHandler=handler;
        Bundle bundle=new Bundle();
        bundle.putString("hint",hint);
        bundle.putBoolean("cancle",cancle);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Left empty without calling super, so nothing about the dialog or the fragment is written to
     * outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_loading, null);
        // Instances must come from a create method: one built with the bare constructor has no
        // arguments, and getArguments() returns null here. An empty or null hint leaves the
        // layout's own text.
        if(!TextUtils.isEmpty(getArguments().getString("hint")))
            ((TextView) view.findViewById(R.id.hint)).setText(getArguments().getString("hint"));
         mCancle = getArguments().getBoolean("cancle");
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        Window window = getDialog().getWindow();
        // An empty ColorDrawable is transparent, so only what the layout draws shows.
        window.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.dimAmount = 0.1f;
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
        // Touching outside closes the dialog whatever the cancle argument was.
        getDialog().setCanceledOnTouchOutside(true);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width becomes the display width in pixels; height stays MATCH_PARENT from the attributes
        // set above.
        getDialog().getWindow().setLayout((int) (dm.widthPixels), getDialog().getWindow().getAttributes().height);
    }
}
