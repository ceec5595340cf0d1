package app.core.payments;

import com.lanvedor.HomeActivity;
import com.lanvedor.R;

import app.data.payment.PaymentCurrency;
import app.ui.AccountInfo;

/**
 * How payments work in the own account's country: its currency and what its payment PIN is
 * called. Countries without payments have no currency (CurrencyDetails.NONE).
 */
public class PaymentConfig {
    public static volatile PaymentConfig instance;

    public final String countryCode;
    public final PaymentCurrency.CurrencyDetails currencyDetails;
    public final int paymentPinName;

    public PaymentConfig(String countryCode) {
        this.countryCode = countryCode;
        if ("91".equals(countryCode)) {
            this.currencyDetails = PaymentCurrency.CurrencyDetails.forCode("INR");
            this.paymentPinName = R.string.payments_upi_pin;
        } else if ("52".equals(countryCode)) {
            this.currencyDetails = PaymentCurrency.CurrencyDetails.forCode("MXN");
            this.paymentPinName = R.string.payments_pin;
        } else {
            this.currencyDetails = PaymentCurrency.CurrencyDetails.NONE;
            this.paymentPinName = R.string.payments_pin;
        }
    }

    public static PaymentConfig getInstance() {
        if (instance == null) {
            synchronized (PaymentConfig.class) {
                if (instance == null) {
                    instance = new PaymentConfig(AccountInfo.getInstance().preferences.prefs.getString(AccountInfo.KEY_COUNTRY_CODE, null));
                }
            }
        }
        return instance;
    }

    public boolean isSupportedCountry() {
        return this.currencyDetails != PaymentCurrency.CurrencyDetails.NONE;
    }

    public PaymentCurrency.CurrencyDetails getCurrencyDetails() {
        return this.currencyDetails;
    }

    /**
     * The country's payment settings screen. No country has one of its own here, so it is the
     * app's home.
     */
    public Class getPaymentSettingByCountry() {
        return HomeActivity.class;
    }

    /**
     * The string id of the PIN's name ("UPI PIN").
     */
    public int getPaymentPinName() {
        return this.paymentPinName;
    }
}
