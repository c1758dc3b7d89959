/*
 * String helpers for display: null-tolerant checks for emptiness, conversion of objects to text,
 * and friendlyTime, which turns a past timestamp into a relative Chinese label using the device's
 * time zone.
 */
package com.melneto.zhixuebao.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        // Only null and "" count as empty; a string of spaces does not.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * 对象的文本形式，null 为空串
     */
    public static String valueOf(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /**
     * 友好的时间显示：刚刚、N分钟前、N小时前、昨天、前天、N天前，更早显示日期
     */
    public static String friendlyTime(long timeMillis) {
        long now = System.currentTimeMillis();
        long diff = now - timeMillis;
        // A time in the future gives a negative diff and also reads 刚刚.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return (diff / (60 * 1000L)) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayMillis = 24 * 60 * 60 * 1000L;
        // Anything after local midnight that is more than an hour old is shown in whole hours; for
        // example, 09:00 seen at 14:30 gives 5小时前.
        if (timeMillis >= today.getTimeInMillis()) {
            return (diff / (60 * 60 * 1000L)) + "小时前";
        }
        // Days are counted back from local midnight and rounded up. For example, 20:00 the evening
        // before is 4 hours before midnight, so 0 + 1 = 1 gives 昨天; anything older than 10 days
        // shows the date instead.
        long days = (today.getTimeInMillis() - timeMillis) / dayMillis + 1;
        if (days == 1) {
            return "昨天";
        }
        if (days == 2) {
            return "前天";
        }
        if (days <= 10) {
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
    }
}
