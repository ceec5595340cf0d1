package app.services;

import app.ui.ConnectionTracker;

/** What the chat screens ask of the connection to the chat server. */
public class ConversationServices {
    private static volatile ConversationServices instance;

    public final ConnectionTracker connection;

    public ConversationServices(ConnectionTracker connection) {
        this.connection = connection;
    }

    public static ConversationServices getInstance() {
        if (instance == null) {
            synchronized (ConversationServices.class) {
                if (instance == null) {
                    instance = new ConversationServices(ConnectionTracker.instance);
                }
            }
        }
        return instance;
    }

    // Offline until the socket to the chat server is up.
    public boolean isOffline() {
        return !this.connection.isConnected;
    }
}
