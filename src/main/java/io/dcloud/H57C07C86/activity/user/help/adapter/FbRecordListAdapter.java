/*
 * Binds feedback records to rows of the item_fbrecord layout in a recycler list. Each row shows
 * the creation date, a reply label when HaveReply is 1, and the feedback text rendered as HTML,
 * with inline images loaded through URLImageParser. A tap on the row's item view is passed to the
 * listener given to setItemClick, together with the record and its adapter position.
 */
package io.dcloud.H57C07C86.activity.user.help.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.user.help.entity.FbRecordBean;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.URLImageParser;

public class FbRecordListAdapter extends MySimpleStateRvAdapter<FbRecordBean> {
    private Context mContext;
    private Handler mHandler;
    private MyClickListener<FbRecordBean> ItemClick;

    public FbRecordListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_fbrecord;
    }


    @Override
    public void handleData(MyRvViewHolder holder, final int position, final FbRecordBean data, State state) {
        TextView content = holder.getView(R.id.content);
        LinearLayout item = holder.getView(R.id.item);

        holder.setText(R.id.time, data.getCreateDate());
        // Any HaveReply value other than 1 leaves the state label empty.
        holder.setText(R.id.state, data.getHaveReply() == 1 ? "已回复" : "");

        URLImageParser imageGetter = new URLImageParser(content, 50);
        // Only the text before the first '#' is rendered. For example, "slow login#pic" shows
        // "slow login", and text without '#' is shown whole. getFeedback() must be non-null, since
        // contains is called on it.
        content.setText(Html.fromHtml(data.getFeedback().contains("#") ? data.getFeedback().substring(0, data.getFeedback().indexOf("#")):data.getFeedback(),imageGetter,null));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without a call to setItemClick, a tap does nothing.
                if (ItemClick != null) {
                    ItemClick.onClick(data, position);
                }
            }
        });
    }

    public void setItemClick(MyClickListener<FbRecordBean> ItemClick) {
        this.ItemClick = ItemClick;
    }
}
