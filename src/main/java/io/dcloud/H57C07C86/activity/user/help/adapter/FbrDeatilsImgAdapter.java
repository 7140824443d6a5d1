/*
 * Shows a list of image URLs, one per row of the item_fbrdeatils layout, each loaded into the
 * row's ImageView by Universal Image Loader.
 */
package io.dcloud.H57C07C86.activity.user.help.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.user.help.entity.FbRecordBean;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

public class FbrDeatilsImgAdapter extends MySimpleStateRvAdapter<String> {
    private Context mContext;
    private Handler mHandler;
    private MyClickListener<FbRecordBean> ItemClick;

    public FbrDeatilsImgAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_fbrdeatils;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, String data, State state) {
        ImageView view = holder.getView(R.id.img);
        // Fresh wrap_content params are set on every bind, so each row sizes itself to its loaded
        // picture instead of keeping the size the layout file gives the view.
        LinearLayout.LayoutParams adparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(adparams);
        // The string itself is the image URI. The loader fetches it asynchronously and fills the
        // view, so the size is known only once loading finishes.
        ImageLoader.getInstance().displayImage(data, view);
    }

    public void setItemClick(MyClickListener<FbRecordBean> ItemClick) {
        this.ItemClick = ItemClick;
    }
}
