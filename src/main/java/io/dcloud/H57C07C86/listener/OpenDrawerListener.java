/*
 * A single-method callback that a caller invokes to have a drawer opened.
 */
package io.dcloud.H57C07C86.listener;

public interface OpenDrawerListener {
    void openDrawer();

}
