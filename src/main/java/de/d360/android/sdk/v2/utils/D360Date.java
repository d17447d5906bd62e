package de.d360.android.sdk.v2.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and timestamps of the SDK; timestamps are in seconds since the epoch.
 */
public class D360Date {

	public static Date getCurrentDate() {
		return new Date();
	}

	public static long getTimestampFromDate(Date date) {
		// Integer division drops the milliseconds: 1500 ms gives 1, and negative times round
		// towards zero.
		return date.getTime() / 1000L;
	}

	/**
	 * The current time to the nanosecond counter, so two calls give two strings.
	 */
	public static String getCurrentDateString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(getCurrentDate()) + " " + System.nanoTime();
	}
}
