package app.reader;

import app.call.signal.StanzaKey;
import app.ui.jid.Jid;

/**
 * Receipts for messages this account sent: their ids, the chat and participant, the new status (5 delivered, 13 read ...) and when.
 */
public final class StatusUpdateEvent {
    public final String[] ids;
    public final boolean fromMe;
    public final Jid remoteJid;
    public final Jid participant;
    public final int status;
    public final long timestamp;
    public final StanzaKey stanzaKey;

    public StatusUpdateEvent(String[] ids, boolean fromMe, Jid remoteJid, Jid participant, int status, long timestamp, StanzaKey stanzaKey) {
        this.ids = ids;
        this.fromMe = fromMe;
        this.remoteJid = remoteJid;
        this.participant = participant;
        this.status = status;
        this.timestamp = timestamp;
        this.stanzaKey = stanzaKey;
    }
}
