/*
 * getMinimumLatency and getOverrideDeadline both build on getAlarmStartMillis, each reading the
 * clock afresh; parseCalendar and delayUnits stand alone. Every Calendar here comes from
 * Calendar.getInstance, so it uses the default time zone.
 */
package com.calrolix.astrology.tellmyluck.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing for the period texts, and the start times of the scheduled background work: the
 * daily jobs and alarms run at 08:00, the weekly device-id job on Sunday at 08:00.
 */
public class DateUtils {

    /**
     * 60 * 60 * 1000 ms is one hour, the unit for delayUnits and for the deadline slack.
     */
    public static final long DELAY_UNIT_MS = 60 * 60 * 1000;

    /**
     * Parses text such as "Mon Jan 01 00:00:00 IST 2001" with an English pattern.
     */
    public static Calendar parseCalendar(String text, String pattern) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Leading and trailing spaces are trimmed; text that does not fit the pattern surfaces
            // as an unchecked IllegalArgumentException.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text.trim()));
            return calendar;
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The next 08:00 from now, today or tomorrow.
     */
    public static long getAlarmStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // <= sends a time of exactly 08:00:00.000 to tomorrow, so the result is always in the
        // future: at 07:30 it is today 08:00, at 09:00 it is tomorrow 08:00.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    public static long getMinimumLatency() {
        return getAlarmStartMillis() - System.currentTimeMillis();
    }

    /**
     * The job may wait up to one delay unit past its start.
     */
    public static long getOverrideDeadline() {
        // At 07:30 the latency is 30 minutes, so the deadline is 90 minutes.
        return getMinimumLatency() + DELAY_UNIT_MS;
    }

    /**
     * Whole delay units from date to the next Sunday 08:00.
     */
    public static long delayUnits(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // This can land before the date, depending on the first weekday of the locale; the loop
        // below corrects that.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        while (calendar.getTime().getTime() <= date.getTime()) {
            calendar.add(Calendar.DAY_OF_MONTH, 7);
        }
        // Integer division drops partial hours: Saturday 20:00 gives 12, and Sunday 08:30 gives
        // 167.
        return (calendar.getTimeInMillis() - date.getTime()) / DELAY_UNIT_MS;
    }
}
