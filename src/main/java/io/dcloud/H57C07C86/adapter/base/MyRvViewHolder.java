package io.dcloud.H57C07C86.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder shared by the adapters: finds the row's views by id once and keeps them, with small
 * setters for the common text, image and visibility changes.
 */
public class MyRvViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id, so only the first lookup of an id calls findViewById. An id that is not
     * found stores null and is searched again on the next call.
     */
    private SparseArray<View> mViews = new SparseArray<>();
    private View mConvertView;

    public MyRvViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    /**
     * Wraps a ready-made view (a header or footer). A view without layout params gets the full
     * width of the list.
     */
    public static MyRvViewHolder get(ViewGroup parent, View itemView) {
        // parent is not used by this overload.
        if (itemView.getLayoutParams() == null) {
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new MyRvViewHolder(itemView);
    }

    /**
     * Inflates the row layout into the list.
     */
    public static MyRvViewHolder get(ViewGroup parent, int layoutId) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the layout params from the XML apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new MyRvViewHolder(itemView);
    }

    public View getmConvertView() {
        return mConvertView;
    }

    /**
     * 通过id查找控件, the cast is to the type the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // A view of another type fails with ClassCastException where the caller assigns it.
        return (T) view;
    }

    /**
     * The setters return this so calls can be chained.
     */
    public MyRvViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public MyRvViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * true shows the view, false hides it without keeping its space.
     */
    public MyRvViewHolder setViewVisibleGone(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
