/*
 * Binds level-order summaries into rows of item_order_manager, turning numeric order fields into
 * an icon, a status label, a server path and formatted price and deposit text. Status labels come
 * from two string arrays read once in the constructor, and both are indexed by a code minus 10.
 * The caller sets mIsPub through setIsPub to choose how the nickname is labelled, and a tap
 * anywhere on the row goes to the listener set through setPayClick.
 */
package io.dcloud.H57C07C86.activity.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderList;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.ServiceArea;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.DBUtils;

public class OrderManagerAdapter extends MySimpleStateRvAdapter<LevelOrderList.LevelOrderListBean> {


    private final Context mContext;
    private MyClickListener<LevelOrderList.LevelOrderListBean> mPayClick;
    private String[] statusArr;
    /**
     * This is an adapter-wide flag, separate from the per-item isPub: 0 labels the nickname with
     * s_create, and any other value labels it with s_home.
     */
    private int mIsPub = 0;
    private String[] cancelstatus_arr;

    public OrderManagerAdapter(Context context) {
        mContext = context;
        statusArr = mContext.getResources().getStringArray(R.array.status_arr);
        cancelstatus_arr = mContext.getResources().getStringArray(R.array.cancelstatus_arr);
    }

    public void setIsPub(int isPub) {
        mIsPub = isPub;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_order_manager;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final LevelOrderList.LevelOrderListBean data, State state) {
        RelativeLayout layout = holder.getView(R.id.rl);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_title = holder.getView(R.id.tv_title);
        int isPub = data.getIsPub();
        // The icon comes from the item's own isPub: 0, 1 and 2 each pick their own icon, and any
        // other value picks the pei icon.
        holder.setImageResource(R.id.iv_head, isPub == 0 ? R.mipmap.icon_nei_blue : isPub == 1 ?
                R.mipmap.icon_gong_blue : isPub == 2 ? R.mipmap.icon_you_red : R.mipmap.icon_pei_blue);
        tv_title.setText(data.getTitle());
        TextView tv_state = holder.getView(R.id.tv_state);
        // Status 16 takes its label from the cancel array instead; for example, cancelStatus 12
        // shows cancelstatus_arr[2], while status 13 shows statusArr[3].
        if (data.getStatus() == 16) {
            tv_state.setText(cancelstatus_arr[data.getCancelStatus() - 10]);
        } else {
            tv_state.setText(statusArr[data.getStatus() - 10]);
        }
        // The badge is red only when overdays is exactly the string "-99" and gray otherwise.
        tv_state.setBackgroundResource(data.getOverdays().equals("-99") ? R.drawable.btn_cricle_red : R.drawable.btn_cricle_gray);
        // The zone server ID is resolved through DBUtils to game, zone and server names, which are
        // shown as game/zone/server.
        ServiceArea serviceArea = DBUtils.GetServiceArea(data.getZoneServerID());
        holder.setText(R.id.tv_constituency, serviceArea.getGameName() + "/" + serviceArea.getZoneName() + "/" + serviceArea.getServerName());
        holder.setText(R.id.tv_deposit, mContext.getResources().getString(R.string.s_deposit, data.getEnsure1() + "/" + data.getEnsure2()));
        // The nickname line stays empty when there is no nickname or when the order's status is
        // 11.
        if (!TextUtils.isEmpty(data.getNickName()) && data.getStatus() != 11) {
            holder.setText(R.id.tv_name, mContext.getResources().getString(mIsPub == 0 ? R.string.s_create : R.string.s_home, data.getNickName()));
        } else {
            holder.setText(R.id.tv_name, "");
        }
        tv_price.setText(mContext.getResources().getString(R.string.s_price, data.getPrice() + ""));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayClick != null) {
                    mPayClick.onClick(data, position);
                }
            }
        });
    }


    public void setPayClick(MyClickListener<LevelOrderList.LevelOrderListBean> listener) {
        mPayClick = listener;
    }

}
