/*
 * Binds each SecuritItemBean into an item_fund_management row, filling the icon, heading and
 * trailing text from the bean and toggling which end view the shared layout shows. A row click is
 * forwarded with the bean and its adapter position to whatever listener was last passed to
 * setOnClick. Until a listener is set, clicks do nothing.
 */
package io.dcloud.H57C07C86.activity.user.security.adapter;

import android.view.View;
import android.widget.LinearLayout;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.user.security.SecurityActivity;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

public class SecurityAdapter extends MySimpleStateRvAdapter<SecurityActivity.SecuritItemBean>
{
    private MyClickListener<SecurityActivity.SecuritItemBean> mOnClick;

    @Override
    public int layoutId(int viewType)
    {
        return R.layout.item_fund_management;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final SecurityActivity.SecuritItemBean data,
                           State state)
    {
        // The shared row layout holds both a text and an icon at its end; this screen passes false
        // for tv_end and true for iv_end.
        holder.setViewVisibleGone(R.id.tv_end, false);
        holder.setViewVisibleGone(R.id.iv_end, true);

        holder.setImageResource(R.id.iv_head, data.getImg());
        holder.setText(R.id.tv_head, data.getHead());
        holder.setText(R.id.tv_end_black, data.getEnd());
        LinearLayout item = holder.getView(R.id.item);
        item.setOnClickListener(new View.OnClickListener()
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


    public void setOnClick(MyClickListener<SecurityActivity.SecuritItemBean> mPayClick)
    {
        this.mOnClick = mPayClick;
    }
}
