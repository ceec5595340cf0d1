/*
 * Holds five optional values as public boxed fields and prints the set ones. paymentsPspId is the
 * one field printed through MediaTypeNames.pspIdName instead of LogUtil.appendValue; the Boolean
 * and String fields are appended directly.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamIndiaPaymentsVerifyDebitCard extends WamEvent {
  public Boolean paymentsBackSelected;
  public String paymentsBankId;
  public Boolean paymentsContinueSelected;
  public String paymentsEventId;
  public Integer paymentsPspId;

  /**
   * Fixed id 1694, the inherited DEFAULT_SAMPLING_RATE and false go to WamEvent.
   */
  public WamIndiaPaymentsVerifyDebitCard() {
    super(1694, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamIndiaPaymentsVerifyDebitCard {");
    if (this.paymentsBackSelected != null) {
      stringBuilder.append("paymentsBackSelected=");
      stringBuilder.append(this.paymentsBackSelected);
    }
    if (this.paymentsBankId != null) {
      stringBuilder.append(", paymentsBankId=");
      stringBuilder.append(this.paymentsBankId);
    }
    if (this.paymentsContinueSelected != null) {
      stringBuilder.append(", paymentsContinueSelected=");
      stringBuilder.append(this.paymentsContinueSelected);
    }
    if (this.paymentsEventId != null) {
      stringBuilder.append(", paymentsEventId=");
      stringBuilder.append(this.paymentsEventId);
    }
    // The null check also means pspIdName is never handed null, and its result replaces the raw
    // number in the output.
    if (this.paymentsPspId != null) {
      stringBuilder.append(", paymentsPspId=");
      stringBuilder.append(MediaTypeNames.pspIdName(this.paymentsPspId));
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
