package app.ui;

import android.os.Handler;
import android.os.Looper;

import com.lanvedor.util.Log;

import app.ui.jid.ContactJid;

/**
 * Tells the chat list that a chat changed, so its row is read again.
 */
public class ChatNotifier {
    public static volatile ChatNotifier instance;

    public final MessageObservers observers;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ChatNotifier(MessageObservers observers) {
        this.observers = observers;
    }

    public static ChatNotifier getInstance() {
        if (instance == null) {
            synchronized (ChatNotifier.class) {
                if (instance == null) {
                    instance = new ChatNotifier(MessageObservers.INSTANCE);
                }
            }
        }
        return instance;
    }

    /**
     * unread is how many messages the change adds to the unread count; reason says what changed
     * (0 a message, 2 the chat's own data, such as a group's participants, 7 its picture), for
     * the log. The observers are told on the main thread.
     */
    public void notifyChatUpdated(ContactJid chat, int unread, int reason) {
        Log.i("chatnotifier/updated " + chat + " unread=" + unread + " reason=" + reason);
        mainHandler.post(() -> observers.onChatUpdated(chat));
    }
}
