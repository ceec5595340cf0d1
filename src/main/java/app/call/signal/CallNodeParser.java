package app.call.signal;

import com.lanvedor.util.Log;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;

/**
 * Reads the chat server's stream one stanza at a time. A stanza is a frame: a four-byte length,
 * then one protocol tree node. The answer to an iq request goes to the handler waiting under its
 * id.
 */
public class CallNodeParser {
    public static final int MAX_FRAME = 32 * 1024 * 1024;

    public final DataInputStream in;
    public final HashMap<String, BaseIqHandler> pendingIqs = new HashMap<>();

    public CallNodeParser(DataInputStream in) {
        this.in = in;
    }

    public void expectIq(String id, BaseIqHandler handler) {
        synchronized (pendingIqs) {
            pendingIqs.put(id, handler);
        }
    }

    /**
     * One frame, or null when the stream ends cleanly between frames.
     */
    public static IqNode readFrame(DataInputStream in) throws IOException, StanzaBufferException {
        int length;
        try {
            length = in.readInt();
        } catch (EOFException e) {
            return null;
        }
        if (length <= 0 || length > MAX_FRAME) {
            throw new StanzaBufferException("bad frame length " + length);
        }
        byte[] frame = new byte[length];
        in.readFully(frame);
        try {
            return IqNode.fromBytes(frame);
        } catch (IllegalArgumentException e) {
            throw new StanzaBufferException(e.getMessage(), new String(frame, "ISO-8859-1"));
        }
    }

    /**
     * Reads and handles one stanza. False once the server has ended the stream.
     */
    public boolean readNext() throws IOException, StanzaBufferException {
        IqNode node = readFrame(in);
        if (node == null || "end".equals(node.tag)) {
            return false;
        }
        if ("iq".equals(node.tag)) {
            CapabilityEntry id = node.getAttribute("id");
            CapabilityEntry type = node.getAttribute("type");
            BaseIqHandler handler;
            synchronized (pendingIqs) {
                handler = id == null ? null : pendingIqs.remove(id.value);
            }
            if (handler == null) {
                Log.w("xmpp/reader/unexpected-iq " + node);
            } else if (type != null && "error".equals(type.value)) {
                handler.onErrorResponse(node);
            } else {
                handler.onSuccess(node);
            }
            return true;
        }
        Log.w("xmpp/reader/unhandled-stanza " + node.tag);
        return true;
    }
}
