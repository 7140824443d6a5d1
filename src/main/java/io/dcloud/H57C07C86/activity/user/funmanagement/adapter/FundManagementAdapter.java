/*
 * Binds fund-management rows into a RecyclerView through the MySimpleStateRvAdapter base. layoutId
 * supplies the row layout, and handleData fills each row from a FundItemBean, picking the trailing
 * views and bottom section from its type and show flag. A click on a row's item container is
 * passed, with the bean and its position, to the listener registered through setOnClick.
 */
package io.dcloud.H57C07C86.activity.user.funmanagement.adapter;

import android.view.View;
import android.widget.LinearLayout;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.user.funmanagement.FundManagementActivity;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

/**
 * 资金流水adapter
 */
public class FundManagementAdapter extends MySimpleStateRvAdapter<FundManagementActivity.FundItemBean> {

    /**
     * Read when a row is clicked rather than when it is bound, so a listener set after binding
     * still receives clicks; while it is null, clicks are ignored.
     */
    private MyClickListener<FundManagementActivity.FundItemBean> mOnClick;

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_fund_management;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final FundManagementActivity.FundItemBean data, State state) {
        holder.setText(R.id.tv_head, data.getHead());
        holder.setText(R.id.tv_end, data.getEnd());
        holder.setText(R.id.tv_end_black, data.getEnd());
        // tv_end and iv_end get opposite flags, so exactly one of them is flagged for each row;
        // type 3 also flags tv_end_black, which repeats the same end text.
        holder.setViewVisibleGone(R.id.tv_end, data.getType() == 1);
        holder.setViewVisibleGone(R.id.iv_end, data.getType() != 1);
        holder.setViewVisibleGone(R.id.tv_end_black, data.getType() == 3);
        // ll_bottom and line also get opposite flags, so the divider stands in for the bottom
        // section when isShow is false.
        holder.setViewVisibleGone(R.id.ll_bottom, data.isShow());
        holder.setViewVisibleGone(R.id.line, !data.isShow());
        LinearLayout item = holder.getView(R.id.item);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.onClick(data, position);
                }
            }
        });
    }

    public void setOnClick(MyClickListener<FundManagementActivity.FundItemBean> mPayClick) {
        this.mOnClick = mPayClick;
    }
}
