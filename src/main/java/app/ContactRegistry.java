package app;

import app.ui.jid.ContactJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

/** Tells whether a chat's jid is one of the user's contacts: one in the phone's address book. */
public class ContactRegistry {
    public static volatile ContactRegistry instance;

    public final ContactStore2 contactStore;

    public ContactRegistry(ContactStore2 contactStore) {
        this.contactStore = contactStore;
    }

    public static ContactRegistry getInstance() {
        if (instance == null) {
            synchronized (ContactRegistry.class) {
                if (instance == null) {
                    instance = new ContactRegistry(ContactStore2.getInstance());
                }
            }
        }
        return instance;
    }

    public boolean contains(ContactJid jid) {
        ChatInfo chat = this.contactStore.getContact(jid);
        return chat != null && chat.isAddressBookContact();
    }
}
