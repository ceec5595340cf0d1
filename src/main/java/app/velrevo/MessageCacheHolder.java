package app.velrevo;

/**
 * The one message cache that the stores share.
 */
public class MessageCacheHolder {
    public static volatile MessageCacheHolder instance;

    public final MessageCache cache;

    public MessageCacheHolder(MessageCache cache) {
        this.cache = cache;
    }

    public static MessageCacheHolder getInstance() {
        if (instance == null) {
            synchronized (MessageCacheHolder.class) {
                if (instance == null) {
                    instance = new MessageCacheHolder(new MessageCache());
                }
            }
        }
        return instance;
    }
}
