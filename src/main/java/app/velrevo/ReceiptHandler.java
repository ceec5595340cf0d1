package app.velrevo;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.call.signal.Message2;
import app.main.store.ReceiptObserver;
import app.ui.MessageObservers;
import app.ui.jid.ContactJid;
import app.ui.message.media.AttachmentMessage;

/**
 * Tells the registered observers of changes to stored messages, always on the main thread; its
 * listeners hear of each message that changed.
 */
public class ReceiptHandler {
    public static final ReceiptHandler INSTANCE = new ReceiptHandler();

    private final List<ReceiptObserver> observers = new CopyOnWriteArrayList<>();
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Handler mainHandler;

    public void registerObserver(ReceiptObserver observer) {
        this.observers.add(observer);
    }

    public void unregisterObserver(ReceiptObserver observer) {
        this.observers.remove(observer);
    }

    /**
     * The message's media could not be made ready; observers see it as updated.
     */
    public void onMediaFailed(AttachmentMessage message, int device) {
        onMessageUpdated(message, device);
    }

    public void onMessageUpdated(Message2 message, int device) {
        runOnMain(() -> {
            for (ReceiptObserver observer : this.observers) {
                observer.onMessageUpdated(message, device);
            }
            for (Listener listener : this.listeners) {
                listener.onMessage(message);
            }
        });
    }

    /**
     * Messages of the user's have their chat's screens (the open chat, the chat list) read it
     * again; received ones are announced by the receiving side once stored.
     */
    public void onMessagesAdded(Collection<Message2> messages, ContactJid jid) {
        runOnMain(() -> {
            for (ReceiptObserver observer : this.observers) {
                observer.onChatMessagesChanged(messages, jid, null, false);
            }
            if (messages.iterator().next().key.fromMe) {
                MessageObservers.INSTANCE.onChatUpdated(jid);
            }
        });
    }

    /**
     * The messages were deleted; counts holds how many of each chat.
     */
    public void onMessagesRemoved(Collection<Message2> messages, Map<ContactJid, Integer> counts) {
        runOnMain(() -> {
            for (ReceiptObserver observer : this.observers) {
                observer.onMessagesRemoved(messages, counts);
            }
        });
    }

    public interface Listener {
        void onMessage(Message2 message);
    }

    private synchronized void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
        this.mainHandler.post(runnable);
    }
}
