package app.core.util;

/**
 * One of the app's singletons that the payment screen hands to the emoji popup with the others;
 * no code asks it for more than its instance.
 */
public class ContactCache {
    public static volatile ContactCache instance;

    public static ContactCache getInstance() {
        if (instance == null) {
            synchronized (ContactCache.class) {
                if (instance == null) {
                    instance = new ContactCache();
                }
            }
        }
        return instance;
    }
}
