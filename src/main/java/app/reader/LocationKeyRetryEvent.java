package app.reader;

import app.call.signal.StanzaKey;

/**
 * A contact could not decrypt this account's live location key and asks for it again.
 */
public final class LocationKeyRetryEvent {
    public final StanzaKey stanzaKey;
    public final byte[] registrationId;
    public final int retryCount;

    public LocationKeyRetryEvent(StanzaKey stanzaKey, byte[] registrationId, int retryCount) {
        this.stanzaKey = stanzaKey;
        this.registrationId = registrationId;
        this.retryCount = retryCount;
    }
}
