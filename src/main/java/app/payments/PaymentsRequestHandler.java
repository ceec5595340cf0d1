package app.payments;

import app.core.payments.PaymentResult;
import app.payments.pin.errors.PinError;
import app.ui.AppGlobals;

import org.json.JSONObject;

/**
 * Hears, on the main thread, how a request to the payments server went: it never got there
 * (onRequestError), the server refused it (onResponseError) or answered it.
 */
public abstract class PaymentsRequestHandler {

    public interface Callback {
        void onRequestError(PaymentResult error);

        void onResponseSuccess(PaymentsResponse response);

        void onResponseError(PaymentResult error);
    }

    public final AppGlobals appGlobals;

    public PaymentsRequestHandler(AppGlobals appGlobals) {
        this.appGlobals = appGlobals;
    }

    public abstract void onRequestError(PaymentResult error);

    public abstract void onResponseSuccess(PaymentsResponse response);

    public abstract void onResponseError(PaymentResult error);

    /**
     * Hands the answer to the matching method on the main thread.
     */
    public void deliver(JSONObject answer) {
        PaymentResult error = readError(answer);
        this.appGlobals.handler.post(() -> {
            if (error == null) {
                onResponseSuccess(new PaymentsResponse(answer));
            } else if (error.code == PaymentManager.ERROR_NETWORK) {
                onRequestError(error);
            } else {
                onResponseError(error);
            }
        });
    }

    /**
     * The error of an answer, a PinError for a refused PIN; null when there is none.
     */
    public static PaymentResult readError(JSONObject answer) {
        PaymentResult error = PaymentManager.getError(answer);
        if (error != null && (error.code == PinError.INCORRECT || error.code == PinError.RATE_LIMITED)) {
            return new PinError(error.code, error.text, answer.optInt("remaining_retries", 0), answer.optLong("next_retry_ts", 0L));
        }
        return error;
    }

    /**
     * Passes each outcome on to a callback.
     */
    public static class CallbackHandler extends PaymentsRequestHandler {
        public final Callback callback;

        public CallbackHandler(AppGlobals appGlobals, Callback callback) {
            super(appGlobals);
            this.callback = callback;
        }

        @Override
        public void onRequestError(PaymentResult error) {
            this.callback.onRequestError(error);
        }

        @Override
        public void onResponseSuccess(PaymentsResponse response) {
            this.callback.onResponseSuccess(response);
        }

        @Override
        public void onResponseError(PaymentResult error) {
            this.callback.onResponseError(error);
        }
    }
}
