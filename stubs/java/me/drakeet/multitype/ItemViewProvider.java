/*
 * Stand-in for me.drakeet.multitype:multitype 2.x, which no registry here serves (3.x renamed this
 * type). ScreenGridTAdapter and ScreenGridThreeAdapter extend it; nothing in the app registers them
 * with an adapter, so only the two methods they implement are here: make the holder of one item
 * kind, and show an item in it.
 */
package me.drakeet.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class ItemViewProvider<T, VH extends RecyclerView.ViewHolder> {

    @NonNull
    protected abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected abstract void onBindViewHolder(@NonNull VH holder, @NonNull T t);
}
