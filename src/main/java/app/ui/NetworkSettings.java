package app.ui;

/**
 * Whether this device tells its contacts that the user is typing or recording; while it is off,
 * the presence requests are held back.
 */
public class NetworkSettings {
    public static final NetworkSettings instance = new NetworkSettings();

    public volatile boolean enabled = true;
}
