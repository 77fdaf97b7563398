/*
 * Formats, parses and compares dates in the default time zone, with every duration in
 * milliseconds. The parse methods share one path: text is parsed with SimpleDateFormat into a
 * GregorianCalendar, and a parse failure becomes IllegalArgumentException. getCurrentDate formats
 * now and parses it back, giving today's midnight, which getPregnantDay and compareToCurrentTime
 * use as their base. Each method builds its own formatter, so no formatter is shared between
 * calls.
 */
package com.pribelio.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {
	
	private static final String DESCRIPTION_DAY = "天";
	private static final String DESCRIPTION_HOUR = "小时";
	private static final String DESCRIPTION_MINUTE = "分";
	private static final String DESCRIPTION_SECOND = "刚刚";
	/**
	 * A minute is 60,000 ms, an hour 3,600,000 and a day 86,400,000.
	 */
	private static final long SECOND = 1000L;
	private static final long MINUTE = 60 * SECOND;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

    /**
     * 获取两个时间的差
     * @param begin 开始时间（毫秒）
     * @return 差值字符串
     */
	public static String difference(long begin) {
        String difference;
        long end = System.currentTimeMillis();
        // A begin in the past gives a positive duration; one in the future gives a negative one,
        // which timeMillToDescription reports as just now.
        long times = end - begin;
        difference = timeMillToDescription(times);
		return difference;
	}

    /**
     * 时间转为易读的文字
     * @param times 要转换的时间（毫秒）
     * @return 易读时间
     */
    public static String timeMillToDescription(long times) {
        //这里需要注意，一定要先判断day，再判断hour
        if (times >= DAY) {
            // Integer division truncates: 47 hours is 169,200,000 ms, at least DAY, and yields 1天.
            return times/DAY + DESCRIPTION_DAY;
        } else if (times >= HOUR) {
            return times/HOUR + DESCRIPTION_HOUR;
        } else if (times >= MINUTE) {
            return times/MINUTE + DESCRIPTION_MINUTE;
        } else {
            // Anything under one minute, including every negative duration, gets this same text.
            return DESCRIPTION_SECOND;
        }
    }

    /**
     * 获取指定年份和月份的天数
     * @param date yyyy-MM
     * @return 当月天数
     */
	public static int getDaysNumber(String date) {
		Calendar calendar = new GregorianCalendar();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		try {
			// The yyyy-MM pattern puts the calendar on day 1 of that month, so 2023-04 gives 30.
			calendar.setTime(format.parse(date));
		} catch (ParseException e) {
			throw new IllegalArgumentException("Unparseable month: " + date, e);
		}
		// February of a leap year gives 29.
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);	
	}

    /**
     * 将特定格式的时间转换为long类型
     */
    public static long parseLongDate(String date, String format) {
        Calendar calendar = new GregorianCalendar();
        SimpleDateFormat temp = new SimpleDateFormat(format);
        try {
            calendar.setTime(temp.parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable date: " + date, e);
        }
        // On a parse failure this throws IllegalArgumentException.
        return calendar.getTimeInMillis();
    }

    public static long getCurrentDate() {
		// The text of today's date is parsed back with yyyy-MM-dd, so the result is midnight at
		// the start of today.
		return getCurrentDate("yyyy-MM-dd");
	}

	public static int getCurrentYear() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		String temp = format.format(new Date());
		return Integer.parseInt(temp);
	}
	
	public static long getCurrentDate(String format) {
		SimpleDateFormat simpdate = new SimpleDateFormat(format); 
		String cc = simpdate.format(new Date());
		// The one-argument parseLongDate always reads yyyy-MM-dd, so format must produce text that
		// pattern can parse, or IllegalArgumentException is thrown.
		return parseLongDate(cc);
	}

    public static String parseDate(long data, String format) {
        // SimpleDateFormat isn't thread-safe, so each call builds its own.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(data));
    }

	public static String getCurrentDateString(String format) {
		SimpleDateFormat simpdate = new SimpleDateFormat(format);
		return simpdate.format(new Date());
	}

    public static long parseLongDate(String date) {
        return parseLongDate(date, "yyyy-MM-dd");
    }

	/**
	 * 获取怀孕期天数方式1：根据孕周日期获取怀孕期天数
	 */
	public static int getPregnantDay(String date) {
		return getPregnantDay(date, true);
	}

	public static int getPregnantDay(String date, boolean isAutoCheck) {
		int result = -1;
		try {
			// Parsing yields midnight of date, which is compared with today's midnight from
			// getCurrentDate.
			long gestationalWeek = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
			long now = DateUtil.getCurrentDate();
			if (gestationalWeek > now) {
				// A date 10 days ahead gives 280 - 10 = 270; a date 5 days past gives 280 + 5 =
				// 285.
				result = 280 - (int) ((gestationalWeek - now) / 86400000);
			} else {
				result = 280 + (int) ((now - gestationalWeek) / 86400000);
			}
			// With the check on, results outside 1..294 become -1; with it off, any value, even
			// zero or negative, is returned.
			if (isAutoCheck
					&& (result <= 0 || result > 294)) {
				result = -1;
			}

		} catch (Exception e) {
			// 解析失败时返回 -1
		}
		return result;
	}
	
	public static long compareToCurrentTime(String selectDate) {
		long result;
		long nowDate = DateUtil.getCurrentDate();
		// A date not in yyyy-MM-dd makes parseLongDate throw IllegalArgumentException, which
		// leaves this method uncaught.
		long selectTime = DateUtil.parseLongDate(selectDate);
		// Both values are midnights in milliseconds: positive for a later date, 0 for today,
		// negative for an earlier one.
		result = selectTime - nowDate ;
		return result;
	}
}
