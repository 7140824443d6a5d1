/*
 * Binds filter option strings to rows: the row whose index equals the State's position gets the
 * blue rounded background and white text, and every other row gets the gray rectangle and the
 * content text colour. Taps go to the setOnClick listener. The grid adapters that host it write
 * the new index into the State and call notifyDataSetChanged.
 */
package io.dcloud.H57C07C86.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

/**
 * 筛选Item
 */

public class ScreenItemAdapter extends MySimpleStateRvAdapter<String> {


    @Override
    public int layoutId(int viewType) {
        return R.layout.item_screen_type2;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final String data, State state) {
        LinearLayout item = holder.getView(R.id.item);
        TextView content = holder.getView(R.id.tv_content);
        // Unlike the zone, server and game adapters, this has no null check, so a State must be
        // supplied and its position must parse as an int. For example, "3" makes only row 3 look
        // selected.
        item.setBackgroundResource(Integer.parseInt(state.getPostion())==position?R.drawable.btn_cricle_blue: R.drawable.btn_rectangle_gray);
        content.setTextColor(Integer.parseInt(state.getPostion())==position? ContextCompat.getColor(MyApplication.getContext(),R.color.white): ContextCompat.getColor(MyApplication.getContext(),R.color.text_color_content));
        holder.setText(R.id.tv_content, data);


        // The listener receives the option string and its bind-time index; nothing here changes
        // the selection.
        item.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mOnClick!=null){
                    mOnClick.onClick(data,position);
                }
            }
        });
    }
    private MyClickListener<String> mOnClick;

    public void setOnClick(MyClickListener<String> mPayClick) {
        mOnClick = mPayClick;
    }


}
