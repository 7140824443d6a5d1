/*
 * Binds a list of game zones to rows that each show the zone name, paint the row whose index
 * matches the State selection with the select colour, and report taps to the listener given to
 * setOnClick. The constructor's flag fixes, for every row, whether the text is fully centred or
 * vertically centred with left padding.
 */
package io.dcloud.H57C07C86.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.Util;

import org.xutils.common.util.LogUtil;

public class ScreenAreaLeftAdapter extends MySimpleStateRvAdapter<GameZoneServerListBean.ZoneListBean> {

    /**
     * Set once in the constructor: true gives vertical centring plus 15 passed through
     * Util.dipTopx as left padding, false gives full centring with zero padding.
     */
    public boolean LeftGravity;

    public ScreenAreaLeftAdapter(boolean gravity) {
        LeftGravity = gravity;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_screen_type4;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final GameZoneServerListBean.ZoneListBean data, State state) {
        final TextView item = holder.getView(R.id.tv_name);
        // Padding is set in both branches, so a recycled row never keeps the other branch's
        // padding.
        if (!LeftGravity) {
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 0, 0, 0);
        } else {
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(Util.dipTopx(MyApplication.getInstance(), 15), 0, 0, 0);
        }
        // The selected index is held as a string and parsed on every bind; for example, "2" paints
        // row 2 with the select colour and every other row with the page colour. With no State the
        // background is left as it was, and a non-numeric value throws NumberFormatException.
        if (state!=null){
            LogUtil.e("state:"+state.getPostion());
            item.setBackgroundResource(Integer.parseInt(state.getPostion())==position?R.color.bg_color_item_select:R.color.bg_color_page);
        }
        item.setText(data.getZoneName());
        // The click reports the bind-time position. This method never writes to state, so the
        // highlight moves only after the caller changes the State and rebinds. With no listener
        // set, taps do nothing.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    LogUtil.e("position:" + position);
                    mOnClick.onClick(data, position);
                }
            }
        });
    }

    private MyClickListener<GameZoneServerListBean.ZoneListBean> mOnClick;

    public void setOnClick(MyClickListener<GameZoneServerListBean.ZoneListBean> mPayClick) {
        mOnClick = mPayClick;
    }


}
