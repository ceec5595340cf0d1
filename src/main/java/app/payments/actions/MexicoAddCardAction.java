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
 * Adds a debit card to the own account at the payments server ("mx-add-card"); the card the
 * server describes is stored, and the listener hears it, or the error, on the main thread.
 */
public class MexicoAddCardAction extends AsyncTask<Void, Void, Void> {

    public interface MexicoPayGarvoriaPaymentDetailsListener {
        void onResult(PaymentMethod method, PaymentResult result);
    }

    public final AppGlobals appGlobals;
    public final TaskExecutor executor;
    public final DeviceIdProvider deviceIdProvider;
    public final PaymentManager paymentManager;
    public final PaymentsRequestSender requestSender;
    public final String firstName;
    public final String firstLastName;
    public final String secondLastName;
    public final String cardNumber;
    public final String cvv;
    public final int expiryMonth;
    public final int expiryYear;
    public final boolean verificationNeeded;
    public final boolean sameHolderAsSaved;
    public final String birthDay;
    public final String birthMonth;
    public final String birthYear;
    public final String requestId;
    public final MexicoPayGarvoriaPaymentDetailsListener listener;

    /**
     * requestId null: the request gets a new one.
     */
    public MexicoAddCardAction(AppGlobals appGlobals, TaskExecutor executor, DeviceIdProvider deviceIdProvider, PaymentManager paymentManager,
            PaymentsRequestSender requestSender, String firstName, String firstLastName, String secondLastName, String cardNumber, String cvv,
            int expiryMonth, int expiryYear, boolean verificationNeeded, boolean sameHolderAsSaved, String birthDay, String birthMonth,
            String birthYear, String requestId, MexicoPayGarvoriaPaymentDetailsListener listener) {
        this.appGlobals = appGlobals;
        this.executor = executor;
        this.deviceIdProvider = deviceIdProvider;
        this.paymentManager = paymentManager;
        this.requestSender = requestSender;
        this.firstName = firstName;
        this.firstLastName = firstLastName;
        this.secondLastName = secondLastName;
        this.cardNumber = cardNumber;
        this.cvv = cvv;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.verificationNeeded = verificationNeeded;
        this.sameHolderAsSaved = sameHolderAsSaved;
        this.birthDay = birthDay;
        this.birthMonth = birthMonth;
        this.birthYear = birthYear;
        this.requestId = requestId != null ? requestId : PinRequestId.generate();
        this.listener = listener;
    }

    @Override
    public Void doInBackground(Void... voids) {
        PaymentsRequestSender.CardAnswer answer = this.requestSender.sendForCard(true, PaymentsRequestSender.newRequest("mx-add-card",
                "request-id", this.requestId,
                "device-id", this.deviceIdProvider.getDeviceId(),
                "card-number", this.cardNumber,
                "cvv", this.cvv,
                "expiry-month", String.valueOf(this.expiryMonth),
                "expiry-year", String.valueOf(this.expiryYear),
                "card-holder-first-name", this.firstName,
                "card-holder-first-last-name", this.firstLastName,
                "card-holder-second-last-name", this.secondLastName,
                "date-of-birth", this.birthDay + "/" + this.birthMonth + "/" + this.birthYear,
                "verification-needed", this.verificationNeeded ? "1" : "0",
                "same-holder", this.sameHolderAsSaved ? "1" : "0"), this.paymentManager.methodStore);
        this.appGlobals.handler.post(() -> this.listener.onResult(answer.card, answer.error));
        return null;
    }
}
