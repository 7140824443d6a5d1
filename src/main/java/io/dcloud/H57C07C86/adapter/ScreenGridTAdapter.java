/*
 * Renders one filter group per ScreenMultitType item in a MultiType list: a title above a
 * three-column grid of string options drawn by a nested ScreenItemAdapter. Each group type gets
 * its own State, created from the constructor's State on first bind and kept in mStates, so a
 * group's choice survives rebinding and view recycling. A tap on an option first stores the index
 * in that group's State, then redraws the inner grid, then passes the group and the index to the
 * listener from setOnClick.
 */
package io.dcloud.H57C07C86.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.entity.ScreenMultitType;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

import me.drakeet.multitype.ItemViewProvider;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

public class ScreenGridTAdapter extends ItemViewProvider<ScreenMultitType, ScreenGridTAdapter.ViewHolder> {

    /**
     * The fields are filled by xUtils injection from the annotated view ids when the holder is
     * built.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.recycler)
        RecyclerView recyclerView;
        @ViewInject(R.id.tv_title)
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }

    }

    private final Context mContext;
    /**
     * The selection every group starts with; each group then keeps its own State in mStates, by
     * its type, so selecting in one group leaves the others as they are.
     */
    private final State mState;
    /**
     * Keyed by getType(), so two groups with the same type share one State and one selection.
     */
    private final Map<Integer, State> mStates = new HashMap<>();

    public ScreenGridTAdapter( Context context,  State mState) {
        mContext = context;

        this.mState = mState;

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        @SuppressLint("InflateParams") View root = inflater.inflate(R.layout.item_screen_type1, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ScreenMultitType data) {
        holder.title.setText(data.getTitle());

        // A new layout manager and inner adapter are made on every bind. The grid's look therefore
        // comes only from data and the stored State, not from what the recycled view showed
        // before.
        GridLayoutManager layoutManager=new GridLayoutManager(mContext,3);
        holder.recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off so the inner grid does not scroll on its own inside the outer
        // list.
        holder.recyclerView.setNestedScrollingEnabled(false);
        // For example, with the initial State at "0", the first bind of type 2 stores a new
        // State("0"). After a tap on option 4 it holds "4", and later binds reuse it instead of
        // resetting to "0".
        if (!mStates.containsKey(data.getType())) {
            mStates.put(data.getType(), new State(mState.getPostion()));
        }
        final State state = mStates.get(data.getType());
        final ScreenItemAdapter adapter =new ScreenItemAdapter();
        holder.recyclerView.setAdapter(adapter);
        adapter.setLists(data.getList(),state);
        adapter.setOnClick(new MyClickListener<String>() {
            @Override
            public void onClick(String bean, int index) {
                // The group's State changes only when an outer listener is set; with none, taps
                // leave the highlight where it was. notifyDataSetChanged is needed because
                // ScreenItemAdapter reads the State only while binding.
                if (mOnClick!=null){
                    state.setPostion(String.valueOf(index));
                    adapter.notifyDataSetChanged();

                    mOnClick.onClick(data,index);
                }
            }
        });
    }

    private MyClickListener<ScreenMultitType> mOnClick;

    public void setOnClick(MyClickListener<ScreenMultitType> mOnClick) {
        this.mOnClick = mOnClick;
    }

}
