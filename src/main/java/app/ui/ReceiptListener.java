/*
 * Receipt listener that forwards each incoming message to PayHost.onMessage along with the
 * captured PayHost.
 */
package app.ui;

import app.call.signal.Message2;
import app.velrevo.ReceiptHandler;

public final class ReceiptListener implements ReceiptHandler.Listener {
    private final PayHost owner;

    public ReceiptListener(PayHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(Message2 message) {
        PayHost.onMessage(owner, message);
    }
}
