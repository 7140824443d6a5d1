/*
 * A callback that passes a clicked item of type T together with its position.
 */
package io.dcloud.H57C07C86.listener;

public interface MyClickListener<T> {
    public void onClick(T data, int position);

}
