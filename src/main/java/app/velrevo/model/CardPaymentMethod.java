package app.velrevo.model;

import app.core.messagelinks.model.PaymentMethod;

/**
 * A card the own account pays with: its last four digits and its country's data on it.
 */
public class CardPaymentMethod extends PaymentMethod {
    public static final int TYPE_DEBIT = 1;
    public static final int TYPE_CREDIT = 2;

    public final String lastFour;
    public CountryData countryData;

    public CardPaymentMethod(String credentialId, int type, String lastFour, CountryData countryData) {
        super(credentialId, type);
        this.lastFour = lastFour;
        this.countryData = countryData;
    }

    /**
     * The type's name as the screens and the payments server write it.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case TYPE_DEBIT:
                return "debit";
            case TYPE_CREDIT:
                return "credit";
            default:
                return "unknown";
        }
    }

    public static int getType(String name) {
        if ("debit".equals(name)) {
            return TYPE_DEBIT;
        }
        return "credit".equals(name) ? TYPE_CREDIT : 0;
    }
}
