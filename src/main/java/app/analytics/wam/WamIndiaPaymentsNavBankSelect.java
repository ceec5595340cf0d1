/*
 * Records how the user moved through the bank-selection screen of the India payments flow. It
 * holds whether they searched, scrolled, went back or exited, the search text, the selected bank
 * and row, and the event id. All ten fields are nullable and assigned directly. toString lists the
 * set fields alphabetically.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.WamEvent;

public final class WamIndiaPaymentsNavBankSelect
    extends WamEvent {

    public Boolean paymentsAppExitSelected;

    /**
     * Printed verbatim, so the text the user typed appears in the log output unchanged.
     */
    public String paymentsBanksSearchString;

    public Boolean paymentsAccountsExist;

    public String paymentsEventId;

    public Boolean paymentsBanksSearchActivated;

    public Boolean paymentsBanksScrolled;

    public String bankSelected;

    public Boolean paymentsBackSelected;

    public Boolean paymentsBanksSearchSelected;

    /**
     * A Long row position printed as a plain integer, separate from bankSelected, which holds a
     * String.
     */
    public Long paymentsBanksRowSelected;

    public WamIndiaPaymentsNavBankSelect() {
        super(1622, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // bankSelected sorts first, so it is the one field written without a leading comma.
        StringBuilder sb = LogUtil.newBuilder(256, "WamIndiaPaymentsNavBankSelect {");
        if (bankSelected != null) {
            sb.append("bankSelected=");
            sb.append(bankSelected);
        }
        if (paymentsAccountsExist != null) {
            sb.append(", paymentsAccountsExist=");
            sb.append(paymentsAccountsExist);
        }
        if (paymentsAppExitSelected != null) {
            sb.append(", paymentsAppExitSelected=");
            sb.append(paymentsAppExitSelected);
        }
        if (paymentsBackSelected != null) {
            sb.append(", paymentsBackSelected=");
            sb.append(paymentsBackSelected);
        }
        // Every Boolean and Long here is appended directly, so true, false and numbers appear in
        // their default Java text.
        if (paymentsBanksRowSelected != null) {
            sb.append(", paymentsBanksRowSelected=");
            sb.append(paymentsBanksRowSelected);
        }
        if (paymentsBanksScrolled != null) {
            sb.append(", paymentsBanksScrolled=");
            sb.append(paymentsBanksScrolled);
        }
        if (paymentsBanksSearchActivated != null) {
            sb.append(", paymentsBanksSearchActivated=");
            sb.append(paymentsBanksSearchActivated);
        }
        if (paymentsBanksSearchSelected != null) {
            sb.append(", paymentsBanksSearchSelected=");
            sb.append(paymentsBanksSearchSelected);
        }
        if (paymentsBanksSearchString != null) {
            sb.append(", paymentsBanksSearchString=");
            sb.append(paymentsBanksSearchString);
        }
        if (paymentsEventId != null) {
            sb.append(", paymentsEventId=");
            sb.append(paymentsEventId);
        }
        sb.append("}");
        return sb.toString();
    }
}
