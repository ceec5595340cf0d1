package app.ui;

/**
 * The contacts' photos, as the screens that show them hold them.
 */
public class ContactPhotos {
    public static volatile ContactPhotos instance;

    public static ContactPhotos getInstance() {
        if (instance == null) {
            synchronized (ContactPhotos.class) {
                if (instance == null) {
                    instance = new ContactPhotos();
                }
            }
        }
        return instance;
    }
}
