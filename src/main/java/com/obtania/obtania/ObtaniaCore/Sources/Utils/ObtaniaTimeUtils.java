/*
 * Turns millisecond timestamps and durations into display text: clock countdowns, "N units ago"
 * strings, and day labels such as "Today" or a weekday with a date. The shared formatters at the
 * top use fixed patterns. Only the HH:mm:ss one is set to UTC; every other formatter and Calendar
 * here uses the default time zone and locale unless a locale is passed. Each pretty* method
 * compares the year and day-of-year of now with those of the event time to decide between "Today",
 * "Yesterday" and a dated form, and builds its own formatter on each call.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ObtaniaTimeUtils
{
	public static SimpleDateFormat sdfUTC_HHmmss = new SimpleDateFormat("HH:mm:ss");
	public static SimpleDateFormat sdf_hmm_a = new SimpleDateFormat("h:mm a");
	public static SimpleDateFormat sdf_hmmss_aa = new SimpleDateFormat("h:mm:ss aa");
	public static SimpleDateFormat sdf_MMMddyyyy = new SimpleDateFormat("MMM-dd-yyyy");
	public static SimpleDateFormat sdf_Mdyy = new SimpleDateFormat("M/d/yy");
	public static SimpleDateFormat sdf_Mdyy_hmm_aa = new SimpleDateFormat("M/d/yy h:mm aa");
	public static SimpleDateFormat sdf_MMM_d_yyyy = new SimpleDateFormat("MMM d, yyyy");

	static
	{
		// Only this formatter is pinned to UTC; the other shared formatters keep the default time
		// zone.
		sdfUTC_HHmmss.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Hours are not wrapped at 24, so 90061000 ms gives 25 hours, 1 minute, 1 second and prints
	 * "25:01:01".
	 */
	public static String formatCountDownTime(long ms)
	{
		long hours = ms / (1000 * 60 * 60);
		long minutes = (ms % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = ((ms % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

	/**
	 * Picks the coarsest unit by bucket: seconds under a minute, minutes under two hours (so 90
	 * minutes reads "90 minutes ago"), hours under a day, days under 14 days, then a MMM-dd-yyyy
	 * date. A timestamp in the future is clamped to zero and reads "0 seconds ago".
	 */
	public static String formatTimeElapsedSince(long timestamp)
	{
		String timeFormatString;
		String prettyText;

		long time_diff = Math.max(System.currentTimeMillis() - timestamp, 0L);
		if (time_diff < 1000 * 60)
		{
			long seconds = time_diff / 1000;
			timeFormatString = "%d %s";
			prettyText = seconds == 1 ? "second" : "seconds";
			return String.format(timeFormatString + " ago", seconds, prettyText);
		}
		if (time_diff < 1000 * 60 * 60 * 2)
		{
			long minutes = time_diff / (1000 * 60);
			timeFormatString = "%d %s";
			prettyText = minutes == 1 ? "minute" : "minutes";
			return String.format(timeFormatString + " ago", minutes, prettyText);
		}
		if (time_diff < 1000 * 60 * 60 * 24)
		{
			long hours = time_diff / (1000 * 60 * 60);
			timeFormatString = "%d %s";
			prettyText = hours == 1 ? "hour" : "hours";
			return String.format(timeFormatString + " ago", hours, prettyText);
		}
		if (time_diff < 1000 * 60 * 60 * 24 * 14)
		{
			long days = time_diff / (1000 * 60 * 60 * 24);
			timeFormatString = "%d %s";
			prettyText = days == 1 ? "day" : "days";
			return String.format(timeFormatString + " ago", days, prettyText);
		}
		Date dateGiven = new Date(timestamp);
		return sdf_MMMddyyyy.format(dateGiven);
	}

	/**
	 * Day-of-year values are compared only within the same calendar year, so an event on the last
	 * day of one year, seen on the first day of the next, goes to the dated branch rather than
	 * "Yesterday".
	 */
	public static String prettyDayAndDate(long eventTimeMs)
	{
		Calendar now = Calendar.getInstance();
		int curYear = now.get(Calendar.YEAR);
		int curDay = now.get(Calendar.DAY_OF_YEAR);
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(eventTimeMs);
		int givenYear = then.get(Calendar.YEAR);
		int givenDay = then.get(Calendar.DAY_OF_YEAR);
		if (curYear == givenYear && curDay == givenDay)
		{
			return "Today";
		}
		else if (curYear == givenYear && curDay == givenDay + 1)
		{
			return "Yesterday";
		}
		else
		{
			boolean differentYear = curYear != givenYear;
			// A different year always counts as older than a week. Example in the same year:
			// curDay 100 and givenDay 90 gives 100 > 96, so the result is the weekday plus ",
			// M/d". A later day in the same year gives the weekday alone.
			boolean olderThanWeek = differentYear || (curDay > givenDay + 6);
			String format = "EE";
			if (differentYear && olderThanWeek)
			{
				format += ", M/d/yy";
			}
			else if (olderThanWeek)
			{
				format += ", M/d";
			}
			SimpleDateFormat sdfLocal = new SimpleDateFormat(format);
			return sdfLocal.format(new Date(eventTimeMs));
		}
	}

	/**
	 * "Today" and "Yesterday" are used only when their flags are set; otherwise even today's date
	 * prints as M/d/yy.
	 */
	public static String prettyDate(long eventTimeMs, boolean showToday, boolean showYesterday)
	{
		Calendar now = Calendar.getInstance();
		int curYear = now.get(Calendar.YEAR);
		int curDay = now.get(Calendar.DAY_OF_YEAR);

		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(eventTimeMs);
		int givenYear = then.get(Calendar.YEAR);
		int givenDay = then.get(Calendar.DAY_OF_YEAR);

		if (curYear == givenYear && curDay == givenDay && showToday)
		{
			return "Today";
		}
		else if (curYear == givenYear && curDay == givenDay + 1 && showYesterday)
		{
			return "Yesterday";
		}
		else
		{
			return new SimpleDateFormat("M/d/yy").format(new Date(eventTimeMs));
		}
	}

	public static String prettyTimeAndDate(long eventTimeMs)
	{
		return prettyTimeAndDate(eventTimeMs, false, false);
	}

	/**
	 * The time is 24-hour HH:mm, extended with ":ss" and then ":SSS", so milliseconds are joined
	 * by a colon rather than a dot.
	 */
	public static String prettyTimeAndDate(long eventTimeMs, boolean showSeconds, boolean showMilliseconds)
	{
		Calendar now = Calendar.getInstance();
		int curYear = now.get(Calendar.YEAR);
		int curDay = now.get(Calendar.DAY_OF_YEAR);
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(eventTimeMs);
		int givenYear = then.get(Calendar.YEAR);
		int givenDay = then.get(Calendar.DAY_OF_YEAR);

		Date givenDate = new Date(eventTimeMs);
		String format = "HH:mm";

		if (showSeconds)
		{
			format += ":ss";
		}

		if (showMilliseconds)
		{
			format += ":SSS";
		}

		SimpleDateFormat ft = new SimpleDateFormat(format, Locale.US);
		String timeNow = ft.format(givenDate);

		if (curYear == givenYear)
		{
			if (curDay == givenDay)
			{
				return timeNow + " Today";
			}
			else if (curDay == givenDay + 1)
			{
				return timeNow + " Yesterday";
			}
		}

		// The doubled quote prints a literal apostrophe before the two-digit year.
		SimpleDateFormat sdfLocal = new SimpleDateFormat("EEE, MMM d, ''yy", Locale.US);
		return timeNow + " " + sdfLocal.format(givenDate);

	}

	/**
	 * Integer division truncates, so 119999 ms gives 1 minute.
	 */
	public static long convertMillisToMinutes(long millis)
	{
		return millis / (60 * 1000);
	}

}
