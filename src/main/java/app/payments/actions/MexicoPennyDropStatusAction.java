package app.payments.actions;

import app.core.payments.PaymentResult;
import app.payments.PaymentsRequestSender;
import app.ui.AppGlobals;

/**
 * Asks where the small deposits that verify a card stand ("mx-verify-get-pnd-status"). The
 * screen sends the request; PennyDropStatusResponseHandler tells the listener.
 */
public class MexicoPennyDropStatusAction {

    public interface Listener {
        /**
         * The deposits' status as the server names it, or the error.
         */
        void onResult(String status, PaymentResult result);
    }

    public final AppGlobals appGlobals;
    public final PaymentsRequestSender requestSender;
    public final String credentialId;
    public final Listener listener;

    public MexicoPennyDropStatusAction(AppGlobals appGlobals, PaymentsRequestSender requestSender, String credentialId, Listener listener) {
        this.appGlobals = appGlobals;
        this.requestSender = requestSender;
        this.credentialId = credentialId;
        this.listener = listener;
    }
}
