package app.core.emoji;

/**
 * One of the app's singletons that the payment screen hands to the emoji popup with the others;
 * no code asks it for more than its instance.
 */
public class BloksComponents {
    public static volatile BloksComponents instance;

    public static BloksComponents getInstance() {
        if (instance == null) {
            synchronized (BloksComponents.class) {
                if (instance == null) {
                    instance = new BloksComponents();
                }
            }
        }
        return instance;
    }
}
