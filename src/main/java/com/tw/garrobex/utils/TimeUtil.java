/*
 * Static helpers that convert between date strings in several patterns, epoch milliseconds and
 * durations, and that turn elapsed time into short Chinese labels. No state is shared between
 * methods. Each call builds its own SimpleDateFormat or Calendar with the default locale and time
 * zone, so calls are independent of each other. When parsing fails, most methods return the input
 * unchanged, an empty string or 0 instead of throwing, so callers cannot tell bad input from a
 * real result.
 */
package com.tw.garrobex.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;


public class TimeUtil {
    /**
     * 输入 2014-12-19 00:00:00
     * 输出 2014-12-19
     *
     * @param time
     * @return
     */
    public static String dateFormat(String time) {
        // Reparses a full timestamp and keeps only the date, e.g. "2014-12-19 08:30:00" gives
        // "2014-12-19". Any exception, including one from a null argument, makes the method fall
        // back to the input.
        String data = "";

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            data = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            data = time;
        }

        // A null input reaches this line as null through the catch block and comes back as "".
        return data == null ? "" : data;
    }
    /**
     * Same as dateFormat, but the input has no seconds, e.g. "2014-12-19 08:30" gives
     * "2014-12-19".
     */
    public static String dateFormat2(String time) {
        String data = "";

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
            data = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            data = time;
        }

        return data == null ? "" : data;
    }
    /**
     * Keeps only the time of day, e.g. "2014-12-19 08:30:00" gives "08:30".
     */
    public static String dateFormat1(String time) {
        String data = "";

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            data = new SimpleDateFormat("HH:mm").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            data = time;
        }

        return data == null ? "" : data;
    }

    /**
     * 输入 createTime和时间分组
     * 输出 1999-01-05 12:30
     *
     * @param createTime
     * @param delayCount
     * @return
     */
    public static String getNextTime(String createTime, int delayCount) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createTime);
            // Adds delayCount + 1 days as fixed 24-hour spans, e.g. "1999-01-04 12:30:45" with
            // delayCount 0 gives "1999-01-05 12:30", with the seconds dropped. The 24L makes the
            // multiplication use long arithmetic, so large delayCount values do not overflow int.
            return df.format(date.getTime() + 24L * 60 * 60 * 1000 * (delayCount + 1));
        } catch (Exception e) {
            e.printStackTrace();
            // If createTime does not parse, the result is now plus one day, whatever delayCount
            // is.
            return df.format(new Date().getTime() + 24 * 60 * 60 * 1000);
        }
    }

    public static String getStandardTime(Long timeStamp) {
        String standardTime = "";
        // A null timestamp gives an empty string rather than a formatted date.
        if (timeStamp == null) {
            return standardTime;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date date = new Date(timeStamp);
            standardTime = sdf.format(date);
        } catch (Exception e) {
            standardTime = "" + timeStamp;
        }
        return standardTime;
    }


    /**
     * 获取两个日期的时间差
     *
     * @param standardTime
     * @return
     */
    public static String getDateTimeDifference(String standardTime) {
        String differenceTime = null;
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            // The result is set to "" before parsing, so a parse failure or a time that is not in
            // the future both give "".
            differenceTime = "";
            Date standard = formatter.parse(standardTime);
            Date dateNow = new Date();
            if (standard.getTime() > dateNow.getTime()) {
                long diff = standard.getTime() - dateNow.getTime();

                // One minute is added before the split, so a partial minute counts up. For
                // example, 90 s left becomes 150 s, which is 0 days, 0 hours and 2 minutes, giving
                // "2分钟".
                long diff2 = diff + 1000 * 60;
                long day = diff2 / (24 * 60 * 60 * 1000);
                long hour = (diff2 - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                long min = (diff2 - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
                if (day > 0) {
                    differenceTime = "" + day + "天" + hour + "小时" + min + "分钟";
                } else if (hour > 0) {
                    differenceTime = "" + hour + "小时" + min + "分钟";
                } else {
                    differenceTime = "" + min + "分钟";
                }
            }

        } catch (ParseException e) {
        }
        return differenceTime;
    }

    /**
     *
     * @return 获取当前的毫秒数
     */
    public static String currentTimeMillons() {
        Calendar calendar = Calendar.getInstance();
        // Returns the current epoch time in milliseconds as a decimal string.
        return String.valueOf(calendar.getTimeInMillis());
    }

    /**
     *
     * @param millisecond 毫秒数
     * @return 生成key的时间戳
     */
    public static String skeyTime(long millisecond) {
        // Splits the value into hours, minutes, seconds and milliseconds and adds them to the
        // current time, so the deadline is now plus the value.
        int hourLen = 1000 * 60 * 60;
        int minLen = 1000 * 60;
        int secLen = 1000;
        // Example: 3723004 ms gives 1 hour, remainder 123004, then 2 minutes, remainder 3004, then
        // 3 seconds and 4 ms. Adding these to now gives the same result as adding the whole value.
        int hour_count = (int) (millisecond / hourLen);
        int hour_exp = (int) (millisecond % hourLen);
        int min_count = hour_exp / minLen;
        int min_exp = hour_exp % minLen;
        int sec_count = min_exp / secLen;
        int sec_exp = min_exp % secLen;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, hour_count);
        calendar.add(Calendar.MINUTE, min_count);
        calendar.add(Calendar.SECOND, sec_count);
        calendar.add(Calendar.MILLISECOND, sec_exp);
        return String.valueOf(calendar.getTimeInMillis());
    }


    // 将毫秒数转化为 时:分:秒 或 分:秒 格式的字符串
    public static String getTimeFromInt(long time) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;

        // Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05". 65000 ms
        // has no hour part and is shown as "01:05". Hours of 100 or more are printed in full.
        long hour = (time) / hh;
        long minute = (time - hour * hh) / mi;
        long second = (time - hour * hh - minute * mi) / ss;


        String strHour = hour < 10 ? "0" + hour + "" : "" + hour;
        String strMinute = minute < 10 ? "0" + minute + "" : "" + minute;
        String strSecond = second < 10 ? "0" + second + "" : "" + second;

        return hour > 0 ? strHour + ":" + strMinute + ":" + strSecond : strMinute + ":" + strSecond;
    }


    public static String getVideoModifiedTime(String standardTime) {

        String differenceTime = standardTime;
        String pattern = "yyyy-MM-dd HH:mm";
        long minute = 1000 * 60;
        long hour = minute * 60;
        long day = hour * 24;
        long month = day * 31;
        long year = month * 12;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            Date standard = formatter.parse(standardTime);
            if (standard == null) {
                return null;
            } else {
                long diff = new Date().getTime() - standard.getTime();

                // Month and year are both longer than two days, so this branch is taken for any
                // age over 48 hours and shows the plain date.
                if (diff > year || diff > month || diff > day * 2) {
                    differenceTime = new SimpleDateFormat("yyyy-MM-dd").format(standard);
                } else if (diff > day) {
                    long count = diff / day;
                    differenceTime = "昨天";
                } else if (diff > hour) {
                    // Whole hours, rounded down, e.g. 150 minutes ago gives "2小时前".
                    long count = diff / hour;
                    differenceTime = "" + count + "小时前";
                } else if (diff > minute) {
                    long count = diff / minute;
                    differenceTime = "" + count + "分钟前";
                } else {
                    // Under one minute gives "刚刚". This also covers times in the future, because
                    // their diff is negative.
                    differenceTime = "刚刚";
                }
            }

        } catch (ParseException e) {
        }
        // If the string does not parse, it is returned unchanged.
        return differenceTime;
    }

    public static String getVideoModifiedTimeHome(String standardTime) {

        String differenceTime = standardTime;
        String pattern = "yyyy-MM-dd HH:mm";
        long minute = 1000 * 60;
        long hour = minute * 60;
        long day = hour * 24;
        long month = day * 31;
        long year = month * 12;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            Date standard = formatter.parse(standardTime);
            if (standard == null) {
                return null;
            } else {
                long diff = new Date().getTime() - standard.getTime();

                // Uses the same thresholds as getVideoModifiedTime. Everything under 24 hours old,
                // including future times, is labelled "今天".
                if (diff > year || diff > month || diff > day * 2) {
                    differenceTime = new SimpleDateFormat("yyyy-MM-dd").format(standard);
                } else if (diff > day) {
                    long count = diff / day;
                    differenceTime = "昨天";
                } else {
                    differenceTime = "今天";
                }
            }

        } catch (ParseException e) {
        }
        return differenceTime;
    }

    //得到系统当前的时间
    public static String getTody() {
        // Uses colons inside the date part as well, unlike getTody2, which uses dashes.
        SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");//设置日期格式
        String date = df.format(new Date());// new Date()为获取当前系统时间
        return date;
    }
    public static String getTody2() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String date = df.format(new Date());// new Date()为获取当前系统时间
        return date;
    }
    //得到系统当前的时间
    public static String getTody1() {
        // Compact 14-digit form with no separators, so strings in this form sort in time order.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        String date = df.format(new Date());// new Date()为获取当前系统时间
        return date;
    }
    //得到系统当前的时间
    public static String getTodyYearMonthDay() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String date = df.format(new Date());// new Date()为获取当前系统时间
        return date;
    }

    //得到昨天的时间
    public static String getYesterday() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance(); //得到日历
        // The default Calendar is lenient, so an hour of -24 moves the time to midnight of the
        // previous day. The result is therefore yesterday's date whatever the current hour is.
        calendar.set(Calendar.HOUR_OF_DAY, -24); //当前日期减一天
        String yesterdayDate = dateFormat.format(calendar.getTime());   //获取昨天日期
        return yesterdayDate;
    }

    //将字符串转为时间戳
    public static long dateToStamp(String dat) {
        // Stays 0 if parsing fails, so 0 cannot be told apart from the epoch itself.
        long ts = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(dat);
            ts = date.getTime();
        } catch (Exception e) {
        }
        return ts;
    }


    /**
     * 秒转化成时分秒格式
     *
     * @param ms
     * @return
     */
    public static String formatTime4Video(Long ms) {
        // The units here are seconds, because ss is 1. Whole days are split off and left out of
        // the output, so the result covers at most 23:59:59.
        Integer ss = 1;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;
        Long day = ms / dd;
        int hour = ((int) (ms - day * dd)) / hh;
        int minute = ((int) (ms - day * dd - hh * hour)) / mi;
        int second = ((int) (ms - day * dd - hh * hour - mi * minute)) / ss;
        long milliSecond = ms - day * dd - hh * hour - mi * minute - ss * second;

        Log.d("超过的世界是1", hour + "====" + minute + "====" + second);
        StringBuilder sb = new StringBuilder();
        // Example: 3605 gives "01:00:05", 125 gives "02:05" and 90061 (one day and 3661 s) gives
        // "01:01:01". Because hour is below 24, two digits are always enough.
        if (hour > 0) { //大于一小时 显示时分秒
            if (hour > 0) {
                if (hour >= 10) {
                    sb.append(hour + ":");
                } else if (hour < 10 && hour > 0) {
                    sb.append("0" + hour + ":");
                }
            }
            if (minute > 0) {
                if (minute >= 10) {
                    sb.append(minute + ":");
                } else if (minute < 10 && minute > 0) {
                    sb.append("0" + minute + ":");
                }
            } else {
                sb.append("00:");
            }
            if (second > 0) {
                if (second >= 10) {
                    sb.append(second);
                } else if (second < 10 && second > 0) {
                    sb.append("0" + second);
                }
            } else {
                sb.append("00");
            }
        } else { //小于一小时  只显示分秒
            if (minute > 0) {
                if (minute >= 10) {
                    sb.append(minute + ":");
                } else if (minute < 10 && minute > 0) {
                    sb.append("0" + minute + ":");
                }
            } else {
                sb.append("00:");
            }
            if (second > 0) {
                if (second >= 10) {
                    sb.append(second);
                } else if (second < 10 && second > 0) {
                    sb.append("0" + second);
                }
            } else {
                sb.append("00");
            }
        }

        Log.d("超过的世界是2", sb.toString() + "====");
        return sb.toString();
    }


    /**
     * 秒转化成小时或分钟的描述
     *
     * @param ms
     * @return
     */
    public static String formatTimeHomeIhc(Long ms) {
        Integer ss = 1;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;
        Long day = ms / dd;
        int hour = ((int) (ms - day * dd)) / hh;
        int minute = ((int) (ms - day * dd - hh * hour)) / mi;
        int second = ((int) (ms - day * dd - hh * hour - mi * minute)) / ss;
        long milliSecond = ms - day * dd - hh * hour - mi * minute - ss * second;
        StringBuilder sb = new StringBuilder();
        // The input is in seconds and whole days are removed first, so hour is 0 to 23. Example:
        // 7300 gives "2小时", 150 gives "2分钟" and 90000 (one day plus one hour) gives "1小时".
        if (hour > 0 && hour < 24) {
            sb.append(hour + "小时");
        } else if (hour > 24) {
            sb.append(hour / 24 + "天");
        } else if (minute > 0) {
            sb.append(minute + "分钟");
        }
        // When there is no hour or minute part, e.g. under 60 s or an exact multiple of a day, the
        // result is an empty string.
        return sb.toString();
    }
}
