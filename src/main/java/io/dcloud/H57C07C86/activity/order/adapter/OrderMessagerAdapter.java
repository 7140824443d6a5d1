/*
 * Binds order messages into chat-style rows of item_order_message, showing the message text, time
 * and sender name. When the message text ends up as a Spannable in the TextView, each URLSpan in
 * it is swapped for a MyURLSpan, so tapping a link opens BaseWebActivity. Rows whose nickname
 * equals the literal "接单者" get blue name text, a blue bubble and the matching triangle; every
 * other sender gets the gray set.
 */
package io.dcloud.H57C07C86.activity.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseWebActivity;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderMessageList;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.entity.WebBean;
import io.dcloud.H57C07C86.listener.MyClickListener;

public class OrderMessagerAdapter extends MySimpleStateRvAdapter<LevelOrderMessageList.LevelOrderMessageListBean> {


    private final Context mContext;
    private MyClickListener<LevelOrderMessageList.LevelOrderMessageListBean> mPayClick;

    public OrderMessagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_order_message;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final LevelOrderMessageList.LevelOrderMessageListBean
            data, State state) {
        TextView tv_people = holder.getView(R.id.tv_people);
        TextView tv_content = holder.getView(R.id.tv_content);
        tv_content.setText(data.getMsg());
        CharSequence text = tv_content.getText();
        // Only spannable text can carry URLSpans; plain text is shown as set, with no link
        // handling.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The copy keeps the text, but clearSpans strips all its spans, including the original
            // URLSpans, so only the replacements added below stay clickable. Start and end offsets
            // are still read from sp, which keeps the originals.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            // replace URL spans with spans that open the in-app web page
            for (URLSpan urlSpan : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                // SPAN_EXCLUSIVE_INCLUSIVE makes the span grow over text inserted at its end but
                // not over text inserted at its start.
                style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv_content.setText(style);
        }
        holder.setText(R.id.tv_time, data.getCreateDate());
        tv_people.setText(data.getNickName());
        tv_people.setTextColor(data.getNickName().equals("接单者") ? ContextCompat.getColor(mContext, R.color.text_color_blue) :
                ContextCompat.getColor(mContext, R.color.text_color_content));
        tv_content.setBackgroundResource(data.getNickName().equals("接单者") ? R.drawable.btn_cricle_message_blue :
                R.drawable.btn_cricle_message_gray);
        holder.setImageResource(R.id.iv_triangle, data.getNickName().equals("接单者") ? R.mipmap.icon_message_triangle : R
                .mipmap.icon_message_gray);
    }


    public void setPayClick(MyClickListener<LevelOrderMessageList.LevelOrderMessageListBean> listener) {
        mPayClick = listener;
    }

    private class MyURLSpan extends ClickableSpan {

        /**
         * The link target, taken from the URLSpan this span replaces.
         */
        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Opens the web page activity with the link wrapped in a WebBean under the "bean"
            // extra, titled with the fixed literal shown.
            mContext.startActivity(new Intent(mContext, BaseWebActivity.class).putExtra("bean", new WebBean("帮助中心",
                    url)));
        }
    }

}
