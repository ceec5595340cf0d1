/*
 * Immutable bundle of a call id, a jid, the call creator, a signalling child node and a silent
 * flag, which the four-argument constructor sets to false.
 */
package app.call.signal;

import com.lanvedor.protocol.CallStanzaChildNode;

import app.ui.jid.Jid;
import app.util.LogUtil;

/**
 * Class holding a call signalling stanza and its jid.
 */
public class CallStanza {
  public final String callId;
  public final Jid jid;
  public final String callCreator;
  public final CallStanzaChildNode node;
  public final boolean silent;

  public CallStanza(String callId, Jid jid, String callCreator, CallStanzaChildNode node) {
    this(callId, jid, callCreator, node, false);
  }

  public CallStanza(String callId, Jid jid, String callCreator, CallStanzaChildNode node, boolean silent) {
    // Only user jids or jids of type 10 are accepted; anything else throws
    // IllegalArgumentException naming the jid, and a null jid fails on the isUser call.
    if(!jid.isUser() && jid.type != 10) {
      throw new IllegalArgumentException(LogUtil.concat("CallStanza:Wrong jid type: ", jid));
    }
    this.callId = callId;
    this.jid = jid;
    this.callCreator = callCreator;
    this.node = node;
    this.silent = silent;
  }
}
