package app.ui;

import com.lanvedor.util.Log;

import app.reader.XmppConnection;

import java.io.IOException;

/**
 * The state of one login to the chat server: whether this account's pre-keys were sent up on it
 * (a registration id the server reports as different asks for them once per login), and the
 * buffer of stanzas written to it.
 */
public class ChatSession {

    public final XmppConnection connection;
    public final Buffer buffer;
    public boolean preKeysSent;

    public ChatSession(XmppConnection connection) {
        this.connection = connection;
        this.buffer = new Buffer(connection);
    }


    public void sendPreKeys() {
        synchronized (this) {
            if (preKeysSent) {
                return;
            }
            preKeysSent = true;
        }
        try {
            connection.sendPreKeys();
        } catch (IOException e) {
            Log.w("chatsession/pre-keys not sent", e);
            synchronized (this) {
                preKeysSent = false;
            }
        }
    }

    /**
     * A new login: the pre-keys may be sent again on it.
     */
    public synchronized void refresh() {
        preKeysSent = false;
    }

    /**
     * What the connection has written and not yet pushed out.
     */
    public static final class Buffer {
        public final XmppConnection connection;

        public Buffer(XmppConnection connection) {
            this.connection = connection;
        }

        public void flush() {
            synchronized (connection) {
                try {
                    if (connection.out != null) {
                        connection.out.flush();
                    }
                } catch (IOException e) {
                    Log.w("chatsession/flush", e);
                }
            }
        }
    }
}
