package app.ui.image.loader;

/** Loads the chats' photos for a screen's items. */
public class AvatarLoader {
    public static volatile AvatarLoader instance;

    public static AvatarLoader getInstance() {
        if (instance == null) {
            synchronized (AvatarLoader.class) {
                if (instance == null) {
                    instance = new AvatarLoader();
                }
            }
        }
        return instance;
    }
}
