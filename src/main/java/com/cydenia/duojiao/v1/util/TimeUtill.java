package com.cydenia.duojiao.v1.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers. Server times are Unix timestamps in seconds.
 */
public class TimeUtill {

    private static final String[] ASTRO = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** The first day of the next sign in each month, January first. */
    private static final int[] ASTRO_EDGE = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Formats a timestamp in seconds with the pattern; an empty or non-numeric value gives "".
     */
    public static String getDateFor(String seconds, String pattern) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            long time = Long.parseLong(seconds.trim()) * 1000L;
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Parses a date text with the pattern and returns its timestamp in seconds, or "" when it
     * does not match.
     */
    public static String getStringToDateNoTime(String date, String pattern) {
        try {
            Date parsed = new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
            return String.valueOf(parsed.getTime() / 1000L);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Today as yyyy-MM-dd when type is 0; with type 1, the day that lies the given number of
     * days ahead.
     */
    public static String getymd(int type, int days) {
        Calendar calendar = Calendar.getInstance();
        if (type == 1) {
            calendar.add(Calendar.DAY_OF_MONTH, days);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    public static String getHour() {
        return new SimpleDateFormat("HH", Locale.CHINA).format(new Date());
    }

    public static String getMinute() {
        return new SimpleDateFormat("mm", Locale.CHINA).format(new Date());
    }

    /**
     * Seconds as mm:ss, e.g. 75 gives "01:15".
     */
    public static String formatTime(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Full years between the birthday and today.
     */
    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age < 0 ? 0 : age;
    }

    /**
     * The star sign of the date, e.g. May 20 gives "金牛座".
     */
    public static String getAstro(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return day < ASTRO_EDGE[month] ? ASTRO[month] : ASTRO[month + 1];
    }

    /**
     * How long ago a timestamp in seconds was: "刚刚", minutes, hours or days, and the date
     * after 30 days.
     */
    public static String getTimeAgo(long seconds) {
        long diff = System.currentTimeMillis() / 1000L - seconds;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 86400L * 30) {
            return diff / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /**
     * getTimeAgo for a timestamp given as text; an empty or non-numeric value gives "".
     */
    public static String getDatebetw(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            return getTimeAgo(Long.parseLong(seconds.trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
