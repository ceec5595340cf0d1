package app.velrevo;

import java.util.LinkedHashMap;
import java.util.Map;

import app.call.signal.Message2;

/**
 * The messages used last, by key, so that one stored message is one object in memory. Holds at
 * most MAX_SIZE; the one used longest ago goes first.
 */
public class MessageCache {
    public static final int MAX_SIZE = 500;

    private final LinkedHashMap<Message2.MessageKey, Message2> messages = new LinkedHashMap<Message2.MessageKey, Message2>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Message2.MessageKey, Message2> eldest) {
            return size() > MAX_SIZE;
        }
    };

    public synchronized Message2 get(Message2.MessageKey key) {
        return this.messages.get(key);
    }

    public synchronized void put(Message2.MessageKey key, Message2 message) {
        this.messages.put(key, message);
    }

    public synchronized void remove(Message2.MessageKey key) {
        this.messages.remove(key);
    }
}
