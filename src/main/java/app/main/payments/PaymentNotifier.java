package app.main.payments;

/**
 * What a screen that shows payments is told when they may have changed.
 */
public final class PaymentNotifier {

    public interface Listener {
        /**
         * The payments shown may be out of date: show them again.
         */
        void onPaymentsUpdated();
    }
}
