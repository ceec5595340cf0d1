/*
 * Records one device-binding step of the India payments flow as nullable public fields. These
 * cover the request's retries, response size and round trip, error code and text, bank and PSP
 * identifiers, and SMS provider details. The record is registered with WamEvent under 1544 with
 * the default sampling rate. toString turns the set fields into log text. The two Integer codes
 * are rendered through MediaTypeNames lookups, and every other field is appended as is.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;

public final class WamIndiaPaymentsDeviceBinding
    extends WamEvent {

    public String paymentsEventId;

    /**
     * A String, so it is printed verbatim in the log text exactly as the caller supplied it.
     */
    public String smsProviderNumber;

    public Long requestRetryCount;

    public Long paymentsResponseByteSize;

    public Long smsProviderRetryCount;

    public String paymentsErrorCode;

    public Long requestRetryTimeDelaySeconds;

    public Boolean hasMultipleSims;

    /**
     * An Integer code that toString never prints as a number; it appends what
     * MediaTypeNames.pspIdName returns for it.
     */
    public Integer paymentsPspId;

    public Long paymentsResponseRtt;

    public String paymentsBankId;

    public String paymentsErrorText;

    /**
     * Rendered through MediaTypeNames.responseResultName rather than LogUtil.appendValue, so its
     * log text depends on that lookup.
     */
    public Integer paymentsResponseResult;

    public WamIndiaPaymentsDeviceBinding() {
        super(1544, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // Prints the fields in alphabetical order, so hasMultipleSims comes first and is the only
        // field written without a leading comma. For example, hasMultipleSims = true and
        // requestRetryCount = 2 append hasMultipleSims=true, requestRetryCount=2}.
        StringBuilder sb = LogUtil.newBuilder(256, "WamIndiaPaymentsDeviceBinding {");
        if (hasMultipleSims != null) {
            sb.append("hasMultipleSims=");
            sb.append(hasMultipleSims);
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
        if (requestRetryCount != null) {
            sb.append(", requestRetryCount=");
            sb.append(requestRetryCount);
        }
        if (requestRetryTimeDelaySeconds != null) {
            sb.append(", requestRetryTimeDelaySeconds=");
            sb.append(requestRetryTimeDelaySeconds);
        }
        if (smsProviderNumber != null) {
            sb.append(", smsProviderNumber=");
            sb.append(smsProviderNumber);
        }
        if (smsProviderRetryCount != null) {
            sb.append(", smsProviderRetryCount=");
            sb.append(smsProviderRetryCount);
        }
        sb.append("}");
        return sb.toString();
    }
}
