/*
 * Binds the servers of one zone to rows that show each server name, highlight the row at the
 * State's selected index, and forward taps to the listener set through setOnClick. It uses the
 * same row layout as the zone and game lists but applies no alignment or padding of its own.
 */
package io.dcloud.H57C07C86.adapter;

import android.view.View;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

public class ScreenAreaRightAdapter extends MySimpleStateRvAdapter<GameZoneServerListBean.ZoneListBean.ServerListBean> {


    @Override
    public int layoutId(int viewType) {
        return R.layout.item_screen_type4;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final GameZoneServerListBean.ZoneListBean.ServerListBean data, State state) {
        TextView item = holder.getView(R.id.tv_name);

        // The position is stored as a string and parsed here; "0" gives row 0 the select colour
        // and all other rows the page colour. A null State leaves backgrounds unchanged.
        if (state!=null){
            item.setBackgroundResource(Integer.parseInt(state.getPostion())==position?R.color.bg_color_item_select:R.color.bg_color_page);
        }
        item.setText(data.getServerName());
        // Taps report the bound entry and its bind-time position. The selection is not changed
        // here, so the caller must update the State and rebind for the highlight to move.
        item.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mOnClick!=null){
                    mOnClick.onClick(data,position);
                }
            }
        });
    }

    private MyClickListener<GameZoneServerListBean.ZoneListBean.ServerListBean> mOnClick;

    public void setOnClick(MyClickListener<GameZoneServerListBean.ZoneListBean.ServerListBean> mPayClick) {
        mOnClick = mPayClick;
    }


}
