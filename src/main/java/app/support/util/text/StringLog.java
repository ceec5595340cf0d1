package app.support.util.text;

import com.lanvedor.util.Log;

/** Logs a message made of a fixed text and a value. */
public class StringLog {
    public static void log(String text, String value) {
        Log.i(text + value);
    }
}
