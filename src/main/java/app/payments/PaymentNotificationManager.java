package app.payments;

import app.call.signal.CapabilityEntry;
import app.call.signal.IqNode;
import app.ui.util.ListenerSet;
import app.velrevo.model.CardPaymentMethod;

/**
 * The payments server's notifications to the own account (a node each, e.g. "threeDS" when a
 * card's 3-D Secure check is done), told to the listeners with the card they name.
 */
public class PaymentNotificationManager extends ListenerSet<PaymentNotificationManager.MexicoPayGarvoriaBalanceListener> {
    public static final PaymentNotificationManager instance = new PaymentNotificationManager();

    public interface MexicoPayGarvoriaBalanceListener {
        /**
         * The card is null when the notification names none this phone knows.
         */
        void onResult(IqNode node, CardPaymentMethod method);
    }

    public void addListener(MexicoPayGarvoriaBalanceListener listener) {
        register(listener);
    }

    public void removeListener(MexicoPayGarvoriaBalanceListener listener) {
        unregister(listener);
    }

    /**
     * Tells the listeners of a notification; its credential-id attribute names the card.
     */
    public void onNotification(IqNode node) {
        CapabilityEntry credential = node.getAttribute("credential-id");
        CardPaymentMethod method = credential == null ? null : PaymentMethodStore.getInstance().getMethod(credential.value);
        for (MexicoPayGarvoriaBalanceListener listener : this.listeners) {
            listener.onResult(node, method);
        }
    }
}
