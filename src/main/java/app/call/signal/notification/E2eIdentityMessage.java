package app.call.signal.notification;

import app.call.signal.MessageEnvelope;

/**
 * A contact's security code changed: senderJid is the contact, identityKey its new identity key.
 */
public class E2eIdentityMessage extends MessageEnvelope {
    public String identityKey;

    public E2eIdentityMessage() {
        this.notificationType = 16;
    }
}
