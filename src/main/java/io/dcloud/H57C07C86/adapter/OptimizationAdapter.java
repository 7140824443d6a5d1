/*
 * Renders order rows into item_home_fm, picking each row's icon family from the item's own
 * getIsPub() value. Rows are drawn in three looks. A position in the State's getBeoverdueS() shows
 * the overdue marker with a gray icon and gray text. Any other row is styled as chosen or not by
 * getPostionS(), which sets its text colors, background and icon. The zone line comes from
 * DBUtils.GetServiceArea, and row clicks go to the listener from setPayClick.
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

public class OptimizationAdapter extends MySimpleStateRvAdapter<OrderListBean.LevelOrderListBean>
{
    private Context mContext;
    private MyClickListener<OrderListBean.LevelOrderListBean> mPayClick;
    private int mIsPub = 1;


    public OptimizationAdapter(Context context)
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

        // The overdue test runs first, so it takes priority. A position in both getBeoverdueS()
        // and getPostionS() still shows iv_beoverdue and the gray icon.
        if (state.getBeoverdueS().contains(position))
        {
            iv_beoverdue.setVisibility(View.VISIBLE);


            // isPub 1, 0, 2 and 3 map to the gong, nei, you and pei icons. Any other value leaves
            // iv_head with the image the recycled holder already had.
            if (data.getIsPub() == 1)
            {
                holder.setImageResource(R.id.iv_head, R.mipmap.icon_gong_gray);
            }
            else if (data.getIsPub() == 0)
            {
                holder.setImageResource(R.id.iv_head, R.mipmap.icon_nei_gray);
            }
            else if (data.getIsPub() == 2)
            {
                holder.setImageResource(R.id.iv_head, R.mipmap.icon_you_gray);
            }
            else if (data.getIsPub() == 3)
            {
                holder.setImageResource(R
                        .id.iv_head, R.mipmap.icon_pei_gray);
            }
            tv_price.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_choose_gray));
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_choose_gray));
            tv_constituency.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_choose_gray));
            tv_deposit.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_choose_gray));
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_choose_gray));
        }
        else
        {
            // The marker is hidden explicitly because a recycled holder may have been bound to an
            // overdue row before.
            iv_beoverdue.setVisibility(View.GONE);
            // Both branches set all five colors so a recycled holder does not keep an earlier
            // row's colors.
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

            // The background is set only on this path; overdue rows leave rl's background as the
            // holder had it.
            rl.setBackgroundResource(state.getPostionS().contains(position) ? R.color.bg_color_item_select : R.color
                    .text_color_white);

            // Each isPub value pairs a gray icon for chosen rows with a colored one otherwise. For
            // example, isPub 2 gives icon_you_gray or icon_you_red.
            if (data.getIsPub() == 1)
            {
                holder.setImageResource(R.id.iv_head, state.getPostionS().contains(position) ? R.mipmap.icon_gong_gray
                        : R.mipmap.icon_gong_blue);
            }
            else if (data.getIsPub() == 0)
            {
                holder.setImageResource(R.id.iv_head, state.getPostionS().contains(position) ? R.mipmap.icon_nei_gray
                        : R.mipmap.icon_nei_blue);
            }
            else if (data.getIsPub() == 2)
            {
                holder.setImageResource(R.id.iv_head, state.getPostionS().contains(position) ? R.mipmap.icon_you_gray
                        : R.mipmap.icon_you_red);
            }
            else if (data.getIsPub() == 3)
            {
                holder.setImageResource(R.id.iv_head, state.getPostionS().contains(position) ? R.mipmap.icon_pei_gray
                        : R.mipmap.icon_pei_blue);
            }
        }


        tv_title.setText(data.getTitle());

        // The lookup result is dereferenced at once, so the zone/server ID must resolve locally.
        // The text reads game/zone/server.
        ServiceArea ServiceArea = DBUtils.GetServiceArea(data.getZoneServerID());


        tv_constituency.setText(ServiceArea.getGameName() + "/" + ServiceArea.getZoneName() + "/" + ServiceArea
                        .getServerName());


        // Joins both ensure values with a slash, adds four tabs and the s_timelimit text built
        // from the time limit, then formats the whole string into s_deposit.
        tv_deposit.setText(mContext.getResources().getString(R.string.s_deposit, data.getEnsure1() + "/" + data
                .getEnsure2() + "\t\t\t\t" + mContext.getResources().getString(R.string.s_timelimit,
                data.getTimeLimit() + "")));

        tv_name.setText(mContext.getResources().getString(R.string.s_create, data.getCreate()));
        tv_price.setText(mContext.getResources().getString(R.string.s_price, data.getPrice()));


        // mPayClick is read when the click happens, so setPayClick may be called after rows are
        // bound. The row's bind-time position is passed along.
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
