/*
 * Records nullable outcome flags and identifiers for a payments SMS send as an analytics event and
 * prints the set ones in declaration order. Three Booleans, two Strings and one Integer code make
 * up the fields.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamIndiaPaymentsDbSmsSent extends WamEvent {

    public String paymentsBankId;
    public String paymentsEventId;
    public Integer paymentsPspId;
    /**
     * The three Boolean outcome fields are independent. Nothing here stops a caller from setting
     * more than one of them to true.
     */
    public Boolean paymentsSmsSendingFailed;
    public Boolean paymentsSmsSuccessfullySent;
    public Boolean paymentsUserCancelledSms;

    public WamIndiaPaymentsDbSmsSent() {
        // Fixed event code 1688, which differs by two from the manual SMS event's code.
        super(1688, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamIndiaPaymentsDbSmsSent {");
        if (this.paymentsBankId != null) {
            stringBuilder.append("paymentsBankId=");
            stringBuilder.append(this.paymentsBankId);
        }
        if (this.paymentsEventId != null) {
            stringBuilder.append(", paymentsEventId=");
            stringBuilder.append(this.paymentsEventId);
        }
        // paymentsPspId is printed through MediaTypeNames.pspName, not as its raw Integer.
        if (this.paymentsPspId != null) {
            stringBuilder.append(", paymentsPspId=");
            stringBuilder.append(MediaTypeNames.pspName(this.paymentsPspId));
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
        // The brace is added even when every field is null, giving WamIndiaPaymentsDbSmsSent {}
        // after the label.
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
