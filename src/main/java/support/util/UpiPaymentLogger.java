package support.util;

import android.os.Bundle;
import android.os.Message;

import app.locale.AppResources;
import app.locale.TimeFormatter;
import app.ui.jid.Jid;

import com.lanvedor.R;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;

/** Reads numbers from protocol text, packs ints into bytes, builds the receipt requests for the chat connection, and formats times for display. */
public final class UpiPaymentLogger {
    private UpiPaymentLogger() {
    }

    /** The number in text, or defaultValue when text is null or not a number. */
    public static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLongOrDefault(String text, int defaultValue) {
        return parseLong(text, defaultValue);
    }

    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The four bytes of value, most significant first. */
    public static byte[] toBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    /**
     * The message a receipt names, as the connection's request handler reads it: its id, the
     * chat's jid, the participant (null outside groups) and the receipt's type.
     */
    public static void fillBundle(Bundle bundle, String id, Jid jid, Jid participant, String type) {
        bundle.putString("id", id);
        bundle.putParcelable("jid", jid);
        bundle.putParcelable("participant", participant);
        bundle.putString("type", type);
    }

    /**
     * The request (arg1 73) for a retry receipt of the message: its count, and for a rekey the
     * reason and this account's registration id (both may be null).
     */
    public static Message buildMessage(String id, Jid jid, Jid participant, String type, String reason, byte[] registration, byte count) {
        Bundle bundle = new Bundle(7);
        fillBundle(bundle, id, jid, participant, type);
        bundle.putString("reason", reason);
        bundle.putByteArray("registration", registration);
        bundle.putByte("count", count);
        return Message.obtain(null, 0, 73, 0, bundle);
    }

    /** Each int as four bytes, most significant first; null stays null. */
    public static byte[] encode(int[] values) {
        if (values == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    public static int[] decode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        int[] values = new int[bytes.length / 4];
        for (int i = 0; i < values.length; i++) {
            values[i] = buffer.getInt();
        }
        return values;
    }

    /** A countdown's time left, e.g. "04:59", or "1:00:00" from an hour up. */
    public static String formatTime(AppResources resources, long seconds) {
        if (seconds >= 3600) {
            return String.format(resources.getLocale(), "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(resources.getLocale(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A media length or position, e.g. "0:05", "12:30", or "1:02:03" from an hour up. */
    public static String formatDuration(AppResources resources, long seconds) {
        if (seconds >= 3600) {
            return String.format(resources.getLocale(), "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(resources.getLocale(), "%d:%02d", seconds / 60, seconds % 60);
    }

    /** When something happened: "Today, 10:30", "Yesterday, 10:30", or its date and time. */
    public static String formatTimestamp(AppResources resources, long timeMillis) {
        String time = TimeFormatter.getTimeFormat(resources).format(new Date(timeMillis));
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        if (timeMillis >= day.getTimeInMillis()) {
            return resources.formatString(R.string.time_today, new Object[]{time});
        }
        day.add(Calendar.DAY_OF_YEAR, -1);
        if (timeMillis >= day.getTimeInMillis()) {
            return resources.formatString(R.string.time_yesterday, new Object[]{time});
        }
        return resources.formatString(R.string.time_date, new Object[]{TimeFormatter.formatDate(resources, timeMillis), time});
    }

    /** count of a unit, e.g. "2 hours": unit 1 is minutes, 2 hours and 3 days. */
    public static String formatTimeUnit(AppResources resources, int count, int unit) {
        int id;
        switch (unit) {
            case 1:
                id = R.plurals.time_minutes;
                break;
            case 2:
                id = R.plurals.time_hours;
                break;
            case 3:
                id = R.plurals.time_days;
                break;
            default:
                throw new IllegalArgumentException("unknown time unit " + unit);
        }
        return resources.getQuantityString(id, count, new Object[]{count});
    }
}
