/*
 * Builds ready-configured view animations: slides, scale pop and shrink, fades, combined
 * slide-plus-fade sets, staggered layout animations for grids and lists, and a rotation that keeps
 * its end angle. Each factory returns a new Animation, and callers start it themselves.
 * Translation values are fractions of the view's own size, so 1.0 means one full width or height.
 */
package io.dcloud.H57C07C86.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;

import io.dcloud.H57C07C86.R;

public class AnimationUtil {

    private static final String TAG = AnimationUtil.class.getSimpleName();

    /**
     * 由中心去到底部
     */
    public static TranslateAnimation moveToViewBottom() {
        // From X 0 to 0 and from Y 0 to 1.0 of its own height: the view slides straight down by
        // its full height over 600 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f);
        mHiddenAction.setInterpolator(new AccelerateDecelerateInterpolator());
        mHiddenAction.setDuration(600);
        return mHiddenAction;
    }

    /**
     * 从x,y处进来
     */
    public static TranslateAnimation RightIn(int endXpoit, int endYpoit) {
        // X starts at 1.0, one full width to the right, and ends at endXpoit widths. Y stays fixed
        // at endYpoit heights. For example, RightIn(0, 0) slides the view in from one width to the
        // right back to its laid-out spot in 300 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                endXpoit,
                Animation.RELATIVE_TO_SELF,
                endYpoit,
                Animation.RELATIVE_TO_SELF,
                endYpoit);
        mHiddenAction.setInterpolator(new AccelerateDecelerateInterpolator());
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * 从x,y处去
     */
    public static TranslateAnimation LeftOut(int startXpoit, int endYpoit) {
        // X goes from startXpoit widths to a fixed 1.0 width, and Y stays at endYpoit heights.
        // LeftOut(0, 0) moves the view from its place to one full width to the right in 300 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                startXpoit,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF, endYpoit,
                Animation.RELATIVE_TO_SELF, endYpoit);
        mHiddenAction.setInterpolator(new AccelerateDecelerateInterpolator());
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * 底部到中心回去
     */
    public static TranslateAnimation moveToViewLocation() {
        // The reverse of moveToViewBottom: Y runs from 1.0 of its height down to 0, so the view
        // rises from below into its laid-out spot over 600 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        mHiddenAction.setInterpolator(new AccelerateDecelerateInterpolator());
        mHiddenAction.setDuration(600);
        return mHiddenAction;
    }

    /**
     * 按钮动画  弹出
     */
    public static ScaleAnimation poppingViewLocation() {
        // Scales both axes from 0.1 to 1.0 about the view's centre (pivot 0.5, 0.5).
        // AnticipateInterpolator first moves slightly backwards before growing, over 400 ms.
        ScaleAnimation mHiddenAction = new ScaleAnimation(
                0.1f,
                1.0f,
                0.1f,
                1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mHiddenAction.setInterpolator(new AnticipateInterpolator());
        mHiddenAction.setDuration(400);
        return mHiddenAction;
    }

    /**
     * 按钮动画回收
     */
    public static ScaleAnimation shrinkViewLocation() {
        // Scales from full size to 0 about the centre in 400 ms. The anticipate curve first swells
        // the view a little before it collapses.
        ScaleAnimation mHiddenAction = new ScaleAnimation(
                1.0f,
                0.0f,
                1.0f,
                0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mHiddenAction.setInterpolator(new AnticipateInterpolator());
        mHiddenAction.setDuration(400);
        return mHiddenAction;
    }

    /**
     * 移出不可见
     */
    public static AlphaAnimation disappearAniation() {
        // Fades from fully opaque to transparent in 200 ms.
        AlphaAnimation disappearAniation = new AlphaAnimation(1.0f, 0.0f);
        //将动画持续的时长设置成自己想要的
        disappearAniation.setDuration(200);
        return disappearAniation;
    }

    /**
     * 移动出现
     */
    public static AlphaAnimation appearAniation() {
        // Fades from transparent to opaque in 200 ms.
        AlphaAnimation appearAnimation = new AlphaAnimation(0.0f, 1.0f);
        //将动画持续的时长设置成自己想要的
        appearAnimation.setDuration(200);
        return appearAnimation;
    }

    /**
     * 移动动画集合
     */
    public static AnimationSet appearAnimationSet() {
        // With shareInterpolator true, the children use the set's interpolator instead of their
        // own. The set sets no duration, so each child keeps its own: the fade finishes at 200 ms
        // while the slide runs to 600 ms.
        AnimationSet appearAs = new AnimationSet(true);
        appearAs.addAnimation(moveToViewLocation());
        appearAs.addAnimation(appearAniation());
        return appearAs;
    }


    /**
     * 移动动画集合
     */
    public static AnimationSet disappearAnimationSet() {
        // Combines the 600 ms slide down with the 200 ms fade-out, so the view is already
        // invisible well before the slide ends.
        AnimationSet disappearAs = new AnimationSet(true);
        disappearAs.addAnimation(moveToViewBottom());
        disappearAs.addAnimation(disappearAniation());
        return disappearAs;
    }

    /**
     * gridview进场动画
     */
    public static void setLayoutAnimation(Context mContext, GridView view) {
        // Loads R.anim.list_item_anim for each child. A delay of 0.5 starts each child half the
        // animation's duration after the previous one, and ORDER_NORMAL staggers children from
        // first to last.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.list_item_anim);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setDelay(0.5f);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        view.setLayoutAnimation(lac);
    }

    /**
     * recyclerview进场动画
     */
    public static void setLayoutAnimation(Context mContext, RecyclerView view) {
        // Same set-up as the GridView overload, applied to a RecyclerView.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.list_item_anim);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setDelay(0.5f);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        view.setLayoutAnimation(lac);
    }

    /**
     * 翻转动画
     */
    public static RotateAnimation RotateAnimationSet(int start, int end) {
        // Rotates from start to end degrees about the view's centre in 300 ms. setFillAfter keeps
        // the final angle, so RotateAnimationSet(0, 180) leaves the view flipped upside down.
        RotateAnimation mUpAnim = new RotateAnimation(
                start, end,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mUpAnim.setDuration(300);
        mUpAnim.setFillAfter(true);
        mUpAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        return mUpAnim;

    }


}
