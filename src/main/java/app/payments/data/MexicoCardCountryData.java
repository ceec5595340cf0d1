package app.payments.data;

import app.velrevo.model.CardCountryData;

/**
 * A card in Mexico: when the verification code can be sent again and how many more times, the
 * page of a 3-D Secure check, how many verification tries are left, the cardholder's names and
 * how many PIN tries are left.
 */
public class MexicoCardCountryData extends CardCountryData {
    public long nextResendTimestamp;
    public int remainingResends;
    public String threeDsUrl;
    public int remainingValidates;
    public String firstName;
    public String firstLastName;
    public String secondLastName;
    public int remainingPinRetries = -1;

    /**
     * -1 when the server has not said.
     */
    public int getRemainingPinRetries() {
        return this.remainingPinRetries;
    }
}
