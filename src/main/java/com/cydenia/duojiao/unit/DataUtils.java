/*
 * Formats the current time with SimpleDateFormat in the default locale and time zone. StringData
 * logs six renderings of one clock reading and returns the weekday-abbreviation formatter. Each
 * getter reads the clock, then calls StringData only for its logging and ignores the result. It
 * then formats one field of its own reading.
 */
package com.cydenia.duojiao.unit;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtils {
	private static final String TAG = "DataUtils";

	/**
	 * 获得当前年月日的时间
	 */
	public static SimpleDateFormat StringData() {
		// One clock reading feeds all six patterns, so the logged values agree with each other.
		Date beginDate = new Date(System.currentTimeMillis());

		/** 将中文的时间转换为字符串 */
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 EEEE");
		String time1 = formatter.format(beginDate);
		Log.i(TAG, "time1=" + time1);

		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time2 = formatter2.format(beginDate);

		Log.i(TAG, "time2=" + time2);

		SimpleDateFormat formatter3 = new SimpleDateFormat("yyyy/MM/dd");
		String time3 = formatter3.format(beginDate);
		Log.i(TAG, "time3=" + time3);

		SimpleDateFormat formatter4 = new SimpleDateFormat("HH:mm:ss");
		String time4 = formatter4.format(beginDate);
		Log.i(TAG, "time4=" + time4);
		SimpleDateFormat formatter5 = new SimpleDateFormat("EEEE");
		String time5 = formatter5.format(beginDate);
		Log.i(TAG, "time5=" + time5);
		SimpleDateFormat formatter6 = new SimpleDateFormat("E");
		String time6 = formatter6.format(beginDate);
		Log.i(TAG, "time6=" + time6);
		// Returns the pattern "E" formatter itself, not a formatted string; a caller must format
		// its own Date with it.
		return formatter6;
	}

	/*
	 * 返回年月日
	 */
	public static String getCurrentYear() {
		Date beginDate = new Date(System.currentTimeMillis());
		// Called only for its log output; the returned formatter is discarded and the year comes
		// from beginDate read above.
		StringData();
		SimpleDateFormat formatter7 = new SimpleDateFormat("yyyy");
		return formatter7.format(beginDate);
	}

	public static String getCurrentMoth() {
		Date beginDate = new Date(System.currentTimeMillis());
		StringData();
		SimpleDateFormat formatter8 = new SimpleDateFormat("MM");
		return formatter8.format(beginDate);
	}

	public static String getCurrentDay() {
		Date beginDate = new Date(System.currentTimeMillis());
		StringData();
		SimpleDateFormat formatter9 = new SimpleDateFormat("dd");
		return formatter9.format(beginDate);
	}

	public static String getCurrentWeekDay() {
		Date beginDate = new Date(System.currentTimeMillis());
		StringData();
		// Full weekday name in the default locale's language, the same pattern that StringData
		// logs as time5.
		SimpleDateFormat formatter10 = new SimpleDateFormat("EEEE");
		return formatter10.format(beginDate);
	}
}
