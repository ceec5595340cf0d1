/*
 * Holds nullable details of one payments PIN check as an analytics event and prints the set ones.
 * It shares the payments API event's fields and renderings, and adds a user error reason code, a
 * sequence string and a retry count. toString reads the fields in alphabetical order and never
 * changes them.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamIndiaPaymentsCheckPin extends WamEvent {

    /**
     * checkPinUserErrorReason is the only Integer rendered by LogUtil.appendValue here. The other
     * two Integer fields are named through MediaTypeNames.
     */
    public Integer checkPinUserErrorReason;
    public String paymentsBankId;
    public String paymentsErrorCode;
    public String paymentsErrorText;
    public String paymentsEventId;
    public Integer paymentsPspId;
    public Long paymentsResponseByteSize;
    public Integer paymentsResponseResult;
    public Long paymentsResponseRtt;
    /**
     * paymentsSeqNum is kept as a String, so it prints exactly as stored, including any leading
     * zeros.
     */
    public String paymentsSeqNum;
    public Long retryCount;

    public WamIndiaPaymentsCheckPin() {
        // Event code 1572, the default sampling rate and a false flag.
        super(1572, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamIndiaPaymentsCheckPin {");
        // checkPinUserErrorReason comes first alphabetically, so it alone has no leading comma. A
        // later field such as retryCount=2 appends , retryCount=2.
        if (this.checkPinUserErrorReason != null) {
            stringBuilder.append("checkPinUserErrorReason=");
            LogUtil.appendValue(this.checkPinUserErrorReason, stringBuilder);
        }
        if (this.paymentsBankId != null) {
            stringBuilder.append(", paymentsBankId=");
            stringBuilder.append(this.paymentsBankId);
        }
        if (this.paymentsErrorCode != null) {
            stringBuilder.append(", paymentsErrorCode=");
            stringBuilder.append(this.paymentsErrorCode);
        }
        if (this.paymentsErrorText != null) {
            stringBuilder.append(", paymentsErrorText=");
            stringBuilder.append(this.paymentsErrorText);
        }
        if (this.paymentsEventId != null) {
            stringBuilder.append(", paymentsEventId=");
            stringBuilder.append(this.paymentsEventId);
        }
        // As in the API event, the PSP code is shown through MediaTypeNames.pspName and not as a
        // number.
        if (this.paymentsPspId != null) {
            stringBuilder.append(", paymentsPspId=");
            stringBuilder.append(MediaTypeNames.pspName(this.paymentsPspId));
        }
        if (this.paymentsResponseByteSize != null) {
            stringBuilder.append(", paymentsResponseByteSize=");
            stringBuilder.append(this.paymentsResponseByteSize);
        }
        if (this.paymentsResponseResult != null) {
            stringBuilder.append(", paymentsResponseResult=");
            stringBuilder.append(MediaTypeNames.responseResultName(this.paymentsResponseResult));
        }
        if (this.paymentsResponseRtt != null) {
            stringBuilder.append(", paymentsResponseRtt=");
            stringBuilder.append(this.paymentsResponseRtt);
        }
        if (this.paymentsSeqNum != null) {
            stringBuilder.append(", paymentsSeqNum=");
            stringBuilder.append(this.paymentsSeqNum);
        }
        // retryCount is a Long printed as a plain decimal, with no lower or upper bound enforced.
        if (this.retryCount != null) {
            stringBuilder.append(", retryCount=");
            stringBuilder.append(this.retryCount);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
