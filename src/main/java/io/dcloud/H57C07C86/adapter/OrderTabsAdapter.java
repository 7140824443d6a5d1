/*
 * Binds tab labels into item_order_tabs. When a count is present, the label becomes "content(num)"
 * and a span recolors the count. Without a count, the plain content is shown. Clicks on the label
 * are forwarded with the bean and position to the listener from setOnClick.
 */
package io.dcloud.H57C07C86.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.order.OrderTabsActivity;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

public class OrderTabsAdapter extends MySimpleStateRvAdapter<OrderTabsActivity.Bean>
{
    private MyClickListener<OrderTabsActivity.Bean> mOnClick;

    @Override
    public int layoutId(int viewType)
    {
        return R.layout.item_order_tabs;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final OrderTabsActivity.Bean data, State state)
    {
        TextView content = holder.getView(R.id.tv_content);
        // -1 means no count. Zero is still shown, as "(0)".
        if (data.getNum() != -1)
        {
            content.setText(data.getContent() + "(" + data.getNum() + ")");
            // colour only the number inside the parentheses
            Spannable span = new SpannableString(content.getText());
            // The span end is the text length minus one, which leaves out ")", and the start steps
            // back by the number of digits. For example, "Paid(12)" has length 8, giving the range
            // [5,7), which covers "12".
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#EE6A6A")), content.getText().length() - 1 - (data
                    .getNum() + "").length(), content.getText().length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(span);
        }
        else
        {
            content.setText(data.getContent());
        }

        // The listener is looked up at click time, so setOnClick may come after binding.
        content.setOnClickListener(new View.OnClickListener()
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


    public void setOnClick(MyClickListener<OrderTabsActivity.Bean> mPayClick)
    {
        this.mOnClick = mPayClick;
    }
}
