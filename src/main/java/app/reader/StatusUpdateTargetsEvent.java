package app.reader;

import android.util.Pair;
import app.call.signal.StanzaKey;
import app.jid.ParticipantJid;
import app.ui.jid.Jid;
import java.util.List;

/**
 * A receipt for one message from several participants of a group, each with its time.
 */
public final class StatusUpdateTargetsEvent {
    public final String id;
    public final Jid remoteJid;
    public final int status;
    public final List<Pair<ParticipantJid, Long>> list;
    public final StanzaKey stanzaKey;

    public StatusUpdateTargetsEvent(String id, Jid remoteJid, int status, List<Pair<ParticipantJid, Long>> list, StanzaKey stanzaKey) {
        this.id = id;
        this.remoteJid = remoteJid;
        this.status = status;
        this.list = list;
        this.stanzaKey = stanzaKey;
    }
}
