/*
 * Records one interaction on the debit-card entry step of the India payments flow. It holds which
 * button was chosen, the card verification result code, and the bank, PSP and event identifiers.
 * toString prints the set fields in alphabetical order.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;

public final class WamIndiaPaymentsEnterDebitCard
    extends WamEvent {

    public String paymentsBankId;

    public Boolean paymentsContinueSelected;

    public Boolean paymentsBackSelected;

    /**
     * Unlike paymentsPspId, this code is printed through LogUtil.appendValue and not through a
     * MediaTypeNames lookup, so the two Integer codes can render in different styles.
     */
    public Integer paymentsVerifyCardResult;

    public String paymentsEventId;

    public Integer paymentsPspId;

    public WamIndiaPaymentsEnterDebitCard() {
        super(1696, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // paymentsBackSelected is first alphabetically, so it alone lacks a leading comma. Each
        // later field is skipped when null.
        StringBuilder sb = LogUtil.newBuilder(256, "WamIndiaPaymentsEnterDebitCard {");
        if (paymentsBackSelected != null) {
            sb.append("paymentsBackSelected=");
            sb.append(paymentsBackSelected);
        }
        if (paymentsBankId != null) {
            sb.append(", paymentsBankId=");
            sb.append(paymentsBankId);
        }
        if (paymentsContinueSelected != null) {
            sb.append(", paymentsContinueSelected=");
            sb.append(paymentsContinueSelected);
        }
        if (paymentsEventId != null) {
            sb.append(", paymentsEventId=");
            sb.append(paymentsEventId);
        }
        if (paymentsPspId != null) {
            sb.append(", paymentsPspId=");
            sb.append(MediaTypeNames.pspIdName(paymentsPspId));
        }
        if (paymentsVerifyCardResult != null) {
            sb.append(", paymentsVerifyCardResult=");
            LogUtil.appendValue(paymentsVerifyCardResult, sb);
        }
        sb.append("}");
        return sb.toString();
    }
}
