package app.velrevo;

/**
 * The statuses of the contacts; the receiver hands it to the retry of a status message.
 */
public class StatusStore {
    public static volatile StatusStore instance;

    public static StatusStore getInstance() {
        if (instance == null) {
            synchronized (StatusStore.class) {
                if (instance == null) {
                    instance = new StatusStore();
                }
            }
        }
        return instance;
    }
}
