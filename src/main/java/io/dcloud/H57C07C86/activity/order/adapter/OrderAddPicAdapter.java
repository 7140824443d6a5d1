/*
 * Binds locally picked photos, each an UpRecordPhoto, into rows of item_order_add_pic, loading
 * each photo from its local path and offering a remove tap through one listener. The owner
 * registers that listener with setPayClick; the adapter only reports which item and position were
 * tapped and leaves changing the list to the listener.
 */
package io.dcloud.H57C07C86.activity.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.user.help.entity.UpRecordPhoto;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.LoadLocalImageUtil;

public class OrderAddPicAdapter extends MySimpleStateRvAdapter<UpRecordPhoto> {


    private final Context mContext;
    /**
     * Receives taps on a row's remove icon; it stays null until setPayClick runs, and until then
     * taps do nothing.
     */
    private MyClickListener<UpRecordPhoto> mPayClick;

    public OrderAddPicAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_order_add_pic;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final UpRecordPhoto data, State state) {
        ImageView photo = holder.getView(R.id.iv_photo);
        ImageView iv_reduce = holder.getView(R.id.iv_reduce);
        LoadLocalImageUtil.getInstance().displayFromSDCard(data.getLocalUrl(), photo);
        iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayClick != null) {
                    // The position passed is the one captured when this row was last bound.
                    mPayClick.onClick(data, position);
                }
            }
        });
    }


    public void setPayClick(MyClickListener<UpRecordPhoto> listener) {
        mPayClick = listener;
    }

}
