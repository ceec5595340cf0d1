package app.core;

/** The counts kept about the messages shown. */
public class MessageStats {
    public static volatile MessageStats instance;

    public static MessageStats getInstance() {
        if (instance == null) {
            synchronized (MessageStats.class) {
                if (instance == null) {
                    instance = new MessageStats();
                }
            }
        }
        return instance;
    }
}
