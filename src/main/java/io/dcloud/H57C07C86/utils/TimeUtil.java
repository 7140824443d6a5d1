/*
 * Converts between the current time, epoch seconds, formatted text and month offsets. Each call
 * creates its own SimpleDateFormat, so no formatter is shared between threads. All text uses the
 * device's default time zone.
 */
package io.dcloud.H57C07C86.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。日期文本统一为 "yyyy-MM-dd HH:mm:ss"。
 */
public class TimeUtil {

    private static final String FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间的秒数（Unix 时间戳），用作请求的 TimeStamp
     */
    public static long getSecondsFromDate() {
        // Integer division drops the milliseconds, e.g. 1700000000999 ms gives 1700000000.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 文本对应的秒数；解析失败时返回当前时间的秒数
     */
    public static long getSecondsFromDate(String date) {
        try {
            // Parsing uses the device time zone, so the same text gives different seconds on
            // devices set to different zones.
            return new SimpleDateFormat(FORMAT_SECOND, Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the caller gets the current time instead of an error.
            return getSecondsFromDate();
        }
    }

    /**
     * 当前时间，"yyyy-MM-dd HH:mm:ss"
     */
    public static String getStringDateSecond() {
        return new SimpleDateFormat(FORMAT_SECOND, Locale.CHINA).format(new Date());
    }

    /**
     * 查询的截止时间：当前时间，"yyyy-MM-dd HH:mm:ss"
     */
    public static String getSNowDate() {
        return getStringDateSecond();
    }

    /**
     * 毫秒时间转成 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getTimes(long millis) {
        return new SimpleDateFormat(FORMAT_SECOND, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 当前时间往前（负数）或往后推 months 个月
     */
    public static Date getBeforeDate(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.add clamps the day to the target month's length. For example, the 31st minus
        // one month gives the last day of a shorter previous month.
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /**
     * 两个日期是否在同一年的同一个月
     */
    public static boolean equalsDate(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Only the year and month are compared; the day and time are ignored. So the 1st and the
        // 31st of the same month match.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
    }

    /**
     * 当前时间的紧凑文本 "yyyyMMddHHmmss"，用于上传文件名
     */
    public static String getNowDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
