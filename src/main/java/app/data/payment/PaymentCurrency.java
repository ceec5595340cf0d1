package app.data.payment;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import app.locale.AppResources;

/**
 * How amounts of one currency are written and read in the app's language: the symbol first, then
 * the number grouped as the language groups it, with the currency's fraction digits ("₹1,234.50").
 */
public class PaymentCurrency {
    public final Currency currency;

    public PaymentCurrency(Currency currency) {
        this.currency = currency;
    }

    public String getSymbol(Locale locale) {
        return this.currency.getSymbol(locale);
    }

    public String format(AppResources resources, BigDecimal value, boolean withSymbol) {
        Locale locale = resources.getLocale();
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        int digits = Math.max(this.currency.getDefaultFractionDigits(), 0);
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        format.setGroupingUsed(true);
        String number = format.format(value);
        return withSymbol ? getSymbol(locale) + number : number;
    }

    /**
     * The amount typed in the app's language ("1,234.5"), or null when the text is empty or no
     * number.
     */
    public BigDecimal parse(AppResources resources, String text) {
        if (text == null) {
            return null;
        }
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(resources.getLocale());
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == symbols.getGroupingSeparator() || Character.isWhitespace(c)) {
                continue;
            }
            plain.append(c == symbols.getDecimalSeparator() ? '.' : c);
        }
        if (plain.length() == 0) {
            return null;
        }
        try {
            return new BigDecimal(plain.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A currency as a transaction names it by its ISO code, with its formatter. NONE stands for a
     * missing or unknown code.
     */
    public static class CurrencyDetails {
        public static final CurrencyDetails NONE = new CurrencyDetails("", null);

        public final String code;
        public final Currency currency;
        public final PaymentCurrency formatter;

        public CurrencyDetails(String code, Currency currency) {
            this.code = code;
            this.currency = currency;
            this.formatter = currency == null ? null : new PaymentCurrency(currency);
        }

        public static CurrencyDetails forCode(String code) {
            if (code == null || code.isEmpty()) {
                return NONE;
            }
            try {
                return new CurrencyDetails(code, Currency.getInstance(code));
            } catch (IllegalArgumentException e) {
                return NONE;
            }
        }

        public String formatAmount(AppResources resources, MoneyAmount amount) {
            return this.formatter.format(resources, amount.value, true);
        }

        /**
         * As formatAmount, but a whole amount drops its zero fraction: "₹12" for 12.00.
         */
        public String formatCompactAmount(AppResources resources, MoneyAmount amount) {
            if (!amount.isWholeNumber()) {
                return formatAmount(resources, amount);
            }
            NumberFormat format = NumberFormat.getNumberInstance(resources.getLocale());
            format.setMaximumFractionDigits(0);
            format.setGroupingUsed(true);
            return this.formatter.getSymbol(resources.getLocale()) + format.format(amount.value);
        }
    }
}
