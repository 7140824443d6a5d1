package io.dcloud.H57C07C86.wight;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText for a number that can be limited to a maximum value and a number of decimals.
 */
public class XEditText extends EditText {

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only numbers up to max with at most decimals digits after the point can be typed, e.g.
     * (150.0, 0) takes whole numbers from 0 to 150. An empty field is allowed.
     */
    public void setMaxmumFilter(final double max, final int decimals) {
        // Without decimals the keyboard offers no decimal point.
        setInputType(decimals > 0 ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_NUMBER);
        InputFilter maxFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The text as it would be after this edit. For example, dest "12" with "3" typed
                // at the end gives "123".
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                if (result.length() == 0) {
                    // Clearing the field is always allowed.
                    return null;
                }
                int point = result.indexOf('.');
                if (point >= 0) {
                    // A point is refused when no decimals are allowed, or when it has too many
                    // digits after it. With decimals 2, "1.234" is refused.
                    if (decimals <= 0 || result.length() - point - 1 > decimals) {
                        return "";
                    }
                    if (point == result.length() - 1) {
                        // "12." is still being typed
                        result = result.substring(0, point);
                        // A lone "." is accepted so that a number can be typed after it.
                        if (result.length() == 0) {
                            return null;
                        }
                    }
                }
                try {
                    // Returning "" refuses the whole change, so the field keeps its old text.
                    if (Double.parseDouble(result) > max) {
                        return "";
                    }
                } catch (NumberFormatException e) {
                    // Text that does not parse, such as a second point, is refused.
                    return "";
                }
                return null;
            }
        };
        // The filter is appended, so existing filters still apply. Each call adds one more filter.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = maxFilter;
        setFilters(filters);
    }
}
