package com.lanvedor.protocol;

import app.call.signal.CapabilityEntry;
import app.call.signal.IqNode;

/**
 * The child node of a call stanza that says what the stanza does (offer, accept, terminate ...).
 */
public class CallStanzaChildNode extends IqNode {
    public CallStanzaChildNode(String tag, CapabilityEntry[] attributes, IqNode[] children, byte[] data) {
        super(tag, attributes, children, data);
    }
}
