package app.payments.actions;

import android.os.AsyncTask;

import app.core.payments.PaymentResult;
import app.payments.PaymentManager;
import app.payments.PaymentsRequestSender;
import app.payments.data.MexicoCardCountryData;
import app.payments.text.DeviceIdProvider;
import app.ui.AppGlobals;
import app.util.TaskExecutor;

/**
 * Gives the payments server a stored card's new expiry date ("mx-edit-card"); the listener hears
 * the card's data as the server now describes it, or the error, on the main thread.
 */
public class MexicoEditCardAction extends AsyncTask<Void, Void, Void> {

    public interface Listener {
        void onResult(MexicoCardCountryData data, PaymentResult result);
    }

    public final AppGlobals appGlobals;
    public final TaskExecutor executor;
    public final DeviceIdProvider deviceIdProvider;
    public final PaymentManager paymentManager;
    public final PaymentsRequestSender requestSender;
    public final String credentialId;
    public final String cvv;
    public final int expiryMonth;
    public final int expiryYear;
    public final Listener listener;

    public MexicoEditCardAction(AppGlobals appGlobals, TaskExecutor executor, DeviceIdProvider deviceIdProvider, PaymentManager paymentManager,
            PaymentsRequestSender requestSender, String credentialId, String cvv, int expiryMonth, int expiryYear, Listener listener) {
        this.appGlobals = appGlobals;
        this.executor = executor;
        this.deviceIdProvider = deviceIdProvider;
        this.paymentManager = paymentManager;
        this.requestSender = requestSender;
        this.credentialId = credentialId;
        this.cvv = cvv;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.listener = listener;
    }

    @Override
    public Void doInBackground(Void... voids) {
        PaymentsRequestSender.CardAnswer answer = this.requestSender.sendForCard(true, PaymentsRequestSender.newRequest("mx-edit-card",
                "device-id", this.deviceIdProvider.getDeviceId(),
                "credential-id", this.credentialId,
                "cvv", this.cvv,
                "expiry-month", String.valueOf(this.expiryMonth),
                "expiry-year", String.valueOf(this.expiryYear)), this.paymentManager.methodStore);
        MexicoCardCountryData data = answer.card == null ? null : (MexicoCardCountryData) answer.card.countryData;
        this.appGlobals.handler.post(() -> this.listener.onResult(data, answer.error));
        return null;
    }
}
