package app.core.network;

import app.core.WaitTimeoutException;
import app.ui.ConnectionTracker;

/**
 * Lets a background task wait until the chat connection is up and logged in.
 */
public class MessageRepository {
    public static volatile MessageRepository instance;

    public final ConnectionTracker connection;

    public MessageRepository(ConnectionTracker connection) {
        this.connection = connection;
    }

    public static MessageRepository getInstance() {
        if (instance == null) {
            synchronized (MessageRepository.class) {
                if (instance == null) {
                    instance = new MessageRepository(ConnectionTracker.instance);
                }
            }
        }
        return instance;
    }

    /**
     * Returns once the connection is logged in; throws when it is not within timeoutMs. Not to be
     * called on the main thread.
     */
    public void waitForConnection(long timeoutMs) throws WaitTimeoutException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!(this.connection.isConnected && this.connection.isLoggedIn)) {
            if (System.currentTimeMillis() >= end) {
                throw new WaitTimeoutException("not connected after " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new WaitTimeoutException("interrupted");
            }
        }
    }
}
