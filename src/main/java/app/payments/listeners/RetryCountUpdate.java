package app.payments.listeners;

import app.payments.data.MexicoCardCountryData;
import app.velrevo.PaymentMethodUpdater;
import app.velrevo.model.CardPaymentMethod;

/**
 * Sets how many PIN tries the card has left.
 */
public class RetryCountUpdate implements PaymentMethodUpdater.Update {
    public final int remainingRetries;

    public RetryCountUpdate(int remainingRetries) {
        this.remainingRetries = remainingRetries;
    }

    @Override
    public void apply(CardPaymentMethod method) {
        MexicoCardCountryData data = (MexicoCardCountryData) method.countryData;
        if (data == null) {
            data = new MexicoCardCountryData();
            method.countryData = data;
        }
        data.remainingPinRetries = this.remainingRetries;
    }
}
