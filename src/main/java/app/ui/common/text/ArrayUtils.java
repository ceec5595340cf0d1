package app.ui.common.text;

import android.app.Activity;
import android.text.format.Formatter;
import android.widget.Toast;

import app.locale.AppResources;
import app.ui.EventLogger;

/** Short texts for the user: a passing message, a file size. */
public class ArrayUtils {

    /**
     * Shows text briefly over the screen. A fragment that has left its screen has none to show it
     * on; the message is then only logged.
     */
    public static void showMessage(Activity activity, EventLogger eventLogger, String text) {
        if (activity == null) {
            eventLogger.log("show_message/no_activity", text);
            return;
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /** A size in bytes as the user reads it, e.g. "1.2 MB". */
    public static String formatSize(AppResources resources, long bytes) {
        return Formatter.formatShortFileSize(resources.context, bytes);
    }
}
