/*
 * Holds shared Joda date formatters and a few date helpers. getDaysUntil turns a month-day string
 * such as monthDayFormat prints into a count of days from today, parsing it with chineseYmdFormat
 * after prefixing a year and using getDaysInCurrentYear to wrap a negative difference.
 */
package com.valsazo.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtils {

	/**
	 * Joda formatters are immutable, so these constants can be shared across callers.
	 */
	public static final DateTimeFormatter monthDayFormat = DateTimeFormat
			.forPattern("MM月dd日");
	public static final DateTimeFormatter dotDateFormat = DateTimeFormat
			.forPattern("yyyy.MM.dd");
	public static final DateTimeFormatter monthDayTimeFormat = DateTimeFormat
			.forPattern("MM月dd日 HH:mm");
	public static final DateTimeFormatter timeFormat = DateTimeFormat
			.forPattern("HH:mm");
	public static final DateTimeFormatter chineseDateFormat = DateTimeFormat
			.forPattern("yyyy年MM月dd日");
	public static final DateTimeFormatter dashDateFormat = DateTimeFormat
			.forPattern("yyyy-MM-dd");
	public static final DateTimeFormatter dashDateTimeFormat = DateTimeFormat
			.forPattern("yyyy-MM-dd MM月dd日 HH:mm");
	public static final DateTimeFormatter compactTimeFormat = DateTimeFormat
			.forPattern("HHmm");
	public static final DateTimeFormatter yearFormat = DateTimeFormat
			.forPattern("yyyy年");
	public static final DateTimeFormatter fullDateTimeFormat = DateTimeFormat
			.forPattern("yyyy-MM-dd HH:mm:ss");
	public static final DateTimeFormatter minuteDateTimeFormat = DateTimeFormat
			.forPattern("yyyy-MM-dd HH:mm");
	public static final DateTimeFormatter chineseYmdFormat = DateTimeFormat
			.forPattern("yyyy年MM月dd日");
	public static final DateTimeFormatter dateOnlyFormat = DateTimeFormat
			.forPattern("yyyy-MM-dd");

	/**
	 * Length of the current calendar year: 366 in a leap year, else 365.
	 */
	public static int getDaysInCurrentYear() {
		GregorianCalendar gc = new GregorianCalendar();
		int year = gc.get(Calendar.YEAR);
		boolean isLeap = gc.isLeapYear(year);
		return isLeap ? 366 : 365;
	}

	/**
	 * 获取某个月日距离今天的天数
	 * 
	 * @param monthDay
	 *            如04月04日
	 * @return
	 */
	public static int getDaysUntil(String monthDay) {
		int diff = -1;
		String month;
		try {
			// Only the first two characters are read as the month, so input must be zero-padded; a
			// malformed string ends in the catch and returns -1.
			month = monthDay.substring(0, 2);
			String specifiedDay;
			DateTime dateTime = new DateTime();
			int month_now = dateTime.getMonthOfYear();
			// A month earlier than the current one is taken as next year; the current month stays
			// in this year even when its day has passed.
			if (Integer.parseInt(month) < month_now) {
				// 已经过去了的
				specifiedDay = dateTime.getYear() + 1 + "年" + monthDay;
			} else {
				specifiedDay = dateTime.getYear() + "年" + monthDay;
			}

			LogUtil.error(specifiedDay + "   specifiedDay   " + month_now
					+ " --- " + month);
			DateTime specifiedTime = DateTime.parse(specifiedDay, chineseYmdFormat);
			int todayOfYear = dateTime.getDayOfYear();
			int specifiedDayOfYear = specifiedTime.getDayOfYear();
			// Example in a non-leap year on 10 March (day 69): 04月04日 is day 94, giving 25; 01月15日
			// becomes next year's day 15, giving 15 - 69 = -54, then -54 + 365 = 311.
			diff = specifiedDayOfYear - todayOfYear;
			LogUtil.error("   specifiedDay   " + todayOfYear + " -- "
					+ specifiedDayOfYear);
			if (diff < 0) {
				// 跨年时加上今年的天数
				diff += getDaysInCurrentYear();
			}
		} catch (Exception e) {
			diff = -1;
		}
		return diff;
	}

	public static long currentMillis() {
		return new DateTime().getMillis();
	}

	public static long parseMillis(String date) {
		// Midnight of a yyyy-MM-dd date in the default time zone, in epoch millis; any other shape
		// makes parse throw.
		return DateTime.parse(date, dateOnlyFormat).getMillis();
	}

}
