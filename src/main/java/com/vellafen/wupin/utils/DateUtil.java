/*
 * Converts between epoch milliseconds, Date and Calendar values and text in the fixed patterns
 * declared below, and measures gaps between dates in days, months and weeks. Every formatting
 * method builds a fresh SimpleDateFormat in the default locale and time zone, so no formatter is
 * shared between calls. getWeekNum builds on getTimeDistance, which counts whole calendar days
 * after moving both dates to midnight.
 */
package com.vellafen.wupin.utils;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间处理类
 */
public class DateUtil {
	/**
	 * These patterns are public and not final, so they are shared program-wide; CheckVipUtil
	 * parses the membership end time with pattern1.
	 */
	public static String pattern1 = "yyyy-MM-dd HH:mm:ss";
	public static String pattern10 = "yyyy-MM-dd HH:mm";
	public static String pattern2 = "yyyy-MM-dd";
	public static String pattern3 = "yyyy年MM月dd日 HH时mm分ss秒";
	public static String pattern4 = "yyyy年MM月dd日";
	public static String pattern5 = "MM-dd";
	public static String pattern6 = "yyyy-MM";
	public static String pattern7 = "HH:mm";
	public static String pattern8 = "MM.dd";
	public static String pattern9 = "yyyy.MM";

	// 获取当前时间的L值，可用于计算相隔时间
	public long getCurTimeLong() {
		return System.currentTimeMillis();
	}

	/**
	 * 根据指定时间格式获取系统当前时间
	 * 
	 * @param pattern
	 * @return
	 */
	public static String getCurDate(String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(new Date());
	}

	/**
	 * 将Long型日期转化为字符型日期
	 * 
	 * @param time
	 * @param pattern
	 * @return
	 */
	public static String getDateToString(long time, String pattern) {
		Date d = new Date(time);
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(pattern);
		return mSimpleDateFormat.format(d);
	}

	/**
	 * 将字符型日期转化为Long日期
	 * 
	 * @param time
	 * @param pattern
	 * @return
	 */
	public static long getStringToDate(String time, String pattern) {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(pattern);
		Date date = new Date();
		try {
			date = mSimpleDateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// After a ParseException, date still holds the moment it was created above, so the result
		// is about the current time rather than an error value.
		return date.getTime();
	}

	public static String getWeek(long mills) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mills);
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// Any other value gives an empty string.
		if (dayOfWeek == Calendar.SUNDAY) {
			return "星期日";
		} else if (dayOfWeek == Calendar.MONDAY) {
			return "星期一";
		} else if (dayOfWeek == Calendar.TUESDAY) {
			return "星期二";
		} else if (dayOfWeek == Calendar.WEDNESDAY) {
			return "星期三";
		} else if (dayOfWeek == Calendar.THURSDAY) {
			return "星期四";
		} else if (dayOfWeek == Calendar.FRIDAY) {
			return "星期五";
		} else if (dayOfWeek == Calendar.SATURDAY) {
			return "星期六";
		}
		return "";
	}

	public static String getDateString(Calendar c) {

		int month = c.get(Calendar.MONTH);
		// 给模板定义日期格式
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(pattern2,
				Locale.CHINA);
		mSimpleDateFormat.format(c.getTime());

		// Android's DateFormat renders the calendar's own date in yyyy-MM-dd form.
		return (DateFormat.format(pattern2, c)).toString();
	}

	/**
	 * Both ends are set to midnight before subtracting, so the result counts calendar days
	 * crossed, not 24-hour spans: 23:00 one day to 01:00 the next gives 1, and any two times on
	 * the same day give 0. The absolute value makes argument order irrelevant.
	 */
	public static long getTimeDistance(Date startDate, Date endDate) {
		Calendar beginCalendar = Calendar.getInstance();
		beginCalendar.setTime(startDate);
		beginCalendar.set(Calendar.HOUR_OF_DAY,
				beginCalendar.getMinimum(Calendar.HOUR_OF_DAY));
		beginCalendar.set(Calendar.MINUTE,
				beginCalendar.getMinimum(Calendar.MINUTE));
		beginCalendar.set(Calendar.SECOND,
				beginCalendar.getMinimum(Calendar.SECOND));
		beginCalendar.set(Calendar.MILLISECOND,
				beginCalendar.getMinimum(Calendar.MILLISECOND));

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(endDate);
		endCalendar.set(Calendar.HOUR_OF_DAY,
				beginCalendar.getMinimum(Calendar.HOUR_OF_DAY));
		endCalendar.set(Calendar.MINUTE,
				beginCalendar.getMinimum(Calendar.MINUTE));
		endCalendar.set(Calendar.SECOND,
				beginCalendar.getMinimum(Calendar.SECOND));
		endCalendar.set(Calendar.MILLISECOND,
				beginCalendar.getMinimum(Calendar.MILLISECOND));
		
		long between_days = (endCalendar.getTime().getTime() - beginCalendar
				.getTime().getTime())
				/ (24 * 60 * 60 * 1000);
		return Math.abs(between_days);
	}

	/**
	 * Only month numbers are compared and the day of month is ignored. Across years, November to
	 * February of the next year gives (12 - 11) + 2 = 3, in either order.
	 */
	public static long getDifferMonth(Date startDate, Date endDate) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(startDate);
		c2.setTime(endDate);
		int year1 = c1.get(Calendar.YEAR);
		int year2 = c2.get(Calendar.YEAR);

		if (year1 == year2) {// 同年
			int m1 = c1.get(Calendar.MONTH);
			int m2 = c2.get(Calendar.MONTH);

			// Within one year only month indices count, so the first and last day of the same
			// month give 0.
			return Math.abs(m1 - m2);
		} else { // 不同年
			int m1 = 12 - (c1.get(Calendar.MONTH) + 1);
			int m2 = c2.get(Calendar.MONTH) + 1;
			// Adds the whole years between, the months left after the start month, and the months
			// up to and including the end month; March to January two years later gives 1 * 12 + 9
			// + 1 = 22.
			return Math.abs((year2 - year1 - 1) * 12 + m1 + m2);
		}
	}

	public static int getWeekNum(Calendar c) {
		Calendar instance = Calendar.getInstance();
		// The start is January 1 of the current year, whatever year c is in; its time of day is
		// later dropped by getTimeDistance.
		instance.set(Calendar.DAY_OF_MONTH, 1);
		instance.set(Calendar.MONTH, Calendar.JANUARY);

		Calendar c1 = Calendar.getInstance();
		int week = c.get(Calendar.DAY_OF_WEEK);
		Date startTime = new Date(instance.getTimeInMillis());
		Date endTime = new Date(c.getTimeInMillis());
		long dayDis = getTimeDistance(startTime, endTime);
		int dayNum = Math.abs((int) (dayDis / 7));
		LogUtil.d("chb123", "week  :" + week + "  dayDistance  :" + dayNum + "   dayNum % 7 > 0:  " + (dayDis % 7));
		// dayNum is the number of full weeks, and a leftover of 5 or 6 days rounds up: 40 days is
		// 5 weeks plus 5 days, giving 6, while 30 days is 4 weeks plus 2, giving 4.
		if (dayDis % 7 > 4) {
			return dayNum + 1;
		} else {
			return dayNum;
		}
	}
}
