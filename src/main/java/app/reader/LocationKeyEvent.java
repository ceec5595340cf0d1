package app.reader;

import app.call.signal.EncryptedMessage;
import app.call.signal.StanzaKey;

/**
 * A contact's key for its live location, encrypted to this account, with how many keys the notice holds.
 */
public final class LocationKeyEvent {
    public final StanzaKey stanzaKey;
    public final EncryptedMessage encryptedMessage;
    public final int count;

    public LocationKeyEvent(StanzaKey stanzaKey, EncryptedMessage encryptedMessage, int count) {
        this.stanzaKey = stanzaKey;
        this.encryptedMessage = encryptedMessage;
        this.count = count;
    }
}
