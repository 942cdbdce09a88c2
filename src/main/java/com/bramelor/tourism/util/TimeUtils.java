/*
 * Converts between timestamps, date strings and readable text: it formats millisecond timestamps
 * or dates with the pattern constants, parses strings back to dates, describes elapsed time,
 * computes hour and day differences, fetches server time over HTTP and names weekdays. Most
 * formatting and parsing methods replace one shared static SimpleDateFormat before each use. Their
 * String overloads parse the input and then delegate to the long versions. Failures are caught and
 * turned into fallback values rather than thrown.
 */
package com.bramelor.tourism.util;

import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */

public class TimeUtils {
    public static final String datePattern = "yyyy/MM/dd";
    public static final String dateTimePattern = "yyyy/MM/dd HH:mm";
    public static final String dateTimeSecondPattern = "yyyy/MM/dd HH:mm:ss";
    public static final String dayTimePattern = "MM/dd HH:mm";
    public static final String timePattern = "HH:mm";
    public static final String monthDayTimePattern = "MM-dd HH:mm";
    public static final String isoDatePattern = "yyyy-MM-dd";
    public static final String isoDateTimePattern = "yyyy-MM-dd HH:mm";
    public static final String chineseDatePattern = "yyyy年MM月dd日";
    public static final String dotDatePattern = "yyyy.MM.dd";
    public static final String chineseYearMonthPattern = "yyyy年MM月";
    public static final String compactDateTimePattern = "yyyyMMddHHmm";
    public static final String monthDayPattern = "MM-dd";
    private static String TAG = "ac";
    private static SimpleDateFormat sFormatter;

    private static final long referenceTimestamp = 1514736000000L;

    public static String formatTime(String format, long timestamp) {
        try {
            sFormatter = new SimpleDateFormat(format);
            // Timestamps are milliseconds since the epoch; an invalid pattern makes the
            // constructor throw, and the catch then returns the raw number as text.
            String strTime = sFormatter.format(timestamp);
            return strTime;
        } catch (Exception e) {
            return timestamp + "";
        }
    }

    public static String formatTime(String format, String timestamp) {
        try {
            // Text that is not a whole number is returned unchanged.
            long timestampLong = Long.parseLong(timestamp);
            String time = formatTime(format, timestampLong);
            return time;
        } catch (Exception e) {
            return timestamp;
        }
    }

    public static String formatTime(String format, Date date) {
        try {
            if (date == null) {
                return "";
            }
            sFormatter = new SimpleDateFormat(format);
            String strTime = sFormatter.format(date);
            return strTime;
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatTime(String format, String startTime, String endTime) {
        String result = startTime + " - " + endTime;

        try {
            // Both ends must be in yyyy-MM-dd form; String2Date returns null on a parse failure,
            // getTime then throws, and the catch keeps the raw "start - end" text.
            long startLong = TimeUtils.String2Date(TimeUtils.isoDatePattern, startTime).getTime();
            long endLong = TimeUtils.String2Date(TimeUtils.isoDatePattern, endTime).getTime();
            startTime = TimeUtils.formatTime(format, startLong);
            endTime = TimeUtils.formatTime(format, endLong);
            result = startTime + " - " + endTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String time2describle(String format, Long timestamp) {
        long currentTime = System.currentTimeMillis();
        // Elapsed seconds, truncated; a timestamp in the future gives a negative value and lands
        // in the "刚刚" branch.
        long time = (currentTime - timestamp) / 1000;
        String describle = null;

        if (time < 60) {
            describle = "刚刚";
        } else {
            if (time >= 60 && time < 3600) {     //1小时内，显示x分钟前
                // The loop picks the whole number of minutes, so 150 seconds gives "2分钟前"; hours
                // follow the same scheme, so 7,200 seconds gives "2小时前".
                for (int i = 1; i < 60; i++) {
                    if (time >= i * 60 && time < (i + 1) * 60) {
                        describle = i + "分钟前";
                        break;
                    }
                }
            } else if (time >= 3600 && time < 24 * 3600) {   //24小时内，显示x小时前
                for (int i = 1; i < 24; i++) {
                    if (time >= i * 3600 && time < (i + 1) * 3600) {
                        describle = i + "小时前";
                        break;
                    }
                }
            } else if (time >= 24 * 3600 && time < 3 * 24 * 3600) {  //72小时内，显示x天前
                // The enclosing range limits this branch to one or two days, so at most "2天前" is
                // produced; three days or more fall through to the formatted timestamp.
                for (int i = 1; i < 30; i++) {
                    if (time >= i * 3600 * 24 && time < (i + 1) * 3600 * 24) {
                        describle = i + "天前";
                        break;
                    }
                }
            } else {
                describle = formatTime(format, timestamp);
            }
        }

        return describle;
    }

    public static Date String2Date(String pattern, String strDate) {
        // Returns null rather than throwing when strDate does not match the pattern, so callers
        // must check the result.
        sFormatter = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = sFormatter.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("错误", e.getMessage());
        }
        return date;

    }

    // 计算两个时间内小时
    public static long getTimeDifference(String biginDate, String endDate) {
        long timeDifference = 0;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Taking the absolute value makes the argument order irrelevant, and partial hours are
            // truncated, so two times 2.5 hours apart give 2; any parse failure leaves 0.
            Date begin = dateFormat.parse(endDate);
            Date end = dateFormat.parse(biginDate);
            long betweenDate = (begin.getTime() - end.getTime()) / 1000 / 3600;
            timeDifference = Math.abs(betweenDate);
        } catch (Exception e) {
        }
        return timeDifference;
    }

    public static long getNetTime() {
        URL url = null;//取得资源对象  
        long date = 0l;
        try {
            url = new URL("http://www.baidu.com");
            URLConnection uc = url.openConnection();//生成连接对象  
            uc.connect(); //发出连接  
            // getDate reads the response's Date header as epoch milliseconds and gives 0 when the
            // header is absent; a network failure also leaves 0, and the call blocks on network
            // I/O.
            date = uc.getDate(); //取得网站日期时间    
            Logger.i(TAG, "网络时间---->>>>" + date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 返回指定时间戳之间的差值（天）
     *
     * @param beg 开始时间
     * @param end 结束时间
     */
    public static long getDayDifference(long beg, long end) {
        // Divides by 86,400,000 milliseconds per day and truncates toward zero; the result is
        // positive when beg is later, so a gap of 172,800,000 ms gives 2.
        return (beg - end) / 3600 / 24000;
    }

    public static String valeOfWeek(int i) {
        String week = "";
        // Expects Calendar.DAY_OF_WEEK values; any other number returns an empty string.
        switch (i) {
            case Calendar.MONDAY:
                week="星期一";
                break;
            case Calendar.TUESDAY:
                week="星期二";
                break;
            case Calendar.WEDNESDAY:
                week="星期三";
                break;
            case Calendar.THURSDAY:
                week="星期四";
                break;
            case Calendar.FRIDAY:
                week="星期五";
                break;
            case Calendar.SATURDAY:
                week="星期六";
                break;
            case Calendar.SUNDAY:
                week="星期日";
                break;

        }
        return week;
    }


}
