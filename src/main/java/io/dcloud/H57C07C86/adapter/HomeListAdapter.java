/*
 * Renders order rows into item_home_fm with two looks, chosen by whether the row position is in
 * the State's getPostionS() collection: gray text, selected background and a gray icon, or normal
 * colors and a colored icon. The icon family comes from mIsPub, set once for the whole list
 * through setIsPub, not from each item. The zone line is built by looking up the item's
 * zone/server ID through DBUtils.GetServiceArea. Clicks on the row container go to the listener
 * from setPayClick.
 */
package io.dcloud.H57C07C86.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.OrderListBean;
import io.dcloud.H57C07C86.entity.ServiceArea;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.DBUtils;

public class HomeListAdapter extends MySimpleStateRvAdapter<OrderListBean.LevelOrderListBean>
{
    private Context mContext;
    private MyClickListener<OrderListBean.LevelOrderListBean> mPayClick;
    /**
     * Picks the icon pair for every row. The values 1, 2, 3 and 6 each map to a pair. Any other
     * value leaves iv_head with whatever image the recycled holder already had.
     */
    private int mIsPub = 1;


    public HomeListAdapter(Context context)
    {
        this.mContext = context;
    }

    public void setIsPub(int IsPub)
    {
        this.mIsPub = IsPub;
    }

    @Override
    public int layoutId(int viewType)
    {
        return R.layout.item_home_fm;
    }


    @Override
    public void handleData(MyRvViewHolder holder, int position, final OrderListBean.LevelOrderListBean data,
                           State state)
    {
        RelativeLayout rl = holder.getView(R.id.rl);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_constituency = holder.getView(R.id.tv_constituency);
        TextView tv_deposit = holder.getView(R.id.tv_deposit);
        TextView tv_name = holder.getView(R.id.tv_name);
        ImageView iv_beoverdue = holder.getView(R.id.iv_beoverdue);

        // Membership in getPostionS() marks a row as chosen, and all five text views are grayed.
        // Both branches set every color because holders are recycled, so the previous row's colors
        // would otherwise carry over.
        if (state.getPostionS().contains(position))
        {
            tv_price.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_choose_gray));
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_choose_gray));
            tv_constituency.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_choose_gray));
            tv_deposit.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_choose_gray));
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_choose_gray));
        }
        else
        {
            tv_price.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_price));
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_lord));
            tv_constituency.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_content));
            tv_deposit.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_content));
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_content));
        }

        // The background follows the same membership test: bg_color_item_select for a chosen row,
        // text_color_white otherwise.
        rl.setBackgroundResource(state.getPostionS().contains(position) ? R.color.bg_color_item_select : R.color
                .text_color_white);


        // Example: with mIsPub 3, a chosen row shows icon_you_gray and an unchosen one
        // icon_you_red. The other values pair a gray icon with a blue one.
        if (mIsPub == 1)
        {
            holder.setImageResource(R.id.iv_head, state.getPostionS().contains(position) ? R.mipmap.icon_gong_gray :
                    R.mipmap.icon_gong_blue);
        }
        else if (mIsPub == 2)
        {
            holder.setImageResource(R.id.iv_head, state.getPostionS().contains(position) ? R.mipmap.icon_nei_gray :
                    R.mipmap.icon_nei_blue);
        }
        else if (mIsPub == 3)
        {
            holder.setImageResource(R.id.iv_head, state.getPostionS().contains(position) ? R.mipmap.icon_you_gray :
                    R.mipmap.icon_you_red);
        }
        else if (mIsPub == 6)
        {
            holder.setImageResource(R.id.iv_head, state.getPostionS().contains(position) ? R.mipmap.icon_pei_gray :
                    R.mipmap.icon_pei_blue);
        }


        tv_title.setText(data.getTitle());

        // The returned ServiceArea is dereferenced at once, so the ID must resolve in the local
        // lookup. The line then reads game/zone/server.
        ServiceArea ServiceArea = DBUtils.GetServiceArea(data.getZoneServerID());


        tv_constituency.setText(ServiceArea.getGameName() + "/" + ServiceArea.getZoneName() + "/" + ServiceArea
                        .getServerName());


        // Joins both ensure values with a slash, adds four tabs and the s_timelimit text, then
        // formats the whole string into s_deposit. For example, ensure values 10 and 20 with time
        // limit 24 give "10/20", the tabs, and then s_timelimit filled with "24".
        tv_deposit.setText(mContext.getResources().getString(R.string.s_deposit, data.getEnsure1() + "/" + data
                .getEnsure2() + "\t\t\t\t" + mContext.getResources().getString(R.string.s_timelimit,
                data.getTimeLimit() + "")));

        tv_name.setText(mContext.getResources().getString(R.string.s_create, data.getCreate()));
        tv_price.setText(mContext.getResources().getString(R.string.s_price, data.getPrice()));


        // mPayClick is read when the click happens, so a listener set after binding still receives
        // clicks. The position passed is the one captured at bind time.
        rl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mPayClick != null)
                {
                    mPayClick.onClick(data, position);

                }
            }
        });
    }

    public void setPayClick(MyClickListener<OrderListBean.LevelOrderListBean> mPayClick)
    {
        this.mPayClick = mPayClick;
    }
}
