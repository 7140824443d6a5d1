/*
 * Stand-in for com.flyco.tablayout (FlycoTabLayout), which no registry here serves: the listener a
 * SegmentTabLayout reports tab clicks to.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was clicked and is now current. */
    void onTabSelect(int position);

    /** The current tab was clicked again. */
    void onTabReselect(int position);
}
