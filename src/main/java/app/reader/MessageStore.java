package app.reader;

import android.os.Message;

import com.lanvedor.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import app.ui.ConnectionTracker;

/**
 * Hands the app's requests to the chat connection. A request is an android.os.Message whose arg1
 * says what to send; the connection's handler sends it on its own thread, in turn.
 */
public class MessageStore {
    public static volatile MessageStore instance;

    public final ConnectionTracker connection;
    public final XmppConnection.RequestHandler handler;
    public final AtomicInteger requestIds = new AtomicInteger();

    public MessageStore(ConnectionTracker connection, XmppConnection.RequestHandler handler) {
        this.connection = connection;
        this.handler = handler;
    }

    public static MessageStore getInstance() {
        if (instance == null) {
            synchronized (MessageStore.class) {
                if (instance == null) {
                    instance = new MessageStore(ConnectionTracker.instance, XmppConnection.getInstance().requestHandler);
                }
            }
        }
        return instance;
    }

    /**
     * The id of a new request; ids count up from 1 for as long as the process lives.
     */
    public String newRequestId() {
        return Integer.toString(this.requestIds.incrementAndGet());
    }

    public void send(Message request) {
        this.handler.dispatch(request);
    }

    /**
     * Sends the request about the message with this id; atFront puts it ahead of the requests
     * still waiting.
     */
    public void sendMessage(Message request, String id, boolean atFront) {
        Log.i("xmpp/send arg1=" + request.arg1 + " id=" + id);
        if (atFront) {
            this.handler.sendMessageAtFrontOfQueue(request);
        } else {
            this.handler.dispatch(request);
        }
    }

    /**
     * Sends the request with this id; the future is done once the connection's handler has dealt
     * with it, which for a question to the server includes its answer. Refused while not
     * connected, or when the handler takes no more requests.
     */
    public Future<Void> sendWithFuture(String id, Message request, boolean atFront) throws SendFailedException {
        if (!this.connection.isConnected) {
            throw new SendFailedException("not connected, request " + id);
        }
        FutureTask<Void> task = new FutureTask<>(() -> this.handler.handleMessage(request), null);
        boolean queued = atFront ? this.handler.postAtFrontOfQueue(task) : this.handler.post(task);
        if (!queued) {
            throw new SendFailedException("connection handler stopped, request " + id);
        }
        return task;
    }

    public static class SendFailedException extends Exception {
        public SendFailedException(String message) {
            super(message);
        }
    }
}
