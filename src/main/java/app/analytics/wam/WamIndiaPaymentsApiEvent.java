/*
 * Holds nullable request and response details for one payments API call as an analytics event and
 * renders them for logging. String and Long fields are appended verbatim. Two Integer codes are
 * turned into names by MediaTypeNames, and requestName goes through LogUtil.appendValue, so three
 * different renderings share one output.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamIndiaPaymentsApiEvent extends WamEvent {

    /**
     * The String fields, including paymentsErrorText, are printed verbatim with no quoting or
     * escaping.
     */
    public String paymentsBankId;
    public String paymentsErrorCode;
    public String paymentsErrorText;
    public String paymentsEventId;
    /**
     * paymentsPspId and paymentsResponseResult hold Integer codes that toString passes to
     * MediaTypeNames for their printed form, rather than showing the raw number.
     */
    public Integer paymentsPspId;
    public Long paymentsResponseByteSize;
    public Integer paymentsResponseResult;
    public Long paymentsResponseRtt;
    public Integer requestName;

    public WamIndiaPaymentsApiEvent() {
        // Fixed event code 1552 with the default sampling rate and a false flag.
        super(1552, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamIndiaPaymentsApiEvent {");
        if (this.paymentsBankId != null) {
            stringBuilder.append("paymentsBankId=");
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
        // The text after paymentsPspId= is whatever MediaTypeNames.pspName returns for the stored
        // code.
        if (this.paymentsPspId != null) {
            stringBuilder.append(", paymentsPspId=");
            stringBuilder.append(MediaTypeNames.pspName(this.paymentsPspId));
        }
        if (this.paymentsResponseByteSize != null) {
            stringBuilder.append(", paymentsResponseByteSize=");
            stringBuilder.append(this.paymentsResponseByteSize);
        }
        // paymentsResponseResult uses MediaTypeNames.responseResultName in the same way.
        if (this.paymentsResponseResult != null) {
            stringBuilder.append(", paymentsResponseResult=");
            stringBuilder.append(MediaTypeNames.responseResultName(this.paymentsResponseResult));
        }
        if (this.paymentsResponseRtt != null) {
            stringBuilder.append(", paymentsResponseRtt=");
            stringBuilder.append(this.paymentsResponseRtt);
        }
        // requestName is the only field written through LogUtil.appendValue in this event.
        if (this.requestName != null) {
            stringBuilder.append(", requestName=");
            LogUtil.appendValue(this.requestName, stringBuilder);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
