/*
 * Formats durations as m:ss or h:mm:ss, and formats dates and times with the device's locale
 * formats in a given zone, using the default zone when the zone is null.
 */
package util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils2 {
	private DateUtils2() {
	}

	// Integer: a feed enclosure duration in seconds; long: a MediaStore DURATION in milliseconds.
	public static String formatDuration(Integer seconds) {
		return seconds == null ? null : formatSeconds(seconds);
	}

	public static String formatDuration(long millis) {
		// Integer division drops the sub-second part, so 1999 ms shows as 0:01.
		return formatSeconds(millis / 1000);
	}

	/**
	 * For 3725 s the result is 1:02:05, and for 125 s it is 2:05; minutes are padded only once
	 * there is an hour field.
	 */
	private static String formatSeconds(long s) {
		if (s >= 3600) {
			return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
		}
		return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
	}

	/**
	 * Year and day-of-year are read in the default time zone, so two instants count as one day
	 * only by that zone's calendar.
	 */
	public static boolean isSameDay(Date a, Date b) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(a);
		Calendar cb = Calendar.getInstance();
		cb.setTime(b);
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
	}

	public static String formatTime(Context context, Date date, TimeZone zone) {
		return apply(android.text.format.DateFormat.getTimeFormat(context), date, zone);
	}

	public static String formatDate(Context context, Date date, TimeZone zone) {
		return apply(android.text.format.DateFormat.getDateFormat(context), date, zone);
	}

	public static String format(Context context, Date date, TimeZone zone) {
		return formatDate(context, date, zone) + " " + formatTime(context, date, zone);
	}

	/**
	 * The zone is set on the format instance before it formats, so the caller's zone overrides the
	 * format's own.
	 */
	private static String apply(DateFormat format, Date date, TimeZone zone) {
		format.setTimeZone(zone != null ? zone : TimeZone.getDefault());
		return format.format(date);
	}
}
