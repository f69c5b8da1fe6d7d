/*
 * Turns a duration in milliseconds into a year/month/day/hour/minute text, counting a year as 365
 * days and a month as 30 days.
 */
package com.valsazo.util;

public class TimeFormatter {

	/**
	 * 时间格式化,最小到分钟
	 * 
	 * @param t
	 *            : 毫秒
	 * @return eg: 1年2月5天2时3分
	 */
	public static String formatDuration(long t) {
		int t_year = getYears(t);
		// Each unit is counted from what remains after subtracting all larger units, so for a
		// non-negative duration each count stays below its next larger unit.
		int t_month = getMonths(t - t_year * 1000L * 60 * 60 * 24 * 365);
		int t_day = getDays(t - t_year * 1000L * 60 * 60 * 24 * 365 - t_month
				* 1000L * 60 * 60 * 24 * 30);
		int t_hour = getHours(t - t_year * 1000L * 60 * 60 * 24 * 365 - t_month
				* 1000L * 60 * 60 * 24 * 30 - t_day * 1000L * 60 * 60 * 24);
		int t_minute = getMinutes(t - t_year * 1000L * 60 * 60 * 24 * 365
				- t_month * 1000L * 60 * 60 * 24 * 30 - t_day * 1000L * 60
				* 60 * 24 - t_hour * 1000L * 60 * 60);
		int t_second = getSeconds(t - t_year * 1000L * 60 * 60 * 24 * 365
				- t_month * 1000L * 60 * 60 * 24 * 30 - t_day * 1000L * 60
				* 60 * 24 - t_hour * 1000L * 60 * 60 - t_minute * 1000L * 60);
		// Leading zero units are dropped but inner zeros kept; e.g. 90,061,000 ms is 1 day, 1
		// hour, 1 minute and 1 second and gives 1天1时1分, since seconds are never shown.
		if (t_year != 0) {
			return t_year + "年" + t_month + "月" + t_day + "天" + t_hour + "时"
					+ t_minute + "分";
		} else if (t_month != 0) {
			return t_month + "月" + t_day + "天" + t_hour + "时" + t_minute + "分";
		} else if (t_day != 0) {
			return t_day + "天" + t_hour + "时" + t_minute + "分";
		} else if (t_hour != 0) {
			return t_hour + "时" + t_minute + "分";
		} else if (t_minute != 0) {
			return t_minute + "分";
		} else {
			// Durations under one minute, including zero, return null.
			return null;
		}
	}

	/**
	 * 年
	 * @param t
	 * @return
	 */
	public static int getYears(long t) {
		// Whole 365-day years, truncated toward zero.
		return (int) (t / 1000L / 60 / 60 / 24 / 365);
	}
	
	/**
	 * 月
	 * @param t
	 * @return
	 */
	public static int getMonths(long t) {
		return (int) (t / 1000L / 60 / 60 / 24 / 30);
	}
	
	/**
	 * 天
	 * @param t
	 * @return
	 */
	public static int getDays(long t) {
		return (int) (t / 1000L / 60 / 60 / 24);
	}
	
	/**
	 * 小时
	 * @param t
	 * @return
	 */
	public static int getHours(long t) {
		return (int) (t / 1000L / 60 / 60);
	}
	
	/**
	 * 分钟
	 * @param t
	 * @return
	 */
	public static int getMinutes(long t) {
		return (int) (t / 1000L / 60);
	}
	
	/**
	 * 秒
	 * @param t
	 * @return
	 */
	public static int getSeconds(long t) {
		return (int) (t / 1000L);
	}

}
