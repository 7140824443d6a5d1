/*
 * Renders option strings the same way as ScreenItemAdapter: the row at the State's parsed position
 * gets the blue rounded background and white text, and the others get the gray rectangle and the
 * content colour. Taps are forwarded with the string and its index to the listener from
 * setOnClick.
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

public class ScreenItemThreeAdapter extends MySimpleStateRvAdapter<String> {


    @Override
    public int layoutId(int viewType) {
        return R.layout.item_screen_type2;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final String data, State state) {
        LinearLayout item = holder.getView(R.id.item);
        TextView content = holder.getView(R.id.tv_content);
        // A State is required here, and its position is parsed as an int on each bind; a
        // non-numeric value throws NumberFormatException.
        item.setBackgroundResource(Integer.parseInt(state.getPostion())==position?R.drawable.btn_cricle_blue: R.drawable.btn_rectangle_gray);
        content.setTextColor(Integer.parseInt(state.getPostion())==position? ContextCompat.getColor(MyApplication.getContext(),R.color.white): ContextCompat.getColor(MyApplication.getContext(),R.color.text_color_content));
        holder.setText(R.id.tv_content, data);


        // Only the listener is told of a tap; the State stays as it is until the caller changes it
        // and rebinds.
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
