package garvoria.core.models;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text made from a date and time: timestamp in seconds, shown in format (a SimpleDateFormat
 * pattern; the medium date and time of the default locale when there is none).
 */
public class TextProvider extends DrawableModel {
    public long timestamp;
    public String format;

    public CharSequence getText() {
        Date date = new Date(timestamp * 1000);
        if (format == null) {
            return java.text.DateFormat.getDateTimeInstance().format(date);
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }
}
