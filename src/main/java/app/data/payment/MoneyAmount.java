package app.data.payment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;

/**
 * An amount of money in one currency, kept at the currency's number of fraction digits (12.5
 * rupees is 12.50).
 */
public class MoneyAmount {
    public final BigDecimal value;
    public final Currency currency;

    public MoneyAmount(BigDecimal value, Currency currency) {
        this.currency = currency;
        int digits = currency.getDefaultFractionDigits();
        this.value = digits < 0 ? value : value.setScale(digits, RoundingMode.HALF_UP);
    }

    /**
     * The amount a plain decimal text gives ("12", "12.5"), or null when the text is no number,
     * negative, or has more fraction digits than the currency.
     */
    public static MoneyAmount parse(String text, Currency currency) {
        if (text == null) {
            return null;
        }
        BigDecimal value;
        try {
            value = new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        int digits = currency.getDefaultFractionDigits();
        if (value.signum() < 0 || (digits >= 0 && value.stripTrailingZeros().scale() > digits)) {
            return null;
        }
        return new MoneyAmount(value, currency);
    }

    /**
     * Whether the fraction is zero, as in 12.00.
     */
    public boolean isWholeNumber() {
        return this.value.signum() == 0 || this.value.stripTrailingZeros().scale() <= 0;
    }

    /**
     * Thousandths of the unit, as the pay_transactions table keeps amounts (12.50 is 12500).
     */
    public long toThousandths() {
        return this.value.movePointRight(3).longValue();
    }

    public static MoneyAmount fromThousandths(long thousandths, Currency currency) {
        return new MoneyAmount(BigDecimal.valueOf(thousandths, 3), currency);
    }

    /**
     * The plain amount without symbol or grouping, as it is typed: "12.50".
     */
    @Override
    public String toString() {
        return this.value.toPlainString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MoneyAmount)) {
            return false;
        }
        MoneyAmount other = (MoneyAmount) o;
        return this.value.compareTo(other.value) == 0 && this.currency.equals(other.currency);
    }

    @Override
    public int hashCode() {
        return this.value.stripTrailingZeros().hashCode() * 31 + this.currency.hashCode();
    }
}
