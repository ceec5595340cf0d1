/*
 * Formats and parses numbers with a decimal pattern for one locale, choosing once per process
 * (USE_ICU, API 24+) between ICU's DecimalFormat and a java.text fallback. Each instance sets
 * exactly one of the two format fields, matching USE_ICU, and every method branches on that same
 * flag. The fallback turns off java.text grouping, inserts separators itself with group sizes read
 * from the pattern, and strips separators before parsing. setFractionDigits sets the minimum and
 * maximum to the same count and affects all later format calls.
 */
package app.locale;

import android.icu.text.DecimalFormat;
import android.icu.text.DecimalFormatSymbols;
import android.os.Build;

import app.util.Preconditions;

import lombok.SneakyThrows;

import java.math.BigDecimal;
import java.util.Locale;

public class NumberFormatter {
    public static final boolean USE_ICU = Build.VERSION.SDK_INT >= 24;

    public final DecimalFormat icuFormat;
    public final LegacyFormatter legacyFormat;

    public NumberFormatter(Locale locale, String pattern) {
        if (USE_ICU) {
            this.icuFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale));
            this.legacyFormat = null;
        } else {
            this.icuFormat = null;
            this.legacyFormat = new LegacyFormatter(locale, pattern);
        }
    }

    /**
     * Lets the checked ParseException thrown by either parse method propagate without being
     * declared.
     */
    @SneakyThrows
    public Number parse(String source) {
        if (USE_ICU) {
            Preconditions.checkNotNull(icuFormat);
            return icuFormat.parse(source);
        } else {
            Preconditions.checkNotNull(legacyFormat);
            // Grouping separators are removed first because the java.text format has grouping
            // turned off and would stop at the first separator. For example, "1,234" is parsed as
            // "1234".
            return legacyFormat.format.parse(source.replace(String.valueOf(legacyFormat.groupingSeparator), ""));
        }
    }

    public String format(double num) {
        if (USE_ICU) {
            Preconditions.checkNotNull(icuFormat);
            return icuFormat.format(num);
        } else {
            Preconditions.checkNotNull(legacyFormat);
            // Digits are formatted without separators, then addGrouping inserts them.
            return legacyFormat.addGrouping(legacyFormat.format.format(num));
        }
    }

    public String format(BigDecimal num) {
        if (USE_ICU) {
            Preconditions.checkNotNull(icuFormat);
            return icuFormat.format(num);
        } else {
            Preconditions.checkNotNull(legacyFormat);
            return legacyFormat.addGrouping(legacyFormat.format.format(num));
        }
    }

    public void setFractionDigits(int num) {
        if (USE_ICU) {
            Preconditions.checkNotNull(icuFormat);
            icuFormat.setMinimumFractionDigits(num);
            icuFormat.setMaximumFractionDigits(num);
        } else {
            Preconditions.checkNotNull(legacyFormat);
            legacyFormat.format.setMinimumFractionDigits(num);
            legacyFormat.format.setMaximumFractionDigits(num);
        }
    }

    /**
     * Holds a java.text format with grouping disabled, the locale's separators, and the primary
     * and secondary group sizes taken from the pattern.
     */
    private static class LegacyFormatter {
        public final java.text.DecimalFormat format;
        public final char decimalSeparator;
        public final char groupingSeparator;
        public final int primaryGroupSize;
        public final int secondaryGroupSize;

        public LegacyFormatter(Locale locale, String pattern) {
            format = (java.text.DecimalFormat)java.text.DecimalFormat.getInstance(locale);
            java.text.DecimalFormatSymbols decimalSymbols = format.getDecimalFormatSymbols();
            decimalSeparator = decimalSymbols.getDecimalSeparator();
            groupingSeparator = decimalSymbols.getGroupingSeparator();
            format.applyPattern(pattern);
            // Grouping is applied by addGrouping instead.
            format.setGroupingUsed(false);

            // Parse the pattern string to extract the grouping pattern.
            int decimalPoint = pattern.indexOf('.');
            if (decimalPoint == -1) {
                decimalPoint = pattern.length();
            }

            // For example, with "#,##,##0.00" the decimal point is at 8 and the last comma before
            // it is at 4, so the primary size is 8 - 4 - 1 = 3.
            int primaryGroupStart = pattern.lastIndexOf(',', decimalPoint - 1);
            // A pattern without a grouping comma groups nothing.
            primaryGroupSize = primaryGroupStart == -1 ? Integer.MAX_VALUE : decimalPoint - primaryGroupStart - 1;

            // Continuing the example, the previous comma is at 1, so the secondary size is 4 - 1 -
            // 1 = 2. With no primary comma the search starts at -2 and finds nothing, so both
            // sizes stay Integer.MAX_VALUE.
            int secondaryGroupStart = pattern.lastIndexOf(',', primaryGroupStart - 1);
            if (secondaryGroupStart == -1) {
                secondaryGroupSize = primaryGroupSize;
            } else {
                secondaryGroupSize = primaryGroupStart - secondaryGroupStart - 1;
            }
        }

        public final String addGrouping(String formatted) {
            // The last decimal separator marks where the integer digits end; without one, the
            // whole string is treated as integer part.
            int decimalPoint = formatted.lastIndexOf(decimalSeparator);
            if (decimalPoint == -1) {
                decimalPoint = formatted.length();
            }

            int groupStart = decimalPoint - 1;
            // Walks back over the digit run before the decimal point, so a leading sign or prefix
            // is copied untouched, e.g. "-1234" copies "-1" first.
            while (groupStart > 0 && Character.isDigit(formatted.charAt(groupStart - 1))) {
                groupStart--;
            }
            // The leading digit is copied as is, so no separator comes before it.
            groupStart++;

            StringBuilder result = new StringBuilder(formatted.substring(0, groupStart));

            int primaryGroupStart = groupStart;
            while (primaryGroupStart < decimalPoint) {
                // remaining is the count of digits from this position onward minus the primary
                // size. A separator is placed when it is zero or a positive multiple of the
                // secondary size. With sizes 3 and 2, "1234567" becomes "12,34,567". MAX_VALUE
                // sizes keep remaining negative, so no separator is added.
                int remaining = decimalPoint - primaryGroupStart - primaryGroupSize;
                if (remaining == 0) {
                    result.append(groupingSeparator);
                } else if (remaining > 0 && (remaining % secondaryGroupSize) == 0) {
                    result.append(groupingSeparator);
                }
                result.append(formatted.charAt(primaryGroupStart));
                primaryGroupStart++;
            }
            // Copies the decimal separator and fraction digits unchanged.
            result.append(formatted.substring(decimalPoint));

            return result.toString();
        }
    }
}
