/*
 * Turns epoch milliseconds into short display strings in the device's default time zone.
 * formatDate compares the calendar year, month and day of a value with the current time. It
 * returns a 24-hour "HH:mm" for today, "Mon d" for an earlier or later day in the same year, and
 * "Mon d, yyyy" for any other year. formatMessageTime instead compares the value with local
 * midnight today and never shows a year. Both take month names from getMonthAbbr, which expects
 * Calendar's zero-based month values.
 */
package com.meltavex.android.chimesite.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtils {


    /**
     * 将毫秒表示格式化为时间
     */
    public static String formatDate(long millisecond) {
        // Zero is treated as "no time" and gives an empty string, so the epoch instant itself
        // cannot be formatted here.
        if (0 == millisecond)
            return "";
        // Both values are split with the same default-zone Calendar, so "today" means the local
        // calendar day, not the last 24 hours.
        int[] currentDate = splitDate(System.currentTimeMillis());
        int[] targetDate = splitDate(millisecond);
        if (currentDate[0] == targetDate[0] //年
                && currentDate[1] == targetDate[1] //月
                && currentDate[2] == targetDate[2]) {//日
            // A new formatter is built on each call; the result is a 24-hour clock value, for
            // example 14:05.
            return new SimpleDateFormat("HH:mm").format(new Date(millisecond));
        } else if (currentDate[0] == targetDate[0]) { //年相同
            // The month index comes straight from Calendar.MONTH, so index 2 with day 7 gives "Mar
            // 7".
            return getMonthAbbr(targetDate[1]) + " " + targetDate[2];
        } else { //年不同
            return getMonthAbbr(targetDate[1]) + " " + targetDate[2] + ", " + targetDate[0];
        }
    }

    /**
     * 将毫秒表示转换为数组，其中分别为年月日
     */
    public static int[] splitDate(long millisecond) {
        // Index 0 holds the year, index 1 the zero-based month (0 is January) and index 2 the day
        // of the month.
        int[] result = new int[3];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millisecond);
        result[0] = calendar.get(Calendar.YEAR);
        result[1] = calendar.get(Calendar.MONTH);
        result[2] = calendar.get(Calendar.DAY_OF_MONTH);
        return result;
    }

    /***
     * 格式化消息时间
     */
    public static String formatMessageTime(long time) {
        if (time == 0L) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        long currentMillis = System.currentTimeMillis();
        // This calendar is truncated to 00:00:00.000 of the current local day, which gives the
        // boundary used below.
        Calendar currentCal = Calendar.getInstance(TimeZone.getDefault());
        currentCal.setTimeInMillis(currentMillis);
        currentCal.set(Calendar.HOUR_OF_DAY, 0);
        currentCal.set(Calendar.MINUTE, 0);
        currentCal.set(Calendar.SECOND, 0);
        currentCal.set(Calendar.MILLISECOND, 0);
        long todayFirstSecMillis = currentCal.getTimeInMillis();
        Calendar msgTime = Calendar.getInstance();
        msgTime.setTimeInMillis(time);

        // The comparison is strict, so a message stamped exactly at midnight falls into the date
        // branch. Any time later than midnight, including a future one, shows as hours and
        // minutes. Every earlier time, even one from another year, shows only month and day.
        if (time > todayFirstSecMillis) {//今天的消息显示时间
            buffer.append(padTwoDigits(msgTime.get(Calendar.HOUR_OF_DAY)))
                    .append(":")
                    .append(padTwoDigits(msgTime.get(Calendar.MINUTE)));
        } else {//非今天的消息显示日期，包括昨天的消息
            buffer.append(DateUtils.getMonthAbbr(msgTime.get(Calendar.MONTH)) + " ")
                    .append(msgTime.get(Calendar.DATE));
        }
        return buffer.toString();
    }

    /**
     * Left-pads to two digits: 7 becomes "07" and 12 stays "12".
     */
    private static String padTwoDigits(int number) {
        return number < 10 ? ("0" + number) : ("" + number);
    }

    /**
     * Maps Calendar.MONTH values 0 to 11 to English abbreviations; any value outside that range
     * matches no case and returns the initial "Jan".
     */
    public static String getMonthAbbr(int month) {
        String result = "Jan";
        switch (month) {
            case 0:
                result = "Jan";
                break;
            case 1:
                result = "Feb";
                break;
            case 2:
                result = "Mar";
                break;
            case 3:
                result = "Apr";
                break;
            case 4:
                result = "May";
                break;
            case 5:
                result = "Jun";
                break;
            case 6:
                result = "Jul";
                break;
            case 7:
                result = "Aug";
                break;
            case 8:
                result = "Sep";
                break;
            case 9:
                result = "Oct";
                break;
            case 10:
                result = "Nov";
                break;
            case 11:
                result = "Dec";
                break;
        }
        return result;
    }
}
