package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.call.signal.Message2;
import app.ui.store.MessageObservers;

/**
 * Holds the listeners of message changes and tells them on the main thread, whichever thread
 * the change came from.
 */
public class ChatHost {
    public static volatile ChatHost instance;

    public final MessageObservers messageObservers;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ChatHost(MessageObservers messageObservers) {
        this.messageObservers = messageObservers;
    }

    public static ChatHost getInstance() {
        if (instance == null) {
            synchronized (ChatHost.class) {
                if (instance == null) {
                    instance = new ChatHost(new MessageObservers());
                }
            }
        }
        return instance;
    }

    public void onMessageUpdated(Message2 update) {
        this.mainHandler.post(new MessageObserversUpdateRunnable(this, update));
    }
}
