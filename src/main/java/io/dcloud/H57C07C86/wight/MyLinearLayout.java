package io.dcloud.H57C07C86.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 触摸滚动容器: holds a multi-line EditText inside a ScrollView. While a finger is down in this
 * container and the EditText has more text than it shows, the ScrollView is told not to take the
 * touch, so the text scrolls instead of the page.
 */
public class MyLinearLayout extends LinearLayout {
    private EditText mEditText;
    private ScrollView mParentScrollview;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditeText(EditText editText) {
        this.mEditText = editText;
    }

    public void setParentScrollview(ScrollView scrollView) {
        this.mParentScrollview = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mParentScrollview != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The choice is made once per gesture at ACTION_DOWN. When the text fits, the
                    // page keeps scrolling as usual.
                    mParentScrollview.requestDisallowInterceptTouchEvent(canEditTextScroll());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Released at the end of each gesture, so the next one starts with the
                    // ScrollView able to take the touch again.
                    mParentScrollview.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // This container never takes the touch itself; it only steers the ScrollView.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * True when the EditText's text is taller than the space it shows.
     */
    private boolean canEditTextScroll() {
        // Before the first layout there is no Layout, so the page scrolls.
        if (mEditText == null || mEditText.getLayout() == null) {
            return false;
        }
        int contentHeight = mEditText.getLayout().getHeight();
        // Compound padding includes padding and any drawables, which leaves only the text area.
        int shownHeight = mEditText.getHeight() - mEditText.getCompoundPaddingTop()
                - mEditText.getCompoundPaddingBottom();
        return contentHeight > shownHeight;
    }
}
