/*
 * Records the outcome of fetching bank accounts in the India payments flow. It holds whether
 * accounts exist, the response size and round trip, error code and text, and the bank, PSP and
 * event identifiers. toString prints the set fields.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;

public final class WamIndiaPaymentsGetAccounts
    extends WamEvent {

    public Long paymentsResponseByteSize;

    public Boolean accountsExist;

    public String paymentsErrorCode;

    public String paymentsBankId;

    public String paymentsErrorText;

    /**
     * Printed through MediaTypeNames.responseResultName, so its log text comes from that lookup
     * and not from the raw Integer.
     */
    public Integer paymentsResponseResult;

    public String paymentsEventId;

    /**
     * Printed through MediaTypeNames.pspIdName in toString, the same lookup the other payment
     * events use for this field.
     */
    public Integer paymentsPspId;

    public Long paymentsResponseRtt;

    public WamIndiaPaymentsGetAccounts() {
        super(1546, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // Fields print in alphabetical order starting with accountsExist; null fields are skipped.
        // For example, accountsExist = false and paymentsResponseRtt = 250 append
        // accountsExist=false, paymentsResponseRtt=250}.
        StringBuilder sb = LogUtil.newBuilder(256, "WamIndiaPaymentsGetAccounts {");
        if (accountsExist != null) {
            sb.append("accountsExist=");
            sb.append(accountsExist);
        }
        if (paymentsBankId != null) {
            sb.append(", paymentsBankId=");
            sb.append(paymentsBankId);
        }
        if (paymentsErrorCode != null) {
            sb.append(", paymentsErrorCode=");
            sb.append(paymentsErrorCode);
        }
        if (paymentsErrorText != null) {
            sb.append(", paymentsErrorText=");
            sb.append(paymentsErrorText);
        }
        if (paymentsEventId != null) {
            sb.append(", paymentsEventId=");
            sb.append(paymentsEventId);
        }
        if (paymentsPspId != null) {
            sb.append(", paymentsPspId=");
            sb.append(MediaTypeNames.pspIdName(paymentsPspId));
        }
        if (paymentsResponseByteSize != null) {
            sb.append(", paymentsResponseByteSize=");
            sb.append(paymentsResponseByteSize);
        }
        if (paymentsResponseResult != null) {
            sb.append(", paymentsResponseResult=");
            sb.append(MediaTypeNames.responseResultName(paymentsResponseResult));
        }
        if (paymentsResponseRtt != null) {
            sb.append(", paymentsResponseRtt=");
            sb.append(paymentsResponseRtt);
        }
        sb.append("}");
        return sb.toString();
    }
}
