/*
 * Binds each row of the account settings list from an AccountItemBean and forwards row taps to a
 * listener set through setOnClick. The item's image string decides the row's shape. If the string
 * is empty, the end text shows and the circular image is hidden. If it is not empty, the image
 * shows and is loaded either from local storage or through Universal Image Loader.
 */
package io.dcloud.H57C07C86.activity.user.account.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.user.account.AccountSettingActivity;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.LoadLocalImageUtil;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.wight.CircleImageView;

/**
 * The row layout and item type are fixed, so every row uses item_account_set whatever the view
 * type.
 */
public class AccountSetAdapter extends MySimpleStateRvAdapter<AccountSettingActivity.AccountItemBean> {
    /**
     * Optional tap listener. It is read when the click happens, not when the row is bound, so it
     * may be set before or after data is bound; while it is null, taps do nothing.
     */
    private MyClickListener<AccountSettingActivity.AccountItemBean> mOnClick;

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_account_set;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final AccountSettingActivity.AccountItemBean data, State state) {
        CircleImageView img = holder.getView(R.id.iv_user_img);
        holder.setText(R.id.tv_end_black, data.getEnd());
        // The end text and the image share one condition, an empty image string: it drives
        // tv_end_black here and hides the image two lines below.
        holder.setViewVisibleGone(R.id.tv_end_black, TextUtils.isEmpty(data.getImg()));
        holder.setViewVisibleGone(R.id.ll_bottom, data.isShowBottom());
        img.setVisibility(TextUtils.isEmpty(data.getImg()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(data.getImg())) {
            if (data.getImg().contains("file://")) {
                LoadLocalImageUtil.getInstance().displayFromSDCard(data.getImg(), img);
            } else {
                ImageLoader.getInstance().displayImage(data.getImg(), img, Util.imageOptions(R.mipmap.app_icon));

            }
        }
        ImageView iv_end = holder.getView(R.id.iv_end);
        // INVISIBLE keeps the arrow's space in the layout, unlike GONE.
        iv_end.setVisibility(data.isShow() ? View.VISIBLE : View.INVISIBLE);
        holder.setText(R.id.tv_head, data.getHead());
        LinearLayout item = holder.getView(R.id.item);
        // A fresh listener is attached on each bind and replaces the old one. A recycled view
        // therefore reports the data and position of its latest bind.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.onClick(data, position);
                }
            }
        });

    }


    public void setOnClick(MyClickListener<AccountSettingActivity.AccountItemBean> mPayClick) {
        this.mOnClick = mPayClick;
    }
}
