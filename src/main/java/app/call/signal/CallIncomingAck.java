package app.call.signal;

import com.lanvedor.protocol.CallStanzaChildNode;

import app.ui.jid.Jid;
import app.util.LogUtil;

/**
 * An incoming call acknowledge stanza.
 */
public class CallIncomingAck {
    public final Jid jid;
    public final String callId;
    public final int stanzaType;
    public final boolean fromMe;
    public final CallStanzaChildNode[] children;

    /**
     * callCreatorJid is not kept, and the children array is stored as given.
     */
    public CallIncomingAck(String callCreatorJid, Jid jid, String callId, int stanzaType, boolean fromMe, CallStanzaChildNode[] children) {
        // A jid that fails isUser is still accepted when its type is 10.
        if (!jid.isUser() && jid.type != 10) {
            throw new IllegalArgumentException(LogUtil.concat("CallIncomingAck:Wrong jid type: ", jid));
        }

        this.jid = jid;
        this.callId = callId;
        this.stanzaType = stanzaType;
        this.fromMe = fromMe;
        this.children = children;
    }
}
