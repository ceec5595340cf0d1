package app.locale;

import java.text.DateFormat;
import java.util.Date;

/**
 * Dates and times in the app's locale.
 */
public class TimeFormatter {
    public static String formatDate(AppResources resources, long timeMillis) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, resources.getLocale()).format(new Date(timeMillis));
    }

    public static DateFormat getTimeFormat(AppResources resources) {
        return DateFormat.getTimeInstance(DateFormat.SHORT, resources.getLocale());
    }
}
