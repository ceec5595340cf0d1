/*
 * Records nullable outcome flags for a manually triggered payments SMS send and prints the set
 * ones. It has the SMS outcome Booleans and event id of the non-manual event plus
 * paymentsBackSelected, but no bank or PSP fields.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamIndiaPaymentsDbSmsSentManual extends WamEvent {

    /**
     * Four Booleans and one String. Every field is appended directly, so no helper formatting is
     * involved.
     */
    public Boolean paymentsBackSelected;
    public String paymentsEventId;
    public Boolean paymentsSmsSendingFailed;
    public Boolean paymentsSmsSuccessfullySent;
    public Boolean paymentsUserCancelledSms;

    public WamIndiaPaymentsDbSmsSentManual() {
        // Event code 1690, the default sampling rate and a false flag.
        super(1690, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamIndiaPaymentsDbSmsSentManual {");
        // With paymentsBackSelected=false and paymentsUserCancelledSms=true, the appended part is
        // paymentsBackSelected=false, paymentsUserCancelledSms=true.
        if (this.paymentsBackSelected != null) {
            stringBuilder.append("paymentsBackSelected=");
            stringBuilder.append(this.paymentsBackSelected);
        }
        if (this.paymentsEventId != null) {
            stringBuilder.append(", paymentsEventId=");
            stringBuilder.append(this.paymentsEventId);
        }
        if (this.paymentsSmsSendingFailed != null) {
            stringBuilder.append(", paymentsSmsSendingFailed=");
            stringBuilder.append(this.paymentsSmsSendingFailed);
        }
        if (this.paymentsSmsSuccessfullySent != null) {
            stringBuilder.append(", paymentsSmsSuccessfullySent=");
            stringBuilder.append(this.paymentsSmsSuccessfullySent);
        }
        if (this.paymentsUserCancelledSms != null) {
            stringBuilder.append(", paymentsUserCancelledSms=");
            stringBuilder.append(this.paymentsUserCancelledSms);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
