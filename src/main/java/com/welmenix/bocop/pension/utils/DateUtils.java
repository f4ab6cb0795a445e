/*
 * Date helpers built on Calendar and SimpleDateFormat: they reformat compact yyyyMMdd strings,
 * produce today or past days as yyyyMMdd, give the current time, and find the start of a seven-day
 * span. Each call creates its own SimpleDateFormat, so no formatter instance is shared between
 * threads.
 */
package com.welmenix.bocop.pension.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/** yyyyMMdd 转为 yyyy-MM-dd；null 得 ""，其他格式原样返回 */
	public static String formatDate(String date) {
		if (date == null) {
			return "";
		}
		String d = date.trim();
		// Only exactly eight digits after trimming are split 4-2-2 with dashes; anything else,
		// such as already dashed text, comes back as the untrimmed input.
		if (d.length() == 8 && d.matches("\\d{8}")) {
			return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6);
		}
		return date;
	}

	/** 今天 yyyyMMdd */
	public static String getTodayDate() {
		return dayFromToday(Calendar.DAY_OF_MONTH, 0);
	}

	/** 昨天 yyyyMMdd */
	public static String getYesterdayDate() {
		return dayFromToday(Calendar.DAY_OF_MONTH, -1);
	}

	/** 一个月前 yyyyMMdd */
	public static String getLastMonthDate() {
		// Calendar.add clamps the day when the target month is shorter, so the 31st one month back
		// becomes the last day of a 30-day month.
		return dayFromToday(Calendar.MONTH, -1);
	}

	/** 三个月前 yyyyMMdd */
	public static String getLastThreeMonthDate() {
		return dayFromToday(Calendar.MONTH, -3);
	}

	/** 当前时间 HHmmss */
	public static String getNowTime() {
		return new SimpleDateFormat("HHmmss").format(Calendar.getInstance().getTime());
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
	}

	/** 消息发布时间显示到分钟：yyyy-MM-dd HH:mm:ss 得 yyyy-MM-dd HH:mm；null 得 "" */
	public static String getDateStr(Context context, String date) {
		if (date == null) {
			return "";
		}
		// The first 16 characters of "yyyy-MM-dd HH:mm:ss" end exactly at the minutes; shorter
		// strings are returned unchanged.
		return date.length() > 16 ? date.substring(0, 16) : date;
	}

	/** 以 end（yyyy-MM-dd）为最后一天的七天中第一天；无法解析得 "" */
	public static String getSevenDayBeforeDateStr(Context context, String end) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(end));
			// The offset is 6, not 7, because the span includes end itself: days d-6 through d
			// make seven days.
			calendar.add(Calendar.DAY_OF_MONTH, -6);
			return format.format(calendar.getTime());
		} catch (ParseException | NullPointerException e) {
			// A null end makes format.parse throw NullPointerException, so null and unparsable
			// text both yield "".
			return "";
		}
	}

	/**
	 * field is a Calendar constant and amount a signed offset from now; the callers pass
	 * DAY_OF_MONTH or MONTH with 0 or negative values.
	 */
	private static String dayFromToday(int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(field, amount);
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}
}
