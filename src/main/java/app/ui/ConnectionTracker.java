package app.ui;

/**
 * The state of the connection to the chat server: whether the socket is up and whether the
 * server has accepted this account's login on it.
 */
public class ConnectionTracker {
    public static final ConnectionTracker instance = new ConnectionTracker();

    public volatile boolean isConnected;
    public volatile boolean isLoggedIn;
}
