/*
 * Draws a menu list into item_menu and highlights one row: the row whose position equals the
 * State's getPostion() parsed as an integer. That row gets the menu_item_select background and
 * blue name and count text. Other rows get a transparent background and content-colored text. Item
 * clicks are forwarded with the bean and position to the listener from setItemClick, and do
 * nothing while none is set.
 */
package io.dcloud.H57C07C86.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.MenuBean;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

public class MenuAdapter extends MySimpleStateRvAdapter<MenuBean>
{
    private final Context mContext;
    private MyClickListener<MenuBean> mOnClick;

    public MenuAdapter(Context mContext)
    {
        this.mContext = mContext;
    }

    public void setItemClick(MyClickListener<MenuBean> mPayClick)
    {
        this.mOnClick = mPayClick;
    }


    @Override
    public int layoutId(int viewType)
    {
        return R.layout.item_menu;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final MenuBean data, State state)
    {
        // getPostion() is a String, and Integer.parseInt throws NumberFormatException unless it
        // holds a decimal integer, so the State must carry one before any row binds. For example,
        // "2" highlights the third row.
        int statePos = Integer.parseInt(state.getPostion());
        RelativeLayout item_menu = holder.getView(R.id.item_menu);
        TextView tv_game_name = holder.getView(R.id.tv_game_name);
        TextView tv_game_num = holder.getView(R.id.tv_game_num);

        // Every branch sets both the highlighted and the plain value, so a recycled holder never
        // keeps an old highlight.
        item_menu.setBackgroundResource(statePos == position ? R.color
                .menu_item_select : R.color.transparent);
        tv_game_name.setTextColor(statePos == position ? ContextCompat.getColor(mContext, R.color
                .text_color_blue) : ContextCompat.getColor(mContext, R.color
                .text_color_content));
        tv_game_num.setTextColor(statePos == position ? ContextCompat.getColor(mContext, R.color
                .text_color_blue) : ContextCompat.getColor(mContext, R.color
                .text_color_content));

        // The count is not shown raw: it is formatted into s_game_num.
        holder.setText(R.id.tv_game_name, data.getName());
        holder.setText(R.id.tv_game_num, mContext.getString(R.string.s_game_num, data.getNums()));
        holder.getView(R.id.item_menu).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnClick != null)
                {
                    mOnClick.onClick(data, position);
                }
            }
        });
    }

}
