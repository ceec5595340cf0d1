/*
 * A call stanza that also carries group metadata: the creator, subject, type string, creation and
 * subject times, and a locked flag.
 */
package app.call.signal;

import com.lanvedor.protocol.CallStanzaChildNode;

import app.ui.jid.Jid;
import app.ui.jid.UserJid;

public class GroupInfo extends CallStanza {
    public final UserJid creator;
    public final String subject;
    public final String type;
    public final long creationTime;
    public final long subjectTime;
    public final boolean locked;

    public GroupInfo(String callId, Jid jid, String callCreator, CallStanzaChildNode child, UserJid creator, String subject, String type, long creationTime, long subjectTime, boolean locked) {
        // The call id, jid, creator string and child node are handed to CallStanza, and only the
        // group fields are stored here.
        super(callId, jid, callCreator, child);
        this.creator = creator;
        this.subject = subject;
        this.type = type;
        this.creationTime = creationTime;
        this.subjectTime = subjectTime;
        this.locked = locked;
    }
}
