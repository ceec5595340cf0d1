package app.core;

/** The app's shared services as the chat screens and the editors are handed them. */
public class CoreServices {
    private static volatile CoreServices instance;

    public static CoreServices getInstance() {
        if (instance == null) {
            synchronized (CoreServices.class) {
                if (instance == null) {
                    instance = new CoreServices();
                }
            }
        }
        return instance;
    }
}
