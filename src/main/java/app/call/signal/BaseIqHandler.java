package app.call.signal;

import com.lanvedor.util.Log;

/**
 * Waits for the answer to one iq request. A "result" answer goes to onSuccess; an "error" answer to
 * onErrorResponse, which hands its code to onError unless a handler reads the node itself.
 */
public abstract class BaseIqHandler {
    public abstract void onSuccess(IqNode node) throws StanzaBufferException;

    public void onErrorResponse(IqNode node) {
        onError(errorCode(node));
    }

    public void onError(int code) {
        Log.w("xmpp/iq/error code=" + code + " handler=" + getClass().getSimpleName());
    }

    /**
     * An answer that can't be used is treated like an error answer with this code.
     */
    public void sendError(int code, String text) {
        Log.w("xmpp/iq/bad-response code=" + code + " text=" + text);
        onError(code);
    }

    /**
     * The code of the answer's error child; 0 when there is none or it is not a number.
     */
    public static int errorCode(IqNode node) {
        IqNode error = node.getChild("error");
        CapabilityEntry code = error == null ? null : error.getAttribute("code");
        if (code == null) {
            return 0;
        }
        try {
            return Integer.parseInt(code.value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
