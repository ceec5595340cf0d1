package app.media;

/**
 * How long the legacy streaming sidecars, kept by message key, stay readable after their move to
 * the table kept by row id: 30 days, in milliseconds.
 */
public class StreamingSidecarConfig {
    public static final long RECENT_WINDOW = 30L * 24 * 60 * 60 * 1000;
}
