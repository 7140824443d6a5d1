/*
 * Renders withdrawal records as RecyclerView rows. handleData takes the apply date and derives a
 * today, yesterday or weekday label and a month-day string, maps the numeric status to a label,
 * optionally shows a month header, and writes the amount with a description that differs for
 * status 12. dateToWeek parses a yyyy-MM-dd string and compares it with the current calendar day.
 * Row clicks go to the listener stored by setOnClick, which is read at click time.
 */
package io.dcloud.H57C07C86.activity.user.funmanagement.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.user.funmanagement.entity.WithdrawalsDetailsBean;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 提现明细adapter
 */
public class WithdrawalsDetailsAdapter extends MySimpleStateRvAdapter<WithdrawalsDetailsBean.UserWithdrawListBean> {
    /**
     * Indexed by status minus 10, so statuses 10 to 13 map to these four labels in order, and 12
     * selects 已撤消.
     */
    String[] status = {"处理中", "已完成", "已撤消", "审核中"};//提现状态

    private MyClickListener<WithdrawalsDetailsBean.UserWithdrawListBean> mOnClick;

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_funddetails;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final WithdrawalsDetailsBean.UserWithdrawListBean data, State state) {
        final RelativeLayout item = holder.getView(R.id.item);
        // Keeps the part of ApplyDate before the first space, expected as yyyy-MM-dd, which both
        // dateToWeek and the month-day text below rely on.
        String date = data.getApplyDate().split(" ")[0];
        holder.setText(R.id.tv_day, dateToWeek(date));
        // Drops everything up to and including the first hyphen, so yyyy-MM-dd becomes MM-dd.
        holder.setText(R.id.tv_date, date.substring(date.indexOf("-") + 1, date.length()));
        holder.setText(R.id.tv_type, status[data.getStatus() - 10]);
        if (data.isShowMonth()) {
            holder.setViewVisibleGone(R.id.tv_month, true);
            holder.setText(R.id.tv_month, data.getMonth());
        } else {
            holder.setViewVisibleGone(R.id.tv_month, false);
        }
        holder.setText(R.id.tv_detailed, data.getBal() + "");
        // Status 12 reports the whole balance as returned; other statuses show the amount after
        // the fee, e.g. Bal 100 and Fee 2 give 实际到账98元,扣除手续费2元.
        if (data.getStatus() == 12) {
            holder.setText(R.id.tv_describe,
                    "返还资金" + data.getBal() + "元");
        } else {
            holder.setText(R.id.tv_describe,
                    "实际到账" + (data.getBal() - data.getFee()) + "元,扣除手续费" + data.getFee() + "元");
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.onClick(data, position);
                }
            }
        });
    }

    public void setOnClick(MyClickListener<WithdrawalsDetailsBean.UserWithdrawListBean> mPayClick) {
        this.mOnClick = mPayClick;
    }

    //判断是否为整数
    public static boolean isIntegerForDouble(double obj) {
        // A value counts as whole when its fractional part is under 1e-10, e.g. 5.0 is whole and
        // 5.25 is not.
        double eps = 1e-10;  // 精度范围
        return obj - Math.floor(obj) < eps;
    }

    private String getPrice(Double result) {
        DecimalFormat df = new DecimalFormat("#.00");
        // Whole values print without decimals and others with two, e.g. 5.0 gives 5 and 5.25 gives
        // 5.25.
        return (isIntegerForDouble(result) ? new Double(result).intValue() : df.format(result)) + "";
    }

    /**
     * 日期转星期
     */
    public static String dateToWeek(String datetime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        //获得一个日历
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六", "昨天", "今天"};
        Calendar cal = Calendar.getInstance();
        Date datet = null;
        try {
            // If parsing fails, the stack trace is printed and cal keeps the current time, so the
            // result falls into the today branch.
            datet = f.parse(datetime);
            cal.setTime(datet);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar now = Calendar.getInstance();
        int Today = now.get(Calendar.DAY_OF_YEAR);
        int RecordDay = cal.get(Calendar.DAY_OF_YEAR);
        // Today and yesterday are only chosen when the record is in the current calendar year,
        // because day-of-year numbers restart each year.
        boolean sameYear = now.get(Calendar.YEAR) == cal.get(Calendar.YEAR);

        String s;
        if (sameYear && Today == RecordDay) {
            s = weekDays[8];
        } else if (sameYear && Today - RecordDay == 1) {
            s = weekDays[7];
        } else {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes 周日
            // through 周六.
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (w < 0) {
                w = 0;
            }
            s = weekDays[w];
        }
        return s;
    }
}
