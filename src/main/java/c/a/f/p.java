package c.a.f;

import android.app.Activity;

/**
 * The app's small shared helpers: numbers read from text and bytes, and an activity's managed
 * dialogs shown and removed by id.
 */
public final class p {
    /**
     * Removes the activity's managed dialog with this id, so the next show builds it afresh.
     */
    public static void a(Activity activity, int id) {
        activity.removeDialog(id);
    }

    /**
     * Shows the activity's managed dialog with this id.
     */
    public static void b(Activity activity, int id) {
        activity.showDialog(id);
    }

    /**
     * Reads the bytes as one unsigned big-endian number, e.g. {0x01, 0x02} gives 258.
     */
    public static int a(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    /**
     * The decimal number in str, or defaultValue when str is null or not a number.
     */
    public static int a(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Only the digits of str, e.g. "+1 (555) 123-4567" gives "15551234567"; null stays null.
     */
    public static String f(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder digits = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }
}
