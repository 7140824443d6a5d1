/*
 * Binds freeze records to the rows of a recycler list. Each row shows a day label, the month and
 * day of the freeze date, status and freeze-type labels, the amount, and an optional month header.
 * The caller registers a listener through setOnClick, and a tap on any row forwards the record and
 * its position to that listener when one is set. The day label comes from dateToWeek, which
 * compares the parsed date with today and yesterday through isSameDay.
 */
package io.dcloud.H57C07C86.activity.user.funmanagement.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.user.funmanagement.entity.FrozenBean;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FrozenDetailsAdapter extends MySimpleStateRvAdapter<FrozenBean.UserMoneyFreezeListBean> {
    private MyClickListener<FrozenBean.UserMoneyFreezeListBean> mOnClick;
    /**
     * Indexed by freezeType minus 10, so codes 10 through 16 map to these seven labels in order.
     */
    String[] FreezeType={"代练预付款","订单保证金","效率保证金","提现","订单补款","优质保证金","陪练认证保证金"};

    /**
     * Indexed by status minus 10: 10 gives the first label, 11 the second.
     */
    String[] Status={"冻结","解冻"};
    @Override
    public int layoutId(int viewType) {
        return R.layout.item_funddetails;
    }

    @Override
    public void handleData(MyRvViewHolder holder, int position, final FrozenBean.UserMoneyFreezeListBean data, State state) {
        RelativeLayout item = holder.getView(R.id.item);
        // Keeps only the date part before the first space, in the yyyy-MM-dd form that dateToWeek
        // parses.
        String s=data.getFreezeDate().split(" ")[0];

        holder.setText(R.id.tv_day,dateToWeek(s));
        // Drops the year by cutting after the first dash, so yyyy-MM-dd becomes MM-dd.
        holder.setText(R.id.tv_date,s.substring(s.indexOf("-")+1,s.length()));
        // A status outside 10 to 11 indexes past the array and throws
        // ArrayIndexOutOfBoundsException.
        holder.setText(R.id.tv_type,Status[data.getStatus()-10]);
        if(data.isShowMonth()){
            holder.setViewVisibleGone(R.id.tv_month,true);
            holder.setText(R.id.tv_month,data.getMonth());
        }else {
            holder.setViewVisibleGone(R.id.tv_month,false);
        }

        holder.setText(R.id.tv_detailed,""+data.getFreezeBal());
        holder.setText(R.id.tv_describe,FreezeType[data.getFreezeType()-10]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.onClick(data, position);
                }
            }
        });
    }


    public void setOnClick(MyClickListener<FrozenBean.UserMoneyFreezeListBean> mPayClick) {
        this.mOnClick = mPayClick;
    }


    /**
     *
     * Description: 判断是否是整数
     */
    public static boolean isIntegerForDouble(double obj) {
        // Compares the fractional part with the tolerance: 3.0 gives 0 and is true, 2.5 gives 0.5
        // and is false.
        double eps = 1e-10;  // 精度范围
        return obj-Math.floor(obj) < eps;
    }
    private String getPrice(Double result) {
        DecimalFormat df = new DecimalFormat("#.00");
        return isIntegerForDouble(result) ? new Double(result).intValue() + "" : df.format(result) + "";
    }

    public static String dateToWeek(String datetime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六", "昨天", "今天"};
        String s;
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        Date datet = null;
        try {
            // If parsing fails, cal keeps the current time, so the result is the today label.
            datet = f.parse(datetime);
            cal.setTime(datet);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar now = Calendar.getInstance();// 今天
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);// 昨天
        if (isSameDay(now, cal)) {
            s = weekDays[8];
        } else if (isSameDay(yesterday, cal)) {
            s = weekDays[7];
        } else {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives indexes 0
            // to 6. Indexes 7 and 8 are reached only through the yesterday and today checks above.
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;// 指示一个星期中的某天。
            if (w < 0) {
                w = 0;
            }
            s = weekDays[w];
        }

        return s;
    }

    // 年份和一年中的第几天都相同才算同一天
    private static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }


}
