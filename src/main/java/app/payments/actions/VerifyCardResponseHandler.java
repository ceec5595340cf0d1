package app.payments.actions;

import app.core.payments.PaymentResult;
import app.payments.PaymentMethodStore;
import app.payments.PaymentsRequestHandler;
import app.payments.PaymentsResponse;
import app.ui.AppGlobals;
import app.velrevo.model.CardPaymentMethod;

import com.lanvedor.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a card verification: the card the server describes (on a refusal too, under
 * "card", with the tries left) is stored and told to the action's listener.
 */
public class VerifyCardResponseHandler extends PaymentsRequestHandler {
    public final MexicoVerifyCardAction action;

    public VerifyCardResponseHandler(MexicoVerifyCardAction action, AppGlobals appGlobals) {
        super(appGlobals);
        this.action = action;
    }

    @Override
    public void onRequestError(PaymentResult error) {
        this.action.listener.onResult(this.action.paymentManager.methodStore.getMethod(this.action.credentialId), error);
    }

    @Override
    public void onResponseSuccess(PaymentsResponse response) {
        this.action.listener.onResult(store(response.answer), null);
    }

    @Override
    public void onResponseError(PaymentResult error) {
        this.action.listener.onResult(this.action.paymentManager.methodStore.getMethod(this.action.credentialId), error);
    }

    @Override
    public void deliver(JSONObject answer) {
        // The refusal's card is stored before the outcome is told.
        JSONObject card = answer.optJSONObject("card");
        if (card != null) {
            store(card);
        }
        super.deliver(answer);
    }

    private CardPaymentMethod store(JSONObject described) {
        try {
            CardPaymentMethod card = PaymentMethodStore.readCard(described);
            this.action.paymentManager.methodStore.save(card);
            return card;
        } catch (JSONException e) {
            Log.w("PAY: VerifyCardResponseHandler unreadable card", e);
            return this.action.paymentManager.methodStore.getMethod(this.action.credentialId);
        }
    }
}
