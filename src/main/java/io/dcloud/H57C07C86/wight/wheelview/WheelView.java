/*
 * Draws a vertical picker: the adapter's item texts are stacked around the middle row, which holds
 * the current item, and a drag or a tap changes that item. Its state is the current index plus a
 * pixel offset. Touch moves feed scroll, which adds to the offset and turns each whole row of it
 * into a new current item. On release the wheel rounds to the nearest row and the offset returns
 * to zero. onDraw places each row at its distance in rows from the current item times the row
 * height, plus the offset, so the offset must be cleared whenever the current item is set. Changes
 * made by setCurrentItem and scroll are reported to the listeners with the old and new index.
 */
package io.dcloud.H57C07C86.wight.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import io.dcloud.H57C07C86.wight.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows the current item in the middle between two lines, with the items before
 * and after it above and below. Dragging turns the wheel, a tap on a row picks that row.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter<?> mAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final int mItemHeight;
    private final int mTouchSlop;

    private float mOffset;      // how far the items are pulled down (+) or up (-), in px
    /**
     * The y of the previous event, so that each move scrolls only by the distance since that
     * event.
     */
    private float mLastY;
    /**
     * The y of the press, compared with the touch slop to tell a drag from a tap.
     */
    private float mDownY;
    /**
     * Set once a move passes the slop; on release it chooses between settling on a row and picking
     * the tapped row.
     */
    private boolean mDragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
        // Rows are two and a half text heights tall: 16sp at density 2 gives 32px text and 80px
        // rows.
        mItemHeight = (int) (textSize * 2.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Clears the offset and pulls the current item back into the new range without notifying the
     * listeners: current 7 with a 3-item adapter becomes 2, and an empty adapter gives 0.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.mAdapter = adapter;
        mOffset = 0;
        int count = getItemsCount();
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    /**
     * The count sets both the measured height and how many rows onDraw paints; it is not checked.
     */
    public void setVisibleItems(int count) {
        this.mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * 背景, a drawable or colour resource.
     */
    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Makes index (kept within the items) the current item; the listeners hear of a change.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items, nothing changes, and the offset is also left as it was.
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped: -3 becomes 0, and 9 with 5 items becomes 4.
        if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        // Cleared even when the index is unchanged, so a partial pull snaps back to the row.
        mOffset = 0;
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChangingListeners(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy, so a listener that adds a listener during the callback does not
        // break the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxText = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            CharSequence text = mAdapter.getItemText(i);
            if (text != null) {
                maxText = Math.max(maxText, (int) mTextPaint.measureText(text.toString()));
            }
        }
        // The widest item text plus one spare row height, and visible rows times row height: text
        // 120px, rows 80px and 5 rows ask for 200 by 400 before padding; resolveSize lets the
        // parent's limits win.
        int width = maxText + mItemHeight + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so this shift moves the baseline to put the text's vertical middle
        // on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // One extra row on each side is drawn so that rows slide in while the offset is not zero:
        // 5 visible rows draw i from -3 to 3.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            CharSequence text = mAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * mItemHeight + mOffset;
            // Distance from the middle in rows; under half a row counts as the selected row and
            // gets the dark colour.
            float distance = Math.abs(y - centerY) / mItemHeight;
            mTextPaint.setColor(distance < 0.5f ? 0xFF333333 : 0xFF999999);
            // rows fade towards the edges
            int alpha = (int) (255 * Math.max(0.2f, 1f - distance / (half + 0.5f)));
            // setColor resets alpha to full, so alpha must be set after it. With half 3 and
            // distance 1: 1 - 1/3.5 = 0.714, alpha 182; the floor of 0.2 gives at least 51.
            mTextPaint.setAlpha(alpha);
            // Trims text wider than the padded width, ending it with an ellipsis; the measuring
            // paint is a TextPaint copy of mTextPaint.
            String shown = TextUtils.ellipsize(text, new android.text.TextPaint(mTextPaint), availableWidth,
                    TextUtils.TruncateAt.END).toString();
            canvas.drawText(shown, centerX, y + baselineShift, mTextPaint);
        }
        // The two lines bound the middle row's band, one row high, and span the full width,
        // ignoring padding.
        float top = centerY - mItemHeight / 2f;
        float bottom = centerY + mItemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel leaves the events unconsumed.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = mDownY = event.getY();
                mDragged = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragged && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragged = true;
                }
                if (mDragged) {
                    scroll(event.getY() - mLastY);
                }
                // Updated on every move, so the first scroll after passing the slop moves only by
                // the last step, not by the whole distance since the press.
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mDragged) {
                    // settle on the row nearest the middle
                    int target = mCurrentItem;
                    // A pull of more than half a row settles on the neighbour: with 80px rows, +50
                    // picks the previous item, and -50 picks the next.
                    if (mOffset > mItemHeight / 2f) {
                        target--;
                    } else if (mOffset < -mItemHeight / 2f) {
                        target++;
                    }
                    setCurrentItem(target);
                } else {
                    // a tap picks the tapped row
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // Rows between the tap and the middle, rounded: 130px below the middle with
                    // 80px rows gives 2, so the item two below becomes current, clamped by
                    // setCurrentItem.
                    int rows = Math.round((event.getY() - centerY) / mItemHeight);
                    setCurrentItem(mCurrentItem + rows);
                    performClick();
                }
                mOffset = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                break;
        }
        // Taking every event, from the press on, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Moves the items by dy; each whole row passed makes the next or previous item current.
     */
    private void scroll(float dy) {
        int count = getItemsCount();
        mOffset += dy;
        // The cast truncates toward zero, so only whole rows count: offset 170 with 80px rows
        // gives 2 steps up the list.
        int steps = (int) (mOffset / mItemHeight);
        if (steps != 0) {
            int target = mCurrentItem - steps;
            if (target < 0) {
                target = 0;
            } else if (target > count - 1) {
                target = count - 1;
            }
            // Keeps only the rows not used: current 5 with offset 170 moves to 3 and keeps 10. At
            // current 1, the target clamps to 0, leaving 90, which the cap below cuts to 40.
            float offset = mOffset - (mCurrentItem - target) * mItemHeight;
            if (target != mCurrentItem) {
                int old = mCurrentItem;
                mCurrentItem = target;
                notifyChangingListeners(old, target);
            }
            mOffset = offset;
        }
        // no more than half a row of pull past either end
        if (mCurrentItem == 0 && mOffset > mItemHeight / 2f) {
            mOffset = mItemHeight / 2f;
        }
        // With a single item, both caps apply, so the pull stays within half a row either way.
        if (mCurrentItem == count - 1 && mOffset < -mItemHeight / 2f) {
            mOffset = -mItemHeight / 2f;
        }
        invalidate();
    }
}
