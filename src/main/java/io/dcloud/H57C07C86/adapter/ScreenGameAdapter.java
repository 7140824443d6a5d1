/*
 * Shows one row per game, labelled by getGameName, highlights the row whose index equals the
 * State's stored position, and hands taps to the listener from setOnClick.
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

public class ScreenGameAdapter extends MySimpleStateRvAdapter<GameZoneServerListBean> {


    @Override
    public int layoutId(int viewType) {
        return R.layout.item_screen_type4;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final GameZoneServerListBean data, State state) {
        TextView item = holder.getView(R.id.tv_name);

        // The string position is parsed on each bind, so a value such as "1" highlights only row
        // 1. A null State skips the background change entirely.
        if (state!=null){
            item.setBackgroundResource(Integer.parseInt(state.getPostion())==position?R.color.bg_color_item_select:R.color.bg_color_page);
        }
        item.setText(data.getGameName());
        // Without a listener, taps are dropped. This adapter never updates the selection itself;
        // the caller owns the State.
        item.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mOnClick!=null){
                    mOnClick.onClick(data,position);
                }
            }
        });
    }

    private MyClickListener<GameZoneServerListBean> mOnClick;

    public void setOnClick(MyClickListener<GameZoneServerListBean> mPayClick) {
        mOnClick = mPayClick;
    }


}
