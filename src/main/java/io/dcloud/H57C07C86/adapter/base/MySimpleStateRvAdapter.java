/*
 * Shows a list of items in a RecyclerView with optional header and footer Views around it: headers
 * first, then one row per list item, then footers. getItemViewType gives each header and footer
 * its own view type, and onCreateViewHolder turns that type back into an index to find the View,
 * while content rows use the subclass's layoutId. onBindViewHolder passes only content positions
 * to handleData, shifted by the header count, together with the shared State, and it attaches the
 * click listener when one is set.
 */
package io.dcloud.H57C07C86.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import io.dcloud.H57C07C86.entity.State;

import java.util.ArrayList;
import java.util.List;

public abstract class MySimpleStateRvAdapter<T> extends RecyclerView.Adapter<MyRvViewHolder> {


    /**
     * Passed unchanged to every handleData call; the two-argument constructor and setLists replace
     * it together with the list.
     */
    private State state;
    public ArrayList<View> headViews = new ArrayList<>(); //头布局
    public ArrayList<View> footerViews = new ArrayList<>(); //尾布局
    public List<T> lists = new ArrayList<>();//数据集合
    /**
     * Header i takes ITEM_TYPE_HEADER - i and footer i takes ITEM_TYPE_BOTTOM + i, so layoutId only
     * ever receives ITEM_TYPE_CONTENT (1).
     */
    private int ITEM_TYPE_HEADER = 0;
    private int ITEM_TYPE_CONTENT = 1;
    private int ITEM_TYPE_BOTTOM = 2;
    public OnRvItemClickListener<T> mOnRvItemClickListener; //条目点击接口


    public MySimpleStateRvAdapter() {

    }

    public MySimpleStateRvAdapter(ArrayList<T> lists, State state) {
        this.lists = lists;
        this.state = state;
    }

    public List<T> getLists() {
        return lists;
    }

    /**
     * Swaps the data and the state in one step and then redraws every row; the list is stored by
     * reference, not copied.
     */
    public void setLists(List<T> lists, State state) {
        this.lists = lists;
        this.state = state;
        notifyDataSetChanged();
    }

    public int getContentItemCount() {
        return lists.size();
    }

    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getContentItemCount();
        // Worked example with 2 headers, 3 items and 1 footer (6 rows): positions 0 and 1 give
        // types 0 and -1, positions 2 to 4 give 1, and position 5 gives 2 + 5 - 2 - 3 = 2.
        if (getHeadersCount() != 0 && position < getHeadersCount()) {
            //头部
            return ITEM_TYPE_HEADER - position;
        } else if (getFootersCount() != 0 && position >= getHeadersCount() + dataItemCount) {
            return ITEM_TYPE_BOTTOM + position - getHeadersCount() - dataItemCount;
        }

        //内容
        return ITEM_TYPE_CONTENT;
    }

    /**
     * Adds without notifying the adapter, as addfooter and removefooter also do, so the change
     * shows at the next notify call.
     */
    public void addHeader(View header) {
        headViews.add(header);
    }

    public void addfooter(View footer) {
        footerViews.add(footer);
    }

    public void removeHeader(View header) {
        headViews.remove(header);
        notifyDataSetChanged();
    }

    public void removefooter(View footer) {
        footerViews.remove(footer);
    }


    public int getHeaderSize() {
        return headViews.size();
    }


    @Override
    public MyRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Reverses getItemViewType: type -1 gives headViews.get(0 - (-1)), the second header, and
        // type 3 gives footerViews.get(1).
        if (viewType <= ITEM_TYPE_HEADER) {
            return MyRvViewHolder.get(parent, headViews.get(ITEM_TYPE_HEADER - viewType));
        } else if (viewType >= ITEM_TYPE_BOTTOM) {

            return MyRvViewHolder.get(parent, footerViews.get(viewType - ITEM_TYPE_BOTTOM));
        } else {
            //内容使用View
            return MyRvViewHolder.get(parent, layoutId(viewType));
        }
    }


    public abstract int layoutId(int viewType);

    @Override
    public void onBindViewHolder(MyRvViewHolder holder, int position) {


        // True only from the header count up to header count plus list size minus one; header and
        // footer rows are left as created.
        if (position > getHeadersCount() - 1 && position < (lists.size() + getHeadersCount())) {
            //加载数据

            final int which = position - getHeadersCount();
            // which indexes lists; for example, position 3 with 2 headers gives item 1.
            handleData(holder, which, getItem(which), state);
            // Set on each bind, so a recycled row reports the index it shows now, held in the
            // final which.
            if (mOnRvItemClickListener != null) {
                //加入点击事件
                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnRvItemClickListener.onItemClick(which, getItem(which));
                    }
                });
            }

        }


    }

    /**
     * Gets the index into lists, not the adapter position, with the item at that index.
     */
    public abstract void handleData(MyRvViewHolder holder, int position, T data, State state);

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterViewPos(int position) {
        return position >= getHeadersCount() + getRealItemCount();
    }

    /**
     * @return HeaderViews的个数
     */
    public int getHeadersCount() {
        return headViews.size();
    }

    /**
     * @return FooterViews的个数
     */
    public int getFootersCount() {
        return footerViews.size();
    }


    private int getRealItemCount() {
        return getItemCount();
    }


    @Override
    public int getItemCount() {

        return headViews.size() + footerViews.size() + lists.size();
    }

    /**
     * The index counts from the first content row, with no header offset; an index outside lists
     * throws IndexOutOfBoundsException.
     */
    public T getItem(int position) {
        return lists.get(position);
    }

    public interface OnRvItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public OnRvItemClickListener<T> getmOnRvItemClickListener() {
        return mOnRvItemClickListener;
    }

    public void setmOnRvItemClickListener(OnRvItemClickListener<T> mOnRvItemClickListener) {
        this.mOnRvItemClickListener = mOnRvItemClickListener;
    }


}
