/*
 * Shows one row per HeroFragment.AdapterDataBean in a list, using the same item_hero layout for
 * every row. For each row the base adapter calls handleData, which puts the bean's title into the
 * name view and loads the image at getSrc() into the head view through the Universal Image Loader
 * singleton. displayImage needs that singleton to have been initialised with a configuration
 * before any row is bound. The State argument is not read here.
 */
package io.dcloud.H57C07C86.activity.tgp.entity;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.tgp.HeroFragment;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

public class HeroAdapter extends MySimpleStateRvAdapter<HeroFragment.AdapterDataBean> {
    private Context mContext;
    private MyClickListener<HeroFragment.AdapterDataBean> mPayClick;


    public HeroAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_hero;
    }

    @Override
    public void handleData(MyRvViewHolder holder, int position, final  HeroFragment.AdapterDataBean data, State state) {
        holder.setText(R.id.tv_hero_name, data.getTitle());
        ImageView iv_head = holder.getView(R.id.iv_hero_img);
        ImageLoader.getInstance().displayImage(data.getSrc(), iv_head);
    }
    public void setPayClick(MyClickListener<HeroFragment.AdapterDataBean> payClick) {
        mPayClick = payClick;
    }



}
