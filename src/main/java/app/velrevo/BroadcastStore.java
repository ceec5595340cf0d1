package app.velrevo;

/**
 * The own broadcast lists; the receiver holds it for the messages sent to them.
 */
public class BroadcastStore {
    public static volatile BroadcastStore instance;

    public static BroadcastStore getInstance() {
        if (instance == null) {
            synchronized (BroadcastStore.class) {
                if (instance == null) {
                    instance = new BroadcastStore();
                }
            }
        }
        return instance;
    }
}
