package app.payments.actions;

import android.os.AsyncTask;

import app.core.messagelinks.model.PaymentMethod;
import app.core.payments.PaymentResult;
import app.payments.PaymentManager;
import app.payments.PaymentsRequestSender;
import app.payments.pin.PinRequestId;
import app.payments.text.DeviceIdProvider;
import app.ui.AppGlobals;
import app.util.TaskExecutor;

/**
 * Asks the payments server to send a card's verification again ("mx-resend-verification"): a new
 * code ("otp") or new small deposits ("pnd"). The card as the server now describes it is stored
 * and told to the listener on the main thread.
 */
public class MexicoResendVerificationAction extends AsyncTask<Void, Void, Void> {

    public interface MexicoPayGarvoriaSelectionListener {
        void onResult(PaymentMethod method, PaymentResult result);
    }

    public final AppGlobals appGlobals;
    public final TaskExecutor executor;
    public final DeviceIdProvider deviceIdProvider;
    public final PaymentManager paymentManager;
    public final PaymentsRequestSender requestSender;
    public final String verificationType;
    public final String cvv;
    public final String credentialId;
    public final String firstName;
    public final String firstLastName;
    public final String secondLastName;
    public final String requestId;
    public final MexicoPayGarvoriaSelectionListener listener;

    /**
     * requestId null: the request gets a new one.
     */
    public MexicoResendVerificationAction(AppGlobals appGlobals, TaskExecutor executor, DeviceIdProvider deviceIdProvider, PaymentManager paymentManager,
            PaymentsRequestSender requestSender, String verificationType, String cvv, String credentialId, String firstName, String firstLastName,
            String secondLastName, String requestId, MexicoPayGarvoriaSelectionListener listener) {
        this.appGlobals = appGlobals;
        this.executor = executor;
        this.deviceIdProvider = deviceIdProvider;
        this.paymentManager = paymentManager;
        this.requestSender = requestSender;
        this.verificationType = verificationType;
        this.cvv = cvv;
        this.credentialId = credentialId;
        this.firstName = firstName;
        this.firstLastName = firstLastName;
        this.secondLastName = secondLastName;
        this.requestId = requestId != null ? requestId : PinRequestId.generate();
        this.listener = listener;
    }

    @Override
    public Void doInBackground(Void... voids) {
        PaymentsRequestSender.CardAnswer answer = this.requestSender.sendForCard(true, PaymentsRequestSender.newRequest("mx-resend-verification",
                "request-id", this.requestId,
                "device-id", this.deviceIdProvider.getDeviceId(),
                "credential-id", this.credentialId,
                "verify-type", this.verificationType,
                "cvv", this.cvv,
                "card-holder-first-name", this.firstName,
                "card-holder-first-last-name", this.firstLastName,
                "card-holder-second-last-name", this.secondLastName), this.paymentManager.methodStore);
        this.appGlobals.handler.post(() -> this.listener.onResult(answer.card, answer.error));
        return null;
    }
}
