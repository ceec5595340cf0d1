package d.g.q.a;

import app.task.ListenerSet;
import app.velrevo.ChatIdMapper;

/**
 * Tells its listeners once the chat store is ready, that is once every chat has its row and the
 * chat id mapper can map jids to chat rows; work that keys rows by chat waits for it.
 */
public class ChatStoreManager {
    private static volatile ChatStoreManager instance;

    public final ChatIdMapper chatIds;
    public final ListenerSet<ChatIdMapper> listeners = new ListenerSet<>();

    public ChatStoreManager(ChatIdMapper chatIds) {
        this.chatIds = chatIds;
    }

    public static ChatStoreManager getInstance() {
        if (instance == null) {
            synchronized (ChatStoreManager.class) {
                if (instance == null) {
                    instance = new ChatStoreManager(ChatIdMapper.getInstance());
                }
            }
        }
        return instance;
    }

    /** Called once the app has started; does nothing while the chat store is not ready. */
    public void onStoreChecked() {
        if (this.chatIds.isReady()) {
            this.listeners.dispatch(this.chatIds);
        }
    }
}
