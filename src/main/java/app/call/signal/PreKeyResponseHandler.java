/*
 * Reports the outcome of setting pre-keys to the reader callbacks held by the CallNodeParser
 * parent. An error with code 207 is broken out per nested error element, any other error code is
 * reported once, and success is posted as a message to the reader listener. The parent's callbacks
 * must be XmppReaderThread.ReaderCallbacks, since each reporting path casts them to that type.
 */
package app.call.signal;

import android.os.Message;

import app.ui.crypto.codec.ArrayUtils;
import app.reader.XmppConnection;
import app.reader.XmppReaderThread;

import com.lanvedor.util.Log;

import support.util.UpiPaymentLogger;

import java.util.Iterator;

public class PreKeyResponseHandler extends BaseIqHandler {
    private final CallNodeParser parent;
    public final byte[] registration;

    public PreKeyResponseHandler(CallNodeParser parent, byte[] registration) {
        this.parent = parent;
        this.registration = registration;
    }

    @Override
    public void onErrorResponse(IqNode node) {
        int code = ArrayUtils.getErrorCode(node);
        // Code 207 is treated as a multi-error reply: nested error elements are walked two levels
        // deep (error inside error), and each inner one with a code attribute is reported
        // separately. Inner errors without a code are skipped, and the single-code callback is not
        // called on this path.
        if (code == 207) {
            Iterator it = node.getChildren("error").iterator();
            while (it.hasNext()) {
                for (IqNode error : ((IqNode) it.next()).getChildren("error")) {
                    CapabilityEntry errorCodeAttr = error.getAttribute("code");
                    String errorCode = errorCodeAttr == null ? null : errorCodeAttr.value;
                    CapabilityEntry textAttr = error.getAttribute("text");
                    String errorText = textAttr == null ? null : textAttr.value;
                    if (errorCode != null) {
                        ((XmppReaderThread.ReaderCallbacks) this.parent.callbacks).onSetPreKeyError(UpiPaymentLogger.parseInt(errorCode, 0), errorText);
                    }
                }
            }
            return;
        }
        ((XmppReaderThread.ReaderCallbacks) this.parent.callbacks).onSetPreKeyErrorCode(code);
    }

    @Override
    public void onSuccess(IqNode node) {
        XmppReaderThread.ReaderCallbacks callbacks = (XmppReaderThread.ReaderCallbacks) this.parent.callbacks;
        Log.i("xmpp/reader/on-set-pre-key-success");
        XmppReaderThread.ReaderListener sink = callbacks.listener;
        // Sends what=0, arg1=77, arg2=0. The sink must be a XmppConnection.MessageHandler or the
        // cast below fails.
        Message message = Message.obtain(null, 0, 77, 0);
        ((XmppConnection.MessageHandler) sink).dispatch(message);
    }
}
