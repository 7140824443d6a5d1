/*
 * Renders the user menu into item_user in one of two modes, chosen by getNums(). A value of -2
 * turns the row into a full-width banner image loaded with ImageLoader. Any other value shows the
 * normal content row with icon, title, an optional trailing text and an optional count badge.
 * Particular rows are recognised by comparing the name against fixed literals, so those names
 * decide which extras appear. Clicks on the row and on the banner image both go to the listener
 * from setItemClick.
 */
package io.dcloud.H57C07C86.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.entity.UserItemBean;
import io.dcloud.H57C07C86.listener.MyClickListener;

public class MyUserAdapter extends MySimpleStateRvAdapter<UserItemBean>
{
    private final Context mContext;
    private MyClickListener<UserItemBean> mOnClick;


    public MyUserAdapter(Context mContext)
    {
        this.mContext = mContext;
    }

    public void setItemClick(MyClickListener<UserItemBean> mPayClick)
    {
        this.mOnClick = mPayClick;
    }

    @Override
    public int layoutId(int viewType)
    {
        return R.layout.item_user;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final UserItemBean data, State state)
    {


        ImageView iv_shareperson = holder.getView(R.id.iv_shareperson);
        if (data.getNums() == -2)
        {
            // The banner spans the full screen width and is a quarter as tall; for example, a 1080
            // px wide screen gives 1080×270.
            int width = (mContext.getResources().getDisplayMetrics().widthPixels) ;
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(width, width / 4);//创建当前控件需要的布局配置器

            iv_shareperson.setLayoutParams(linearParams);

            holder.setViewVisibleGone(R.id.item_user, true);
            holder.setViewVisibleGone(R.id.rl_shareperson, true);
            holder.setViewVisibleGone(R.id.rl_content, false);

            // In banner mode, getName() carries the image URI handed to ImageLoader, not a title.
            ImageLoader.getInstance().displayImage(data.getName(), iv_shareperson);
        }
        else
        {
            // Each mode sets both rl_content and rl_shareperson, because a recycled holder may
            // come from a row in the other mode.
            holder.setViewVisibleGone(R.id.item_user, true);
            holder.setViewVisibleGone(R.id.rl_content, true);
            holder.setViewVisibleGone(R.id.rl_shareperson, false);


            holder.setImageResource(R.id.iv_head, data.getImg());
            // isShow chooses between the bottom view and the line: one of them receives true and
            // the other false.
            holder.setViewVisibleGone(R.id.bottom, data.isShow());
            holder.setViewVisibleGone(R.id.line, !data.isShow());

            TextView tv_end = holder.getView(R.id.tv_end);
            // Only the row named "陪练认证" shows tv_end. Its count is formatted into the
            // authentication string, and -1 is shown as "0".
            if (data.getName().equals("陪练认证"))
            {
                tv_end.setVisibility(View.VISIBLE);
                tv_end.setText(-1 == data.getNums() ?
                        mContext.getResources().getString(R.string.authentication, "0") :
                        mContext.getResources().getString(R.string.authentication, (data.getNums() + "")));
                // Colors characters from index 2 up to 2 plus the number of digits in the count.
                // For -1 the end is fixed at 3, covering the single digit "0". For example, a
                // count of 15 colors the range [2,4).
                setTextColor(tv_end, 2, -1 == data.getNums() ? 3 : ((data.getNums() + "").length() + 2),
                        "#1296db");

            }
            else
            {
                tv_end.setVisibility(View.GONE);
            }

            // For the three names checked here, a count other than -1 or 0 swaps the tail arrow
            // for a badge showing the number. Every other row or count shows the arrow and hides
            // the badge.
            if (data.getName().equals("系统消息") && data.getNums() != -1 && data.getNums() != 0)
            {
                holder.setViewVisibleGone(R.id.iv_tail, false);
                holder.setViewVisibleGone(R.id.rl_mes, true);
                holder.setText(R.id.tv_mes_nums, data.getNums() + "");
            }
            else if (data.getName().equals("联系客服") && data.getNums() != -1 && data.getNums() != 0)
            {
                holder.setViewVisibleGone(R.id.iv_tail, false);
                holder.setViewVisibleGone(R.id.rl_mes, true);
                holder.setText(R.id.tv_mes_nums, data.getNums() + "");
            }
            else if (data.getName().equals("活动中心") && data.getNums() != -1 && data.getNums() != 0)
            {
                holder.setViewVisibleGone(R.id.iv_tail, false);
                holder.setViewVisibleGone(R.id.rl_mes, true);
                holder.setText(R.id.tv_mes_nums, data.getNums() + "");
            }
            else
            {
                holder.setViewVisibleGone(R.id.iv_tail, true);
                holder.setViewVisibleGone(R.id.rl_mes, false);
            }

            holder.setText(R.id.tv_title, data.getName());

        }
        holder.getView(R.id.item_user).setOnClickListener(new View.OnClickListener()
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
        holder.getView(R.id.iv_shareperson).setOnClickListener(new View.OnClickListener()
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


    /**
     * Wraps the view's current text in a SpannableString and colors the range [start,end).
     * Color.parseColor throws on a malformed color string, and setSpan throws if the range runs
     * past the text length.
     */
    private void setTextColor(TextView view, int start, int end, String color)
    {
        Spannable span = new SpannableString(view.getText());
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE); //设置文本框显示文本的颜色
        view.setText(span);
    }


}
