package app.ui.signal.group;

import app.ui.ChatNotifier;
import app.ui.jid.GroupJid;
import app.velrevo.ChatIdMapper;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

/**
 * Makes the chat of a group the server made: the group's chat named by its subject, and its row
 * in the chat list, which is then told of it.
 */
public class GroupFactory {
    public static volatile GroupFactory instance;

    public final ContactStore2 contactStore;
    public final ChatIdMapper chatIds;
    public final ChatNotifier chatNotifier;

    public GroupFactory(ContactStore2 contactStore, ChatIdMapper chatIds, ChatNotifier chatNotifier) {
        this.contactStore = contactStore;
        this.chatIds = chatIds;
        this.chatNotifier = chatNotifier;
    }

    public static GroupFactory getInstance() {
        if (instance == null) {
            synchronized (GroupFactory.class) {
                if (instance == null) {
                    instance = new GroupFactory(ContactStore2.getInstance(), ChatIdMapper.getInstance(), ChatNotifier.getInstance());
                }
            }
        }
        return instance;
    }

    public ChatInfo createChat(GroupJid group, String subject) {
        ChatInfo chat = this.contactStore.getContactInfo(group);
        chat.displayName = subject;
        this.contactStore.save(chat);
        this.chatIds.writeChat(group, group.getRawString(), null);
        this.chatNotifier.notifyChatUpdated(group, 0, 2);
        return chat;
    }
}
