package cn.com.voltronic.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the maker's library class of the same name (not served): the date format this
 * tool puts in front of an SMS alarm.
 */
public class DateUtils {
	public static String getFormatTimestamp(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
