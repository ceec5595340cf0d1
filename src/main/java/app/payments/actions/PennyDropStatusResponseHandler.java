package app.payments.actions;

import app.core.payments.PaymentResult;
import app.payments.PaymentsRequestHandler;
import app.payments.PaymentsResponse;
import app.ui.AppGlobals;

public class PennyDropStatusResponseHandler extends PaymentsRequestHandler {
    public final MexicoPennyDropStatusAction action;

    public PennyDropStatusResponseHandler(MexicoPennyDropStatusAction action, AppGlobals appGlobals) {
        super(appGlobals);
        this.action = action;
    }

    @Override
    public void onRequestError(PaymentResult error) {
        this.action.listener.onResult(null, error);
    }

    @Override
    public void onResponseSuccess(PaymentsResponse response) {
        this.action.listener.onResult(response.answer.optString("pnd_status", null), null);
    }

    @Override
    public void onResponseError(PaymentResult error) {
        this.action.listener.onResult(null, error);
    }
}
