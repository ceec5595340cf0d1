package app.reader;

import app.call.signal.Message2;
import app.call.signal.Payload;
import app.call.signal.StanzaKey;

/**
 * A recipient asks for a message again (see CapabilityCallbacks.onMessageRetryByTarget).
 */
public final class MessageRetryEvent {
    public final StanzaKey stanzaKey;
    public final Message2.MessageKey messageKey;
    public final byte[] registration;
    public final int retryCount;
    public final long timestamp;
    public final byte[] identity;
    public final byte type;
    public final Payload preKey;
    public final Payload signedPreKey;
    public final boolean secondOption;

    public MessageRetryEvent(StanzaKey stanzaKey, Message2.MessageKey messageKey, byte[] registration, int retryCount, long timestamp, byte[] identity, byte type, Payload preKey, Payload signedPreKey, boolean secondOption) {
        this.stanzaKey = stanzaKey;
        this.messageKey = messageKey;
        this.registration = registration;
        this.retryCount = retryCount;
        this.timestamp = timestamp;
        this.identity = identity;
        this.type = type;
        this.preKey = preKey;
        this.signedPreKey = signedPreKey;
        this.secondOption = secondOption;
    }
}
