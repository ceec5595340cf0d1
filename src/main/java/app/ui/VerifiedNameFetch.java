package app.ui;

import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.VerifiedName;

/**
 * Runs off the reader thread after a message brought a verified-name certificate: the contact
 * takes the name's level as it is now stored, and its row is saved.
 */
public final class VerifiedNameFetch implements Runnable {
    public final MessageReceiver.MessageDecryptor decryptor;
    public final ContactJid jid;

    public VerifiedNameFetch(MessageReceiver.MessageDecryptor decryptor, ContactJid jid) {
        this.decryptor = decryptor;
        this.jid = jid;
    }

    @Override
    public void run() {
        UserJid user = UserJid.of(jid);
        VerifiedName name = user == null ? null : decryptor.chatRepoHolder.getVerifiedName(user);
        ChatInfo contact = decryptor.profileStore.getContact(jid);
        if (name == null || contact == null) {
            return;
        }
        contact.verified = true;
        contact.verifiedLevel = name.level;
        decryptor.profileStore.save(contact);
    }
}
