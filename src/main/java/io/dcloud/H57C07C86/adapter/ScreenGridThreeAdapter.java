/*
 * Renders one filter group per ScreenMultitType item: an optional title, an optional explanation
 * and a three-column grid of string options drawn by a nested ScreenItemAdapter. Each group type
 * keeps its own State in mStates, seeded from the constructor's State the first time that type is
 * bound and reused afterwards. A tap on an option logs the type and index, writes the index into
 * that group's State, redraws the inner grid, and then reports the group and the index to the
 * listener set with setOnClick.
 */
package io.dcloud.H57C07C86.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.entity.ScreenMultitType;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

import me.drakeet.multitype.ItemViewProvider;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

public class ScreenGridThreeAdapter extends ItemViewProvider<ScreenMultitType, ScreenGridThreeAdapter.ViewHolder> {

    /**
     * The three views are injected by xUtils from their annotated ids when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.recycler)
        RecyclerView recyclerView;
        @ViewInject(R.id.tv_title)
        TextView title;
        @ViewInject(R.id.tv_content)
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }

    }

    private final Context mContext;
    /**
     * The selection every group starts with; each group then keeps its own State in mStates, by
     * its type, changed in place on each click in that group.
     */
    private  State mState;
    /**
     * Keyed by getType(); groups sharing a type also share a selection, and an entry is never
     * removed once added.
     */
    private final Map<Integer, State> mStates = new HashMap<>();

    public ScreenGridThreeAdapter( Context context,  State mState) {
        mContext = context;

        this.mState = mState;


    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        @SuppressLint("InflateParams") View root = inflater.inflate(R.layout.item_screen_type3, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ScreenMultitType data) {
        holder.title.setText(data.getTitle());
        holder.content.setText(data.getExplain());
        // The title and the explanation are each hidden with GONE when null or empty, so a group
        // without them takes no space.
        holder.title.setVisibility(TextUtils.isEmpty(data.getTitle())?View.GONE:View.VISIBLE);
        holder.content.setVisibility(TextUtils.isEmpty(data.getExplain())?View.GONE:View.VISIBLE);

        // The layout manager and inner adapter are rebuilt on every bind; nested scrolling is off
        // so the grid moves with the outer list.
        GridLayoutManager layoutManager=new GridLayoutManager(mContext,3);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setNestedScrollingEnabled(false);
        // For example, with the initial State at "1", the first bind of type 3 stores State("1").
        // If option 0 is then tapped, that entry holds "0" for every later bind of type 3.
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
                // The State is written only when an outer listener exists. The inner adapter reads
                // the State during binding, so notifyDataSetChanged must follow the write for the
                // new highlight to show.
                if (mOnClick!=null){
                    LogUtil.e("Type:"+data.getType()+" --index:"+index);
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
