/*
 * Converts dates between three text forms, the MM/dd/yyyy display form, the compact yyyyMMdd form
 * and the /Date(milliseconds)/ form, by way of Calendar objects in the default time zone. The
 * parsers return null on failure, while formatDateOrDefault and toCompactDate replace failures
 * with caller-given or empty strings. formatDateOrDefault tries the /Date( form first and falls
 * back to the compact form. The day-boundary helpers set the time fields of a Calendar, either a
 * new one or the one passed in.
 */
package com.zenrador.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils {

    private static final SimpleDateFormat displayFormat = new SimpleDateFormat("MM/dd/yyyy");

    private static final SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Accepts an optional backslash before each outer slash, a signed millisecond count in group 1
     * and an optional +hhmm or -hhmm offset in group 2; only group 1 is used, so
     * "/Date(1000+0100)/" and "/Date(1000)/" give the same instant.
     */
    private static final Pattern wcfDatePattern = Pattern.compile("^\\\\?/Date\\((-?\\d+)([-+]\\d\\d\\d\\d)?\\)\\\\?/$");

    private static String toWcfDate(long milliseconds) {
        // For 1500 milliseconds this yields "/Date(1500)/", with no time zone offset.
        return String.format("/Date(%d)/", milliseconds);
    }

    public static String normalizeDate(String dateValue) {
        return formatDateOrDefault(dateValue, "", dateValue);
    }

    /**
     *
     * @param dateValue date value to format
     * @param emptyDateValue when value is empty
     * @param unparsableValue when value cannot be parsed
     * @return the date in display format, or one of the given defaults
     */
    public static String formatDateOrDefault(String dateValue, String emptyDateValue, String unparsableValue) {
        // Null and empty input both return emptyDateValue without parsing; normalizeDate passes
        // the input itself as unparsableValue, so text in neither form comes back unchanged.
        String result = emptyDateValue;
        if (!TextUtils.isEmpty(dateValue)) {
            Calendar cal = DateUtils.parseWcfDate(dateValue);
            if (cal == null) {
                cal = DateUtils.parseCompactDate(dateValue);
            }

            if (cal != null) {
                result = DateUtils.formatDisplayDate(cal);
            } else {
                result = unparsableValue;
            }
        }

        return result;
    }

    public static String formatDisplayDate(Calendar cal) {
        return displayFormat.format(cal.getTimeInMillis());
    }

    public static Calendar todayStart() {
        // Starts from the current moment in the default zone and zeroes the time fields, giving
        // local midnight of today.
        Calendar cal = GregorianCalendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, 0);         // set hour to midnight
        cal.set(Calendar.MINUTE, 0);              // set minute in hour
        cal.set(Calendar.SECOND, 0);              // set second in minute
        cal.set(Calendar.MILLISECOND, 0);         // set millisecond in second

        return cal;
    }

    public static Calendar parseDisplayDate(CharSequence registerDate) {
        if (registerDate != null) {
            try {
                Calendar cal = GregorianCalendar.getInstance();
                cal.setTime(displayFormat.parse(registerDate.toString()));
                return cal;
            } catch (ParseException e) {
                // Ignore
            }
        }

        return null;
    }

    public static String compactToDisplayDate(String compactDate) {
        String result = null;
        if (compactDate != null) {
            // Surrounding whitespace is trimmed before parsing; null or unparsable input returns
            // null.
            compactDate = compactDate.trim();
            Calendar cal = parseCompactDate(compactDate);
            if (cal != null) {
                result = formatDisplayDate(cal);
            }
        }

        return result;
    }

    public static String toWcfDateString(Calendar cal) {
        return toWcfDate(cal.getTimeInMillis());
    }

    public static String toCompactDate(String editRegisterDate) {
        if (editRegisterDate == null) {
            return "";
        }
        Calendar registerDate = parseDisplayDate(editRegisterDate);

        // Null input and text not in display form both give an empty string, never null.
        if (registerDate == null) {
            return "";
        }

        return compactFormat.format(registerDate.getTimeInMillis());
    }

    public static void setStartOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);         // set hour to midnight
        cal.set(Calendar.MINUTE, 0);              // set minute in hour
        cal.set(Calendar.SECOND, 0);              // set second in minute
        cal.set(Calendar.MILLISECOND, 0);         // set millisecond in second
    }

    public static Date parseDateOrNull(String dateString) {
        Calendar registerDate = parseDisplayDate(dateString);

        return registerDate == null ? null : registerDate.getTime();
    }

    public static void setEndOfDay(Calendar cal) {
        // Moves the passed Calendar to the last millisecond of its day, changing it in place and
        // keeping its date.
        cal.set(Calendar.HOUR_OF_DAY, 23);        // set hour to 11PM
        cal.set(Calendar.MINUTE, 59);             // set minute in hour
        cal.set(Calendar.SECOND, 59);             // set second in minute
        cal.set(Calendar.MILLISECOND, 999);       // set millisecond in second
    }

    public static Calendar parseWcfDate(String wcfDate) {
        Matcher matcher = wcfDatePattern.matcher(wcfDate);
        Calendar cal = null;

        if (matcher.matches()) {
            // The pattern limits neither length nor range, so a count too large for a long makes
            // parseLong throw NumberFormatException.
            long millis = Long.parseLong(matcher.group(1));
            cal = GregorianCalendar.getInstance();
            cal.setTimeInMillis(millis);
        }

        return cal;
    }

    public static Calendar parseCompactDate(String compactDate) {
        Calendar cal = null;
        try {
            cal = GregorianCalendar.getInstance();
            // SimpleDateFormat.parse reads from the start and can ignore trailing text, and the
            // format is lenient by default, so out-of-range fields roll over instead of failing.
            cal.setTime(compactFormat.parse(compactDate));
        } catch (ParseException e) {
            cal = null;
        }

        return cal;
    }

}
