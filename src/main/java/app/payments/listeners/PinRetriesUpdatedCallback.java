package app.payments.listeners;

import app.core.bloks.BloksDialogOwner;
import app.velrevo.PaymentMethodUpdater;
import app.velrevo.model.CardPaymentMethod;

import java.util.Map;

/**
 * Once the card's PIN tries are stored, the screen hears that the PIN reset failed, with the
 * params given.
 */
public class PinRetriesUpdatedCallback implements PaymentMethodUpdater.UpdateCallback {
    public final BloksDialogOwner owner;
    public final Map<String, String> params;

    public PinRetriesUpdatedCallback(BloksDialogOwner owner, Map<String, String> params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onUpdated(CardPaymentMethod method) {
        this.owner.onResultWithParams("on_failure", this.params);
    }
}
