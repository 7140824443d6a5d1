package io.dcloud.H57C07C86.wight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Horizontal bar (the text notice strip) that folds to a square of its own height or unfolds to
 * its full width, animating its width. It starts unfolded. The listener hears the new state once
 * the animation ends.
 */
public class HorizontalExpandMenu extends RelativeLayout {
    private boolean isExpanded = true;
    private int mLayoutWidth;          // layout width to give back when unfolded again
    private int mExpandedWidth;        // measured full width
    private HorizantalMenuListener mListener;
    private ValueAnimator mAnimator;

    public HorizontalExpandMenu(Context context) {
        super(context);
    }

    public HorizontalExpandMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface HorizantalMenuListener {
        /**
         * @param State true when the menu is now unfolded, false when folded
         */
        void MenuState(boolean State);
    }

    public void setHorizantalMenuListener(HorizantalMenuListener listener) {
        this.mListener = listener;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Switches the menu: folds it when unfolded, unfolds it when folded, over duration ms.
     */
    public void expandMenu(int duration) {
        // Cancelling a run part way leaves the width at an in-between value, and the next run
        // starts from there.
        boolean interrupted = mAnimator != null && mAnimator.isRunning();
        if (interrupted) {
            mAnimator.cancel();
        }
        final ViewGroup.LayoutParams lp = getLayoutParams();
        final boolean expand = !isExpanded;
        // The full width and the layout width are only recorded when folding from a settled,
        // unfolded state. After an interrupted run the width is partial and would replace the true
        // full width.
        if (!expand && !interrupted) {
            mExpandedWidth = getWidth();
            if (lp != null) {
                mLayoutWidth = lp.width;
            }
        }
        int from = getWidth();
        // Folding shrinks the width to the height, which leaves a square.
        int to = expand ? mExpandedWidth : getHeight();
        if (lp == null || from <= 0 || to < 0) {
            // not laid out yet: nothing to animate
            finish(expand, lp);
            return;
        }
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.width = (Integer) animation.getAnimatedValue();
                setLayoutParams(lp);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel too. The flag keeps a
            // cancelled run from setting the state or telling the listener; the run that replaces
            // it does that.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    finish(expand, lp);
                }
            }
        });
        mAnimator.start();
    }

    private void finish(boolean expand, ViewGroup.LayoutParams lp) {
        isExpanded = expand;
        if (expand && lp != null) {
            // Gives back the saved layout width, for example MATCH_PARENT, instead of leaving the
            // last animated pixel width.
            lp.width = mLayoutWidth;
            setLayoutParams(lp);
        }
        if (mListener != null) {
            mListener.MenuState(isExpanded);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A cancelled run never calls finish, so after detaching, the state and the listener stay
        // as they were before the run.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
