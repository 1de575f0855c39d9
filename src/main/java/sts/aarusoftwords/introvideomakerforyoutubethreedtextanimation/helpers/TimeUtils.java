/*
 * Static date helpers: format a millisecond timestamp with any SimpleDateFormat pattern in the US
 * locale, describe it relative to now in whole days, or test two calendars for the same day.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.helpers;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

    private static SimpleDateFormat formatter = new SimpleDateFormat("", Locale.US);

    public static String getFormattedDate(String format, long date) {
        // The one static formatter is reconfigured on each call, so the pattern set here governs
        // the format call just below.
        formatter.applyPattern(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return formatter.format(calendar.getTime());
    }

    public static CharSequence getRelativeTimeInDays(long date) {
        return DateUtils.getRelativeTimeSpanString(date, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS);
    }

    public static boolean isTheSameDay(Calendar calendar1, Calendar calendar2) {
        // Year and day of year must both match, so the same date in different years gives false.
        return calendar2.get(Calendar.YEAR) == calendar1.get(Calendar.YEAR)
                && calendar2.get(Calendar.DAY_OF_YEAR) == calendar1.get(Calendar.DAY_OF_YEAR);
    }
}
