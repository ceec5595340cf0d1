package common.util.text;

/** Starts and fills the StringBuilders that log lines are made in. */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(int capacity, String start) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(start);
        return sb;
    }

    public static void appendValue(Integer value, StringBuilder sb) {
        sb.append(value.intValue());
    }
}
