package app.core.store;

/**
 * One of the app's singletons that the payment screen hands to the emoji popup with the others;
 * no code asks it for more than its instance.
 */
public class ChatStore {
    public static volatile ChatStore instance;

    public static ChatStore getInstance() {
        if (instance == null) {
            synchronized (ChatStore.class) {
                if (instance == null) {
                    instance = new ChatStore();
                }
            }
        }
        return instance;
    }
}
