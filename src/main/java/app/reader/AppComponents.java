package app.reader;

import android.os.Message;

import app.call.signal.ErrorCallback;
import app.core.messages.invite.InviteParams;
import app.payments.PaymentManager;
import app.ui.ConnectionTracker;
import app.ui.ChatNotifier;
import app.ui.RetryManager;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.util.AsyncTaskRunner;
import app.util.Receiver;

import java.util.concurrent.Future;

/**
 * What the app's screens and managers reach the chat connection through: its state, and the
 * handler that takes their requests to the server.
 */
public class AppComponents {
    public static volatile AppComponents instance;

    public final ConnectionTracker connection;
    public final XmppConnection.RequestHandler messageHandler;
    public final MessageStore messageStore;

    public AppComponents(ConnectionTracker connection, XmppConnection.RequestHandler messageHandler, MessageStore messageStore) {
        this.connection = connection;
        this.messageHandler = messageHandler;
        this.messageStore = messageStore;
    }

    public static AppComponents getInstance() {
        if (instance == null) {
            synchronized (AppComponents.class) {
                if (instance == null) {
                    instance = new AppComponents(ConnectionTracker.instance, XmppConnection.getInstance().requestHandler,
                            MessageStore.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Asks the server to let this account into the group the invite is to. onJoined is told the
     * group (kept here by then), onError the code of a refusal, onTimeout (when given) that no
     * answer came. Null while not logged in or when the request could not be queued; else the
     * future is done once the answer was dealt with.
     */
    public Future<Void> sendJoinGroup(InviteParams params, Receiver<GroupJid> onJoined, ErrorCallback onError, Runnable onTimeout) {
        if (!(this.connection.isConnected && this.connection.isLoggedIn)) {
            return null;
        }
        String id = this.messageStore.newRequestId();
        InviteRequest request = new InviteRequest(id, params);
        request.onJoined = onJoined;
        request.onJoinError = onError;
        request.onTimeout = onTimeout;
        try {
            return this.messageStore.sendWithFuture(id, Message.obtain(null, 0, InviteRequest.JOIN, 0, request), false);
        } catch (MessageStore.SendFailedException e) {
            com.lanvedor.util.Log.w("appcomponents/join not sent " + params.groupJid, e);
            return null;
        }
    }

    /**
     * A message of the chat was stored: the chat list shows it.
     */
    public void onMessageStored(ContactJid chatJid) {
        ChatNotifier.getInstance().notifyChatUpdated(chatJid, 1, 0);
    }

    /**
     * Asks again whether payments are on (the own account and its country); when they are, or
     * when force, the transaction store is opened off the main thread.
     */
    public void refreshPayments(boolean force) {
        PaymentManager payments = PaymentManager.getInstance();
        boolean enabled = payments.isEnabled();
        com.lanvedor.util.Log.i("appcomponents/payments enabled=" + enabled + " force=" + force);
        if (enabled || force) {
            AsyncTaskRunner.getInstance().execute(payments::ensureLoaded);
        }
    }

    /**
     * Tells the server that a message from the chat could not be shown: an ack with the error's
     * code and type (and text when there is one).
     */
    public void reportFailure(ContactJid chatJid, String id, ContactJid participant, Integer code, String type, String text) {
        com.lanvedor.util.Log.w("appcomponents/failure " + chatJid + " " + id + " code=" + code + " type=" + type + " text=" + text);
        RetryManager.getInstance().send(id, chatJid, participant, type, code == null ? null : code.toString());
    }
}
