/*
 * Describes one tab: its title and the drawable resource IDs for its selected and unselected
 * icons.
 */
package io.dcloud.H57C07C86.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    @DrawableRes
    int getTabSelectedIcon();

    String getTabTitle();

    @DrawableRes
    int getTabUnselectedIcon();

}
