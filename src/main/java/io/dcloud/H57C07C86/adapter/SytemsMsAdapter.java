/*
 * Binds system mail entries to rows with a title, a date and a body. The body is rendered as HTML
 * with images when it holds an <img tag; otherwise it is shown as text whose link spans are
 * replaced by spans that open the in-app web page. Read mails get the hint colour and unread mails
 * the lord colour, and dates from this month within two days get relative labels from dateToWeek.
 * Whether a row is expanded is read from the State's position set after binding; this adapter only
 * reads that set.
 */
package io.dcloud.H57C07C86.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseWebActivity;
import io.dcloud.H57C07C86.activity.PermissionsActivity;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.entity.SytemsMsBean;
import io.dcloud.H57C07C86.entity.WebBean;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.URLImageParser;
import io.dcloud.H57C07C86.view.RechargeDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SytemsMsAdapter extends MySimpleStateRvAdapter<SytemsMsBean.MailListBean> {


    private AppCompatActivity mContext;
    private int mIsPub = 1;

    public SytemsMsAdapter(AppCompatActivity context) {
        mContext = context;
        QQ1 = context.getResources().getString(R.string.s_cus_service_qq1);
        QQ2 = context.getResources().getString(R.string.s_cus_service_qq2);
        tel1 = context.getResources().getString(R.string.s_tel);
        tel2 = context.getResources().getString(R.string.service_phone);
    }

    private String QQ1;
    private String QQ2;
    private String tel1;
    private String tel2;


    //普通充值弹窗
    private RechargeDialog.RechargeOnclickListener rechargeOnclickListener = new RechargeDialog.RechargeOnclickListener() {
        @Override
        public void Recharge(String paypass) {

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                PermissionsActivity.startActivityForResult(mContext, 0, Manifest.permission.CALL_PHONE);
            } else {
                mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel1)));
            }
        }
    };


    public void setIsPub(int IsPub) {
        mIsPub = IsPub;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_sytems_ms;
    }

    @Override
    public void handleData(final MyRvViewHolder holder, final int position, final SytemsMsBean.MailListBean data, final State state) {
        final TextView content = holder.getView(R.id.tv_content);
        // Only bodies containing "<img" go through Html.fromHtml with URLImageParser as the image
        // getter; all others are set as given.
        if (data.getBody().contains("<img")){
        URLImageParser imageGetter = new URLImageParser(content, 50);
        content.setText(Html.fromHtml(data.getBody(), imageGetter,  null));}
        else {

            content.setText(data.getBody());
            CharSequence text = content.getText();
            // Links are kept by position. Every span is cleared from a copy of the text, and then
            // each URLSpan's start and end receive a MyURLSpan, so a tap opens BaseWebActivity. If
            // the text is not Spannable, no link handling happens.
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) text;
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                for (URLSpan urlSpan : urls) {
                    MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                content.setText(style);
            }}

        holder.setText(R.id.tv_title,data.getTitle());
        TextView title = holder.getView(R.id.tv_title);
        TextView date = holder.getView(R.id.tv_date);
         // isIsRead picks the colour for both the title and the date, so read and unread mails
         // differ in both.
         title.setTextColor(data.isIsRead()?ContextCompat.getColor(mContext,R.color.text_color_hit):ContextCompat.getColor(mContext,R.color.text_color_lord));
        date.setTextColor(data.isIsRead()?ContextCompat.getColor(mContext,R.color.text_color_hit):ContextCompat.getColor(mContext,R.color.text_color_lord));
        // The create date is split at the first space, so a value shaped like "yyyy-MM-dd
        // HH:mm:ss" passes only its date part to dateToWeek.
        date.setText(dateToWeek(data.getCreateDate().split(" ")[0]));

        final RelativeLayout layout = holder.getView(R.id.rl);

        // The expand check is posted to the view's queue, so it runs after this bind returns and
        // reads the position set at that moment. A listed position shows up to 100 lines with the
        // mask hidden; any other position shows one line with the mask visible.
        content.post(new Runnable() {
            @Override
            public void run() {

                if (state.getPostionS().contains(position))
                    {
                        content.setMaxLines(100);
                        holder.setViewVisibleGone(R.id.tv_mask,false);
                    }
                    else
                    {
                        content.setMaxLines(1);
                        holder.setViewVisibleGone(R.id.tv_mask,true);
                    }

            }
        });
        // The row and the body both forward the same entry and bind-time position, so tapping
        // either one reports the same mail to the setItemClick listener.
        layout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (mPayClick!=null){
                    mPayClick.onClick(data,position);
                }

            }
        });
        content.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (mPayClick!=null){
                    mPayClick.onClick(data,position);
                }

            }
        });
    }






    private boolean judgeFull(TextView view) {
        //控件内容超出控件宽度的时候
        return (view.getPaint().measureText(view.getText().toString()) > view.getWidth()) ? true : false;

    }

    private boolean getWith(TextView textView) {
        return (textView.getPaint().measureText(textView.getText().toString()) > textView.getWidth()) ? true : false;
    }

    private MyClickListener<SytemsMsBean.MailListBean> mPayClick;

    public void setItemClick(MyClickListener<SytemsMsBean.MailListBean> mClick) {
        mPayClick = mClick;
    }


    /**
     * Turns a "yyyy-MM-dd" string into a label for today, one day earlier or two days earlier, and
     * otherwise returns the string unchanged. If parsing fails, cal keeps the current time, so the
     * entry is labelled as today. For example, on the 15th, an entry from the 13th of the same
     * month gives Today - RecordDay = 2 and the third label, while one from the 10th gives 5 and
     * is returned as passed in.
     */
    public static String dateToWeek(String datetime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        final String[] weekDays = {"今天", "昨天", "前天"};
        Calendar cal = Calendar.getInstance();
        try {
            Date datet = f.parse(datetime);
            cal.setTime(datet);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar now = Calendar.getInstance();
        int Today = now.get(Calendar.DAY_OF_MONTH);
        int RecordDay = cal.get(Calendar.DAY_OF_MONTH);
        // only label dates within the current month, otherwise the day numbers are not comparable
        boolean sameMonth = now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == cal.get(Calendar.MONTH);
        if (!sameMonth) {
            return datetime;
        }
        if (Today == RecordDay) {
            datetime = weekDays[0];
        } else if (Today - RecordDay == 1) {
            datetime = weekDays[1];
        } else if (Today - RecordDay == 2) {
            datetime = weekDays[2];
        }
        return datetime;
    }


    /**
     * Opens BaseWebActivity from the adapter's activity, with a WebBean under the "bean" extra
     * that carries a fixed title and this span's URL.
     */
    private class MyURLSpan extends ClickableSpan {

        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View arg0) {

            mContext.startActivity(new Intent(mContext, BaseWebActivity.class).putExtra("bean", new WebBean("系统消息", url)));

        }
    }

    /**
     * 将html中链接 设置为可点击样式
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                mContext. startActivity(new Intent(mContext, BaseWebActivity.class).putExtra("bean", new WebBean("系统消息", urlSpan.getURL())));
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * 将html内容设置为可点击
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }
}
