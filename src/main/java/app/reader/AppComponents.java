package app.reader;

import app.ui.ConnectionTracker;

/**
 * What the app's screens and managers reach the chat connection through: its state, and the
 * handler that takes their requests to the server.
 */
public class AppComponents {
    public static volatile AppComponents instance;

    public final ConnectionTracker connection;
    public final XmppConnection.MessageHandler messageHandler;

    public AppComponents(ConnectionTracker connection, XmppConnection.MessageHandler messageHandler) {
        this.connection = connection;
        this.messageHandler = messageHandler;
    }

    public static AppComponents getInstance() {
        if (instance == null) {
            synchronized (AppComponents.class) {
                if (instance == null) {
                    instance = new AppComponents(ConnectionTracker.instance, XmppConnection.getInstance().messageHandler);
                }
            }
        }
        return instance;
    }
}
