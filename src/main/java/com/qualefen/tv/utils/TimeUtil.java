/*
 * Converts between epoch milliseconds and text using shared static SimpleDateFormat patterns in
 * the default time zone and locale. The parse methods print the stack trace and return 0 when the
 * text does not match. getCurrentTime formats the current moment with any pattern the caller
 * gives.
 */
package com.qualefen.tv.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	private static SimpleDateFormat HHmm = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat YMDHHmm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static SimpleDateFormat YMD = new SimpleDateFormat("yyyy年MM月dd日");
	private static SimpleDateFormat WEEK = new SimpleDateFormat("EE");


	/**
	 * @Description: long => HH:mm
	 */
	public static String formatToHHmm(long time){
		return HHmm.format(time);
	}

	/**
	 * @Description: HH:mm => long，解析失败返回0
	 */
	public static long formatToLong(String time) {
		long millis = 0;
		try {
			// Only hours and minutes are read, so the result counts from 1 Jan 1970 in the default
			// zone. In a UTC zone "01:30" gives 5400000, and "00:00" gives 0, the same as a failed
			// parse.
			millis = HHmm.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}

	/**
	 * @Description: long => yyyy-MM-dd HH:mm
	 */
	public static String formatToYMDHHmm(long time){
		return YMDHHmm.format(time);
	}

	/**
	 * @Description: yyyy-MM-dd HH:mm => long，解析失败返回0
	 */
	public static long formatToLongFromYMDHM(String time) {
		long millis = 0;
		try {
			// A string missing the time part, such as "2020-01-01", fails here and returns 0.
			millis = YMDHHmm.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}



	/**
	 * 返回系统指定格式当前时间
	 * @param SystemTime_FormatStr 时间格式
	 */
	public static String getCurrentTime(String SystemTime_FormatStr) {		
		Date date = new Date();
		// A new formatter is built on each call because the pattern varies. An invalid pattern
		// throws IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(SystemTime_FormatStr, Locale.getDefault());
		String currentTime = sdf.format(date);
		return currentTime;
	}

	/**
	 * @Description: 默认yyyy-MM-dd  HH:mm:ss格式输出的当前系统时间
	 */
	public static String getCurrentTime() {
		// The pattern has two spaces between the date and the time.
		return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
	}

}
