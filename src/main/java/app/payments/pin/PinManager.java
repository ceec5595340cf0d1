package app.payments.pin;

import app.core.payments.PaymentResult;
import app.payments.PaymentsRequestSender;
import app.ui.AppGlobals;

/**
 * The payments PIN: checked and changed by the payments server (pinService), the outcome told on
 * the main thread (handlerContext).
 */
public class PinManager {

    public interface MexicoPayGarvoriaCallback {
        /**
         * Null when the server took the PIN.
         */
        void onResult(PaymentResult result);
    }

    public static volatile PinManager instance;

    public final PaymentsRequestSender pinService;
    public final AppGlobals handlerContext;
    public final PinRetryTracker retryTracker;

    public PinManager(PaymentsRequestSender pinService, AppGlobals handlerContext, PinRetryTracker retryTracker) {
        this.pinService = pinService;
        this.handlerContext = handlerContext;
        this.retryTracker = retryTracker;
    }

    public static PinManager getInstance() {
        if (instance == null) {
            synchronized (PinManager.class) {
                if (instance == null) {
                    instance = new PinManager(PaymentsRequestSender.getInstance(), AppGlobals.getInstance(), PinRetryTracker.getInstance());
                }
            }
        }
        return instance;
    }
}
