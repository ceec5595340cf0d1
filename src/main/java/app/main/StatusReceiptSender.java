package app.main;

import app.call.signal.Message2;
import app.reader.XmppConnection;
import app.ui.MessageSender;

/**
 * Tells a status's sender that the user has seen it (a "read" receipt to the status jid for the
 * sender), or has played it through ("played").
 */
public class StatusReceiptSender {
    public static volatile StatusReceiptSender instance;

    public final MessageSender messageSender;

    public StatusReceiptSender(MessageSender messageSender) {
        this.messageSender = messageSender;
    }

    public static StatusReceiptSender getInstance() {
        if (instance == null) {
            synchronized (StatusReceiptSender.class) {
                if (instance == null) {
                    instance = new StatusReceiptSender(XmppConnection.getInstance().sender);
                }
            }
        }
        return instance;
    }

    public void sendReceipt(Message2 status, boolean played) {
        this.messageSender.sendReceipt(status.key.id, status.key.getRemoteJid(), status.getSenderJid(), played ? "played" : "read");
    }
}
