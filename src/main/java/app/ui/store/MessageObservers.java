package app.ui.store;

import app.call.signal.Message2;
import app.ui.util.ListenerSet;

/**
 * Who is told that a message changed: the chat screens (conversation listeners) and the views of
 * single messages (message listeners), each set on its own.
 */
public class MessageObservers {
    public final UpdateListeners conversationListeners = new UpdateListeners();
    public final UpdateListeners messageListeners = new UpdateListeners();

    public interface UpdateListener {
        void onMessageUpdated(Message2 message);
    }

    public static class UpdateListeners extends ListenerSet<UpdateListener> {
        public void onMessageUpdated(Message2 message) {
            for (UpdateListener listener : this.listeners) {
                listener.onMessageUpdated(message);
            }
        }
    }
}
