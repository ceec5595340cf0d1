/*
 * Holds five optional values as public boxed fields and prints the set ones; the two Integer
 * fields go through LogUtil.appendValue, and the three Longs are printed as plain numbers.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamLabelEvent extends WamEvent {
  public Long itemsLabeledCount;
  public Long labelCount;
  public Integer labelOperation;
  public Integer labelTarget;
  public Long predefinedLabelNumber;

  /**
   * Fixed id 1422, the inherited DEFAULT_SAMPLING_RATE and false go to WamEvent.
   */
  public WamLabelEvent() {
    super(1422, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamLabelEvent {");
    // A count of 0 is still printed, as "itemsLabeledCount=0"; only null leaves it out.
    if (this.itemsLabeledCount != null) {
      stringBuilder.append("itemsLabeledCount=");
      stringBuilder.append(this.itemsLabeledCount);
    }
    if (this.labelCount != null) {
      stringBuilder.append(", labelCount=");
      stringBuilder.append(this.labelCount);
    }
    if (this.labelOperation != null) {
      stringBuilder.append(", labelOperation=");
      LogUtil.appendValue(this.labelOperation, stringBuilder);
    }
    if (this.labelTarget != null) {
      stringBuilder.append(", labelTarget=");
      LogUtil.appendValue(this.labelTarget, stringBuilder);
    }
    if (this.predefinedLabelNumber != null) {
      stringBuilder.append(", predefinedLabelNumber=");
      stringBuilder.append(this.predefinedLabelNumber);
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
