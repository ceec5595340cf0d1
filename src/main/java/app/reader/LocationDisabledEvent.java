package app.reader;

import app.call.signal.StanzaKey;

/**
 * A contact stopped sharing its live location; the sequence number orders such notices.
 */
public final class LocationDisabledEvent {
    public final StanzaKey stanzaKey;
    public final long sequenceNumber;

    public LocationDisabledEvent(StanzaKey stanzaKey, long sequenceNumber) {
        this.stanzaKey = stanzaKey;
        this.sequenceNumber = sequenceNumber;
    }
}
