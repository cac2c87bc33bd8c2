/*
 * Formats and converts time values. It turns epoch millis into day-month-year strings in device or
 * UTC time, UTC premium timestamps into local display strings, minute counts into a
 * days-hours-minutes phrase, and elapsed time into localized "ago" strings. It also shifts local
 * wall time to UTC. The formatters are shared statics whose time zones are fixed once in the
 * static block.
 */
package com.syrorio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syrorio.taiga.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DateTimeFormatUtils {
    private static final String TAG = DateTimeFormatUtils.class.getSimpleName();

    private static final long ONE_MINUTE = 60 * 1000;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final long ONE_WEEK = 7 * ONE_DAY;

    private static final String PREMIUM_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String PRETTY_DATE_FORMAT = "dd.MM.yyyy HH:mm:ss";
    private static final String PRETTY_PROMO_DATE_FORMAT = "HH:mm";

    private static final SimpleDateFormat PRETTY_DATE_FORMATTER = new SimpleDateFormat(PRETTY_DATE_FORMAT);
    private static final SimpleDateFormat PRETTY_DATE_FORMATTER_UTC = new SimpleDateFormat(PRETTY_DATE_FORMAT);
    private static final SimpleDateFormat PREMIUM_DATE_FORMATTER = new SimpleDateFormat(PREMIUM_DATE_FORMAT);
    private static final SimpleDateFormat PRETTY_PROMO_DATE_FORMATTER_UTC = new SimpleDateFormat(PRETTY_PROMO_DATE_FORMAT);
    private static final TimeZone utcTZ = TimeZone.getTimeZone("UTC");

    static {
        PRETTY_DATE_FORMATTER.setTimeZone(TimeZone.getDefault());
        PREMIUM_DATE_FORMATTER.setTimeZone(utcTZ);
        PRETTY_DATE_FORMATTER_UTC.setTimeZone(utcTZ);
        PRETTY_PROMO_DATE_FORMATTER_UTC.setTimeZone(utcTZ);
    }

    public static String getPrettyDate(long date) {
        return PRETTY_DATE_FORMATTER.format(date);
    }

    public static String getPrettyDateUTC(long date) {
        return PRETTY_DATE_FORMATTER_UTC.format(date);
    }

    // premiumDate is a number of minutes
    public static String getPremiumPromoDate(Context context, String premiumDate) {
        if (TextUtils.isEmpty(premiumDate)) return null;
        String promoDatePremium = "";
        try {
            // The cast applies to the parsed double before the multiplication, so fractions of a
            // minute are dropped: 90.7 becomes 90 minutes, or 5,400,000 ms.
            long millis = (long) Double.parseDouble(premiumDate) * 60 * 1000;

            // For example, 1500 minutes is 90,000,000 ms, giving 1 day, 1 hour and 0 minutes. Zero
            // parts are left out, so an input of 0 or an unparsable one returns an empty string.
            long days = millis / (ONE_DAY);
            long hours = (millis - (ONE_DAY * days)) / ONE_HOUR;
            long minutes = (millis - (ONE_DAY * days) - (ONE_HOUR * hours)) / ONE_MINUTE;
            if(days > 0) promoDatePremium += days + " дней ";
            if(hours > 0) promoDatePremium += hours + " часов ";
            if(minutes > 0) promoDatePremium += minutes + " минут ";
        } catch(NumberFormatException e) {
            e.printStackTrace();
        }
        return promoDatePremium;
    }

    public static String getPremiumDate(String premiumDate) {
        if (TextUtils.isEmpty(premiumDate)) return null;
        try {
            // Drops the last four characters and re-appends Z, so an input with six
            // fractional-second digits before its final Z is cut to the three that
            // PREMIUM_DATE_FORMATTER expects. A string shorter than four characters throws here,
            // outside the ParseException catch.
            premiumDate = premiumDate.substring(0, premiumDate.length() - 4) + "Z";
            premiumDate = PRETTY_DATE_FORMATTER.format(PREMIUM_DATE_FORMATTER.parse(premiumDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return premiumDate;
    }

    public static String getRelativeDate(Context context, long previousTime) {
        long now = System.currentTimeMillis();
        long duration = now - previousTime;
        String timeAgo;

        // A previousTime later than now maps to the future text. Otherwise the first unit the
        // duration fits under picks the message, with counts floored: 90 minutes (5,400,000 ms) is
        // under ONE_DAY and yields 1 hour.
        if(duration < 0) {
            timeAgo = context.getString(R.string.ago_time_future);
        } else if (duration < ONE_MINUTE) {
            timeAgo = context.getString(R.string.ago_time_just_now);
        } else if (duration < ONE_HOUR) {
            long min = duration / ONE_MINUTE;
            timeAgo = context.getString(R.string.ago_time_min, min);
        } else if (duration < ONE_DAY) {
            long hr = duration / ONE_HOUR;
            timeAgo = context.getString(R.string.ago_time_hour, hr);
        } else if (duration < ONE_WEEK) {
            long day = duration / ONE_DAY;
            timeAgo = context.getString(R.string.ago_time_day, day);
        } else {
            long week = duration / ONE_WEEK;
            timeAgo = context.getString(R.string.ago_time_week, week);
        }
        return timeAgo;
    }

    /**
     * Shifts local wall-clock millis by the default zone's offset at that instant; in a zone three
     * hours ahead of UTC, this subtracts 10,800,000 ms.
     */
    public static long toUTC(long time) {
        return convertTime(time, TimeZone.getDefault(), utcTZ);
    }

    private static long convertTime(long time, TimeZone oldTimeZone, TimeZone newTimeZone) {
        return getTimeZoneOffset(time, oldTimeZone, newTimeZone) + time;
    }

    /**
     * Both branches reduce to newTimeZoneOffset minus oldTimeZoneOffset. For old -8 h and new +5
     * h, the second branch gives 8 h + 5 h = 13 h; for old +3 h and new 0, the first gives -(3 h +
     * 0) = -3 h. Offsets are taken at the given instant, so daylight saving in force then is
     * applied.
     */
    private static long getTimeZoneOffset(long timeInPast, TimeZone oldTimeZone, TimeZone newTimeZone){
        int oldTimeZoneOffset = oldTimeZone.getOffset(timeInPast);
        int newTimeZoneOffset = newTimeZone.getOffset(timeInPast);

        if (oldTimeZoneOffset >= 0) {
            // GMT+0:00 -> GMT+05:00 --- We need to subtract UTC offset from GMT+5
            return ((oldTimeZoneOffset + (newTimeZoneOffset > 0 ? -1 * newTimeZoneOffset : Math.abs(newTimeZoneOffset))) * -1);
        }
        else {
            // GMT-8:00 -> GMT+05:00 --- We need to add -1*GMT-8 and Math.abs(UTC+5)
            return Math.abs(oldTimeZoneOffset) + (newTimeZoneOffset <= 0 ? Math.abs(newTimeZoneOffset) * -1 : newTimeZoneOffset);
        }
    }
}
