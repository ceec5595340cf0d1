package app.payments.pin;

import app.core.payments.PaymentResult;
import app.payments.PaymentsRequestHandler;
import app.payments.PaymentsResponse;
import app.payments.pin.errors.PinError;
import app.ui.AppGlobals;

/**
 * Tells the callback whether the server took the PIN; after too many wrong PINs the time of the
 * next try is kept.
 */
public class VerifyPinResponseHandler extends PaymentsRequestHandler {
    public final PinManager pinManager;
    public final PinManager.MexicoPayGarvoriaCallback callback;

    public VerifyPinResponseHandler(PinManager pinManager, AppGlobals appGlobals, PinManager.MexicoPayGarvoriaCallback callback) {
        super(appGlobals);
        this.pinManager = pinManager;
        this.callback = callback;
    }

    @Override
    public void onRequestError(PaymentResult error) {
        this.callback.onResult(error);
    }

    @Override
    public void onResponseSuccess(PaymentsResponse response) {
        this.pinManager.retryTracker.setNextRetryTimestamp(0L);
        this.callback.onResult(null);
    }

    @Override
    public void onResponseError(PaymentResult error) {
        if (error.code == PinError.RATE_LIMITED) {
            this.pinManager.retryTracker.setNextRetryTimestamp(((PinError) error).getNextRetryTimestamp());
        }
        this.callback.onResult(error);
    }
}
