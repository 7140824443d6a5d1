package io.dcloud.H57C07C86.wight;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Clickable part of a text, drawn in the given colour without underline; a tap is passed to the
 * listener. The TextView needs a LinkMovementMethod for taps to arrive.
 */
public class MyClickText extends ClickableSpan {
    private View.OnClickListener mListener;
    private int mColor;

    public MyClickText(View.OnClickListener listener, Context context, int color) {
        this.mListener = listener;
        this.mColor = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the link colour and underline, which are overridden after it.
        super.updateDrawState(ds);
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // 去掉点击后的背景色
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
        }
        // Without a listener, a tap only clears the highlight.
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }
}
