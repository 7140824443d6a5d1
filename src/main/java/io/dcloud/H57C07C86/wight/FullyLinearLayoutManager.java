package io.dcloud.H57C07C86.wight;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * LinearLayoutManager that measures every item, so a wrap_content RecyclerView inside a
 * ScrollView gets the height (or width) of all its rows instead of one screen's worth.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Holds the size of the last child measured, including margins: [0] is width, [1] is height.
     */
    private final int[] mMeasuredDimension = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
        // the size comes from onMeasure below
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // The smaller of the two counts, so every position asked of the recycler exists both in
        // the adapter and in the current layout state.
        int count = Math.min(state.getItemCount(), getItemCount());
        for (int i = 0; i < count; i++) {
            if (getOrientation() == HORIZONTAL) {
                measureScrapChild(recycler, i,
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), heightSpec);
                width += mMeasuredDimension[0];
                height = Math.max(height, mMeasuredDimension[1]);
            } else {
                measureScrapChild(recycler, i, widthSpec,
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height += mMeasuredDimension[1];
                width = Math.max(width, mMeasuredDimension[0]);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // EXACTLY always wins, AT_MOST caps the sum, and UNSPECIFIED keeps it. For example, three
        // 40px rows plus 8px top and bottom padding give 136, and AT_MOST 100 makes that 100.
        if (widthMode == View.MeasureSpec.EXACTLY || (widthMode == View.MeasureSpec.AT_MOST && width > widthSize)) {
            width = widthSize;
        }
        if (heightMode == View.MeasureSpec.EXACTLY || (heightMode == View.MeasureSpec.AT_MOST && height > heightSize)) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec) {
        // Reset first, so a missing view counts as 0 rather than as the previous row's size.
        mMeasuredDimension[0] = 0;
        mMeasuredDimension[1] = 0;
        View view = recycler.getViewForPosition(position);
        if (view == null) {
            return;
        }
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                getPaddingLeft() + getPaddingRight() + p.leftMargin + p.rightMargin, p.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                getPaddingTop() + getPaddingBottom() + p.topMargin + p.bottomMargin, p.height);
        view.measure(childWidthSpec, childHeightSpec);
        mMeasuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        mMeasuredDimension[1] = view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
        // The view goes back to the recycler, so the real layout pass can reuse it.
        recycler.recycleView(view);
    }
}
