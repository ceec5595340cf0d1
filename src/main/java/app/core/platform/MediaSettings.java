package app.core.platform;

/** How the phone shows and plays media. */
public class MediaSettings {
    public static volatile MediaSettings instance;

    public static MediaSettings getInstance() {
        if (instance == null) {
            synchronized (MediaSettings.class) {
                if (instance == null) {
                    instance = new MediaSettings();
                }
            }
        }
        return instance;
    }
}
