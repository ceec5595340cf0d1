package app.ui.payments;

import app.core.payments.PaymentConfig;
import app.data.payment.PaymentCurrency;

/** The own payments profile: what the chat's payment item shows, the symbol of the country's currency. */
public class ProfileInfoStore {
    public static volatile ProfileInfoStore instance;

    public final PaymentConfig config;

    public ProfileInfoStore(PaymentConfig config) {
        this.config = config;
    }

    public static ProfileInfoStore getInstance() {
        if (instance == null) {
            synchronized (ProfileInfoStore.class) {
                if (instance == null) {
                    instance = new ProfileInfoStore(PaymentConfig.getInstance());
                }
            }
        }
        return instance;
    }

    public static class Profile {
        public final String displayText;

        public Profile(String displayText) {
            this.displayText = displayText;
        }
    }

    /** No text where the country has no payments. */
    public Profile getProfile() {
        PaymentCurrency.CurrencyDetails details = this.config.getCurrencyDetails();
        return new Profile(details.currency == null ? null : details.currency.getSymbol());
    }
}
