package app.payments.actions;

import app.core.payments.PaymentResult;
import app.payments.PaymentManager;
import app.payments.PaymentsRequestSender;
import app.payments.text.DeviceIdProvider;
import app.ui.AppGlobals;
import app.velrevo.model.CardPaymentMethod;

/**
 * Verifies a card with what the bank sent: a code ("otp") or the two small deposits ("pnd").
 * The screen sends its "mx-verify-card" request; VerifyCardResponseHandler tells the listener.
 */
public class MexicoVerifyCardAction {

    public interface MexicoPayGarvoriaPaymentListener {
        /**
         * The card as the server last described it (also on failure, when it did), and the
         * error, null on success.
         */
        void onResult(CardPaymentMethod method, PaymentResult result);
    }

    public final AppGlobals appGlobals;
    public final DeviceIdProvider deviceIdProvider;
    public final PaymentManager paymentManager;
    public final PaymentsRequestSender requestSender;
    public final String credentialId;
    public final String firstName;
    public final String firstLastName;
    public final String secondLastName;
    public final String verifyType;
    public final String otp;
    public final String firstDeposit;
    public final String secondDeposit;
    public final MexicoPayGarvoriaPaymentListener listener;

    public MexicoVerifyCardAction(AppGlobals appGlobals, DeviceIdProvider deviceIdProvider, PaymentManager paymentManager, PaymentsRequestSender requestSender,
            String credentialId, String firstName, String firstLastName, String secondLastName, String verifyType, String otp, String firstDeposit,
            String secondDeposit, MexicoPayGarvoriaPaymentListener listener) {
        this.appGlobals = appGlobals;
        this.deviceIdProvider = deviceIdProvider;
        this.paymentManager = paymentManager;
        this.requestSender = requestSender;
        this.credentialId = credentialId;
        this.firstName = firstName;
        this.firstLastName = firstLastName;
        this.secondLastName = secondLastName;
        this.verifyType = verifyType;
        this.otp = otp;
        this.firstDeposit = firstDeposit;
        this.secondDeposit = secondDeposit;
        this.listener = listener;
    }
}
