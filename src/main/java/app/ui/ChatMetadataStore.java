package app.ui;

import app.ui.jid.GroupJid;
import app.velrevo.GroupStore;

/**
 * Reads a group's members from the group store.
 */
public class ChatMetadataStore {
    public static volatile ChatMetadataStore instance;

    public final GroupStore groupStore;

    public ChatMetadataStore(GroupStore groupStore) {
        this.groupStore = groupStore;
    }

    public static ChatMetadataStore getInstance() {
        if (instance == null) {
            synchronized (ChatMetadataStore.class) {
                if (instance == null) {
                    instance = new ChatMetadataStore(GroupStore.getInstance());
                }
            }
        }
        return instance;
    }

    public ChatMetadata get(GroupJid group) {
        return new ChatMetadata(this.groupStore.getParticipants(group).getParticipants());
    }
}
