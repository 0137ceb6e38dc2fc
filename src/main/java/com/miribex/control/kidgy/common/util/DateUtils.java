/*
 * Turns epoch timestamps into localized display strings and works out local-day boundaries.
 * Relative labels compare a timestamp with the start and end of the current day, found by
 * getDayStartTimestampMillis and getDayEndTimestampMillis in the device's default time zone, then
 * step backward or forward in fixed 24-hour spans. The text comes from the application context,
 * reached through KidgyApp's common component, and from the platform formatter. The panic and
 * task-repeat helpers take times in seconds, convert them to milliseconds and reuse the same
 * formatters. correctDaysTimeOffset moves a set of week days when a time of day crosses midnight.
 */
package com.miribex.control.kidgy.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.enums.WeekDay;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {
    /**
     * Joins date and time with a single space for getDateTime, while the relative format below
     * uses a comma and a space.
     */
    private static String DATE_TIME_FORMAT = "%s %s";
    private static String RELATIVE_DATE_TIME_FORMAT = "%s, %s";

    /**
     * Gets relative date according to current date
     * @return Today, Yesterday or its formatted date
     */
    public static String getRelativeDate(long dateMillis) {
        // Anything at or after local midnight today counts as today, including future times. One
        // fixed 24-hour step back marks the start of yesterday. Example: with midnight at M, M
        // minus one hour gives Yesterday, and M minus 25 hours falls through to the formatted
        // date.
        long dayStartMillis = getDayStartTimestampMillis(System.currentTimeMillis());
        Context context = KidgyApp.getCommonComponent().getContext();

        if (dateMillis >= dayStartMillis) {
            return context.getString(R.string.today);
        }

        if (dateMillis >= dayStartMillis - android.text.format.DateUtils.DAY_IN_MILLIS) {
            return context.getString(R.string.yesterday);
        }

        return android.text.format.DateUtils.formatDateTime(context,
                dateMillis,
                android.text.format.DateUtils.FORMAT_ABBREV_ALL);
    }


    /**
     * Same as getRelativeDate, but could also return Tomorrow or 2 days ago
     * @return Today, Yesterday, 2 days ago, Tomorrow or date
     */
    public static String getRelativeDateFull(long timestampMillis) {
        long dayStartMillis = getDayStartTimestampMillis(System.currentTimeMillis());
        long dayEndMillis = getDayEndTimestampMillis(System.currentTimeMillis());
        Context context = KidgyApp.getCommonComponent().getContext();

        // Check whether it's tomorrow
        if (timestampMillis > dayEndMillis) {
            if (timestampMillis <= dayEndMillis + android.text.format.DateUtils.DAY_IN_MILLIS) {
                return context.getString(R.string.tomorrow);
            }
        } else if (timestampMillis >= dayStartMillis) { // Today
            return context.getString(R.string.today);
        } else if (timestampMillis >= dayStartMillis - android.text.format.DateUtils.DAY_IN_MILLIS) { // Yesterday
            return context.getString(R.string.yesterday);
        } else if (timestampMillis >= dayStartMillis - 2 * android.text.format.DateUtils.DAY_IN_MILLIS) { // Day before yesterday
                return context.getString(R.string.days_ago_2);
        }

        // Flags of 0 let the platform choose its default fields.
        return android.text.format.DateUtils.formatDateTime(context,
                timestampMillis,
                0);
    }


    /**
     * Returns date and time strings depending on the given time - date could be "Today" or "Yesterday"
     * @return String in format "Yesterday, 12:18 AM"
     */
    public static String getRelativeDateWithTime(long dateTime) {
        long dayStartMillis = getDayStartTimestampMillis(System.currentTimeMillis());
        Context context = KidgyApp.getCommonComponent().getContext();

        String relativeDateStr = null;

        // Unlike getRelativeDateFull, future times also count as today here.
        if (dateTime >= dayStartMillis) {
            relativeDateStr = context.getString(R.string.today);
        } else if (dateTime >= dayStartMillis - android.text.format.DateUtils.DAY_IN_MILLIS) {
            relativeDateStr = context.getString(R.string.yesterday);
        } else {
            // Only times before yesterday get an abbreviated date. The time part is appended in
            // every case below.
            relativeDateStr = android.text.format.DateUtils.formatDateTime(context,
                    dateTime, android.text.format.DateUtils.FORMAT_SHOW_DATE
                            | android.text.format.DateUtils.FORMAT_ABBREV_ALL);
        }

        String timeStr = android.text.format.DateUtils.formatDateTime(context,
                dateTime,
                android.text.format.DateUtils.FORMAT_SHOW_TIME);

        return String.format(RELATIVE_DATE_TIME_FORMAT, relativeDateStr, timeStr);
    }


    /**
     * @return formatted Date and Time - e.g. "Aug 19, 2015 11:46 PM"
     */
    public static String getDateTime(long timeMillis) {
        return String.format(DATE_TIME_FORMAT, getDate(timeMillis), getTime(timeMillis));
    }

    public static String getTime(long timeMillis) {
        Context context = KidgyApp.getCommonComponent().getContext();
        return android.text.format.DateUtils.formatDateTime(context,
                timeMillis,
                android.text.format.DateUtils.FORMAT_SHOW_TIME
        );
    }

    public static String getDate(long timeMillis) {
        Context context = KidgyApp.getCommonComponent().getContext();
        // Shows the year, the date and an abbreviated month, with no time fields.
        return android.text.format.DateUtils.formatDateTime(context,
                timeMillis,
                android.text.format.DateUtils.FORMAT_SHOW_YEAR
                        | android.text.format.DateUtils.FORMAT_SHOW_DATE
                        | android.text.format.DateUtils.FORMAT_ABBREV_MONTH
        );
    }


    /**
     * Calculates start of the day for given timestamp in milliseconds
     *
     * @return start of the day for given timestamp in milliseconds
     */
    public static long getDayStartTimestampMillis(long timestampMillisAnchor) {
        // A new calendar uses the default time zone, so the boundary is local midnight rather than
        // UTC midnight.
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timestampMillisAnchor);
        // Setting every field below the day to zero truncates the anchor to the first millisecond
        // of its local day.
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 00);
        return calendar.getTimeInMillis();
    }


    /**
     * Calculates start of the day for given timestamp
     *
     * @return start of the day for given timestamp
     */
    public static long getDayStartTimestamp(long timestampMillisAnchor) {
        // The millisecond day start is already a whole second, so converting to seconds loses
        // nothing.
        return TimeUnit.MILLISECONDS.toSeconds(getDayStartTimestampMillis(timestampMillisAnchor));
    }


    /**
     * Calculates end of the day for given timestamp
     *
     * @return end of the day for given timestamp in milliseconds
     */
    public static long getDayEndTimestampMillis(long timestampMillisAnchor) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timestampMillisAnchor);
        // Setting the last hour, minute, second and millisecond gives the final millisecond of the
        // anchor's local day.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }


    /**
     * Calculates end of the day for given timestamp
     *
     * @return end of the day for given timestamp
     */
    public static long getDayEndTimestamp(long timestampMillisAnchor) {
        // Converting to seconds drops the trailing 999 milliseconds and leaves the last whole
        // second of the day.
        return TimeUnit.MILLISECONDS.toSeconds(getDayEndTimestampMillis(timestampMillisAnchor));
    }

    public static String getPanicActiveText(Context context, long startTimeSeconds) {
        return context.getString(R.string.panic_start_at,
                getDate(TimeUnit.SECONDS.toMillis(startTimeSeconds)),
                getTime(TimeUnit.SECONDS.toMillis(startTimeSeconds)));
    }

    public static String getPanicTerminatedText(Context context, Long startTimeSeconds, Long stopTimeSeconds) {
        // Both Long arguments are unboxed here, so neither may be null.
        long startTime = TimeUnit.SECONDS.toMillis(startTimeSeconds);
        long stopTime = TimeUnit.SECONDS.toMillis(stopTimeSeconds);
        // Equal local day starts mean start and stop fall on the same calendar day. In that case
        // the date is shown once with two times; otherwise each end gets its full date and time.
        if (getDayStartTimestamp(startTime) == getDayStartTimestamp(stopTime)) {
            return context.getString(R.string.panic_was_active_same_day,
                    getDate(startTime),
                    getTime(startTime),
                    getTime(stopTime));
        } else {
            return context.getString(R.string.panic_was_active_diff_days,
                    getDateTime(startTime),
                    getDateTime(stopTime));
        }
    }

    public static String getTaskRepeatText(Context context, Set<WeekDay> repeatDaysSrc, long startTimeUtc) {
        int daysOfWeekCount = WeekDay.values().length;
        // A set holding every WeekDay value is shown with the everyday label instead of a list.
        if (repeatDaysSrc.size() == daysOfWeekCount) {
            return context.getString(R.string.task_repeat, context.getString(R.string.task_everyday));
        } else {
            // The copy keeps the caller's set unchanged, because correctDaysTimeOffset clears and
            // refills the set it is given.
            Set<WeekDay> repeatDays = new HashSet<>(repeatDaysSrc);
            // Adds the local zone offset at the current instant, converted from milliseconds to
            // seconds, to the UTC start time. The days are then shifted when local time crosses
            // midnight. The adjusted time returned by the call is ignored here.
            correctDaysTimeOffset(startTimeUtc, TimeUnit.MILLISECONDS.toSeconds(TimeZone.getDefault().getOffset(System.currentTimeMillis())), repeatDays);
            final StringBuilder stringBuilder = new StringBuilder();

            // The Observable has no scheduler, so the chain runs synchronously and fills the
            // builder before the return below. Days are sorted in enum order and their names are
            // joined with a comma and a space.
            Observable.fromIterable(repeatDays)
                    .sorted(Enum::compareTo)
                    .map(day -> context.getString(day.getNameId()))
                    .toList()
                    .subscribe(dayNames -> stringBuilder.append(TextUtils.join(", ",  dayNames)));
            return context.getString(R.string.task_repeat, stringBuilder.toString());
        }
    }

    /**
     * Adds an offset in seconds to a time of day in seconds, wraps the result back into one day,
     * and moves every day in the set one step the same way, in place. Example: a start of 82800
     * plus 7200 gives 90000, which becomes 3600 with offset +1, so each day moves to the next one.
     * Only one day of overflow in either direction is corrected.
     */
    public static long correctDaysTimeOffset(long startTime, long daysOfWeekTimeOffset, Set<WeekDay> days) {
        startTime = startTime + daysOfWeekTimeOffset;
        int offset = 0;
        long secondsInDay = TimeUnit.DAYS.toSeconds(1);
        if (startTime < 0) {
            startTime += secondsInDay;
            offset = -1;
        } else if (startTime >= secondsInDay) {
            startTime -= secondsInDay;
            offset = 1;
        }
        // Iterates over a snapshot, because the original set is cleared and refilled with the
        // shifted days.
        Set<WeekDay> weekDaySet = new HashSet<>(days);

        int finalOffset = offset;
        int daysOfWeekCount = WeekDay.values().length;

        days.clear();

        Observable.fromIterable(weekDaySet)
                .map(WeekDay::ordinal)
                .map(val -> {
                    int result = val + finalOffset;
                    // Wraps by ordinal: stepping back from ordinal 0 yields the last value, and
                    // stepping forward from the last ordinal equals the count and maps to 0.
                    if (result < 0) {
                        return daysOfWeekCount - 1;
                    } else if (result == daysOfWeekCount) {
                        return 0;
                    } else {
                        return result;
                    }
                })
                .map(val -> WeekDay.values()[val])
                .subscribe(days::add);
        // The returned value is the time of day after wrapping, in seconds.
        return startTime;
    }
}
