package app.conversation.locale.strings;

import android.text.format.DateUtils;

import app.locale.AppResources;
import app.locale.TimeFormatter;

import java.util.Date;

/** Times of the chat rows, in the app's locale. */
public class LocaleUtils {
    public static String formatTime(AppResources resources, long timeMillis) {
        return TimeFormatter.getTimeFormat(resources).format(new Date(timeMillis));
    }

    /** The text as it is for a time of today; for another day the date goes before it. */
    public static String formatWithDay(AppResources resources, String text, long timeMillis) {
        if (DateUtils.isToday(timeMillis)) {
            return text;
        }
        return TimeFormatter.formatDate(resources, timeMillis) + ", " + text;
    }
}
