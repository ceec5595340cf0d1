/*
 * Adapter from the notification manager's balance-listener interface to the Mexico Garvoria
 * activity. Each result, an IqNode and a card payment method, goes straight to a static handler
 * together with the activity captured here.
 */
package payments.ui.listeners;

import com.lanvedor.payments.ui.MexicoPayGarvoriaActivity;

import app.velrevo.model.CardPaymentMethod;
import app.payments.PaymentNotificationManager;
import app.call.signal.IqNode;

public final class MexicoPayGarvoriaBalanceCallback implements PaymentNotificationManager.MexicoPayGarvoriaBalanceListener {
    /**
     * The activity every result is delivered to; set once in the constructor and never replaced.
     */
    private final MexicoPayGarvoriaActivity activity;

    public MexicoPayGarvoriaBalanceCallback(MexicoPayGarvoriaActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the IqNode and message unchanged to handleThreeDsNotification for the activity captured at
     * construction.
     */
    @Override
    public void onResult(IqNode node, CardPaymentMethod message) {
        MexicoPayGarvoriaActivity.handleThreeDsNotification(activity, node, message);
    }
}
