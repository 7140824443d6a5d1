/*
 * A callback that receives the name of the platform chosen for sharing.
 */
package io.dcloud.H57C07C86.listener;

public interface ShareListener {
    void share(String platform);

}
