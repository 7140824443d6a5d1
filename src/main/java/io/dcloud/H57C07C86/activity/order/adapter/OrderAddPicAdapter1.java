/*
 * Binds photos the same way as the UpRecordPhoto adapter, but each item is itself the local file
 * path. The path is loaded into the photo view, and a tap on the remove icon hands the path and
 * its bound position to the listener set through setPayClick.
 */
package io.dcloud.H57C07C86.activity.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.LoadLocalImageUtil;

public class OrderAddPicAdapter1 extends MySimpleStateRvAdapter<String> {


    private final Context mContext;
    private MyClickListener<String> mPayClick;

    public OrderAddPicAdapter1(Context context) {
        mContext = context;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_order_add_pic;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final String data, State state) {
        ImageView photo = holder.getView(R.id.iv_photo);
        ImageView iv_reduce = holder.getView(R.id.iv_reduce);
        LoadLocalImageUtil.getInstance().displayFromSDCard(data, photo);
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


    /**
     * Replacing the listener also affects rows already bound, because their click handlers read
     * this field at tap time.
     */
    public void setPayClick(MyClickListener<String> listener) {
        mPayClick = listener;
    }

}
