package app.fieldstats;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Encodes the fields of one event. A field that is set goes out as a type byte, its id in two
 * bytes and its value; a null field is left out. Booleans go as the numbers 0 and 1, and a number
 * in the fewest bytes that hold it (1, 2, 4 or 8, big-endian). A double takes 8 bytes, a string
 * its UTF-8 length in 4 bytes and then the bytes.
 */
public class EventWriter {
    public static final int TYPE_INT8 = 1;
    public static final int TYPE_INT16 = 2;
    public static final int TYPE_INT32 = 3;
    public static final int TYPE_INT64 = 4;
    public static final int TYPE_DOUBLE = 5;
    public static final int TYPE_STRING = 6;

    public final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void write(int id, Boolean value) {
        if (value != null) {
            writeNumber(id, value ? 1 : 0);
        }
    }

    public void write(int id, Integer value) {
        if (value != null) {
            writeNumber(id, value);
        }
    }

    public void write(int id, Long value) {
        if (value != null) {
            writeNumber(id, value);
        }
    }

    public void write(int id, Double value) {
        if (value != null) {
            writeHeader(TYPE_DOUBLE, id);
            writeBytes(Double.doubleToLongBits(value), 8);
        }
    }

    public void write(int id, String value) {
        if (value != null) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            writeHeader(TYPE_STRING, id);
            writeBytes(bytes.length, 4);
            out.write(bytes, 0, bytes.length);
        }
    }

    private void writeNumber(int id, long value) {
        if (value == (byte) value) {
            writeHeader(TYPE_INT8, id);
            writeBytes(value, 1);
        } else if (value == (short) value) {
            writeHeader(TYPE_INT16, id);
            writeBytes(value, 2);
        } else if (value == (int) value) {
            writeHeader(TYPE_INT32, id);
            writeBytes(value, 4);
        } else {
            writeHeader(TYPE_INT64, id);
            writeBytes(value, 8);
        }
    }

    private void writeHeader(int type, int id) {
        out.write(type);
        writeBytes(id, 2);
    }

    private void writeBytes(long value, int count) {
        for (int i = count - 1; i >= 0; i--) {
            out.write((int) (value >>> (8 * i)));
        }
    }
}
