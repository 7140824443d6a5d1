/*
 * Binds order progress entries, each a screenshot post, into rows of item_order_photo. Post time,
 * screenshot note and poster name are formatted through string resources, and the image URL is
 * loaded asynchronously by Universal Image Loader. A tap anywhere on rl_item goes to the listener
 * set through setPayClick, with the entry and its bound position.
 */
package io.dcloud.H57C07C86.activity.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderProgressList;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

public class OrderPhotoAdapter extends MySimpleStateRvAdapter<LevelOrderProgressList.LevelOrderProgressListBean> {


    private final Context mContext;
    private MyClickListener<LevelOrderProgressList.LevelOrderProgressListBean> mPayClick;

    public OrderPhotoAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_order_photo;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final LevelOrderProgressList.LevelOrderProgressListBean
            data, State state) {
        // Each label is a format string resource with the raw field filled in, so the wording
        // lives in resources and only the value comes from the entry.
        holder.setText(R.id.tv_time, mContext.getResources().getString(R.string.s_post_time, data.getCreateDate()));
        holder.setText(R.id.tv_sm, mContext.getResources().getString(R.string.s_screenshot, data.getComment()));
        holder.setText(R.id.tv_name, mContext.getResources().getString(R.string.s_post_people, data.getNickName()));
        ImageView iv_head = holder.getView(R.id.iv_head);
        // The shared ImageLoader instance must be initialised with a configuration before this
        // runs; getInstance alone does not set it up.
        ImageLoader.getInstance().displayImage(data.getImg(), iv_head);
        holder.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayClick != null) {
                    mPayClick.onClick(data, position);
                }
            }
        });
    }


    public void setPayClick(MyClickListener<LevelOrderProgressList.LevelOrderProgressListBean> listener) {
        mPayClick = listener;
    }

}
