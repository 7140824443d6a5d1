/*
 * Shows a full-screen, dimmed prompt dialog whose title and body depend on a type code and text
 * passed to a static create method before the fragment is shown. Both create overloads write the
 * type and text into static fields, so all instances share them and the most recent call decides
 * what any instance draws in onCreateView. onActivityCreated sizes the window to the screen width,
 * lets an outside touch cancel the dialog and swallows the back key. Tapping either button
 * dismisses the dialog, and only the close button also calls the registered listener, passing an
 * empty string.
 */
package io.dcloud.H57C07C86.view;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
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

@ContentView(R.layout.dialog_question)
public class QuestionDialog extends DialogFragment {
    @ViewInject(R.id.tv_close)
    TextView tv_close;

    @ViewInject(R.id.line)
    View line;

    @ViewInject(R.id.tv_head)
    TextView tv_head;

    @ViewInject(R.id.tv_title)
    TextView title;

    @ViewInject(R.id.tv_content)
    TextView content;

    @ViewInject(R.id.tv_cancle)
    TextView tv_cancle;

    /**
     * The default type of -1 leaves the inflated layout as it is. create(int) changes only the
     * type, so mNums keeps whatever text an earlier create(int, String) stored.
     */
    private static int mType = -1;
    private static String mNums = "-1";

    public QuestionDialog() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DiaScaleAnimationTheme);
    }

    public static QuestionDialog create(int type) {
        QuestionDialog fragment = new QuestionDialog();
        mType = type;
        return fragment;
    }

    public static QuestionDialog create(int type, String ordernums) {
        QuestionDialog fragment = new QuestionDialog();
        mType = type;
        mNums = ordernums;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // xUtils inflates the layout named by @ContentView and fills every @ViewInject field, so
        // the views used below exist only after this call.
        View view = x.view().inject(this, inflater, container);
        if (mType != -1) {
            // Types 4 and 8 show the cancel button and divider as a second action, and type 8 also
            // relabels both buttons. Types 3, 5, 6 and 7 only set the title and put mNums in the
            // body.
            if (mType == 4) {
                title.setText("提示");
                tv_cancle.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tv_head.setVisibility(View.GONE);
                content.setText(mNums);
            } else if (mType == 3) {
                title.setText("发布成功");
                content.setText(mNums);
            } else if (mType == 6 || mType == 7) {
                title.setText("提示");
                content.setText(mNums);
            } else if (mType == 5) {
                title.setText("修改订单任务");
                content.setText(mNums);
            }else if (mType == 8) {
                title.setText("提示");
                content.setText(mNums);
                tv_cancle.setVisibility(View.VISIBLE);
                tv_cancle.setText("知道了");
                tv_close.setText("查看详情");
                line.setVisibility(View.VISIBLE);
            } else  {
                // Every other type ends up here. Types 1 and 2 take their title and body from
                // fixed text and string resources, and any other value, such as 9, shows the
                // order-number prefix followed by mNums.
                title.setText(mType == 1 ? "什么是安全保证金?" : mType == 2 ? "什么是效率保证金" : "发布订单任务");
                content.setText(mType == 1 ? getResources().getString(R.string.s_ensure1_hint) : mType == 2 ? getResources().getString(R.string.s_ensure2_hint) : "订单编号:\t" + mNums);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21, which is why the version
        // check is needed.
        if (Build.VERSION.SDK_INT >= 21) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        Window window = getDialog().getWindow();
        // An empty ColorDrawable replaces the theme background, so only what the layout itself
        // draws is visible.
        window.setBackgroundDrawable(new ColorDrawable());
        // 设置宽度为屏宽
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.dimAmount = 0.1f;
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Pushes the edited attributes to the window: full size, with a 0.1 dim behind it.
        getDialog().onWindowAttributesChanged(wl);
        // 点击外边可取消
        getDialog().setCanceledOnTouchOutside(true);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width becomes the display width in pixels, and the height keeps the MATCH_PARENT set
        // above.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().setOnKeyListener(
                new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Consuming the back key keeps the dialog open, so it closes only through
                        // a button or an outside touch.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        } else {
                            return false;
                        }

                    }
                });
    }

    @Event(value = {R.id.tv_close, R.id.tv_cancle})
    private void questionOnlick(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                if (listener != null) {
                    listener.Recharge("");
                }
                break;
            default:
                break;
        }
        // dismissAllowingStateLoss avoids an exception when the click arrives after the host has
        // already saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set through setRechargeOnclickListener, which returns the dialog so the call can be chained
     * after create.
     */
    public RechargeOnclickListener listener;

    public QuestionDialog setRechargeOnclickListener(RechargeOnclickListener listener) {
        this.listener = listener;
        return QuestionDialog.this;
    }

    public interface RechargeOnclickListener {
        void Recharge(String str);
    }
}
