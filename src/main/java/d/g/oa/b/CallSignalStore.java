package d.g.oa.b;

/**
 * The calls' signalling state. No first-commit caller asks it for more than its instance yet.
 */
public class CallSignalStore {
    public static volatile CallSignalStore instance;

    public static CallSignalStore getInstance() {
        if (instance == null) {
            synchronized (CallSignalStore.class) {
                if (instance == null) {
                    instance = new CallSignalStore();
                }
            }
        }
        return instance;
    }
}
