/*
 * Holds three optional values as public boxed fields and prints whichever are set; a field left
 * null is left out of toString's output.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamChangeBusinessName extends WamEvent {
  public Integer changeBusinessNameAction;
  public Integer changeBusinessNameResult;
  public Long changeBusinessNameRetryCount;

  /**
   * Hands WamEvent the fixed id 1526, the inherited DEFAULT_SAMPLING_RATE and false; fields stay
   * null until a caller assigns them.
   */
  public WamChangeBusinessName() {
    super(1526, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamChangeBusinessName {");
    if (this.changeBusinessNameAction != null) {
      stringBuilder.append("changeBusinessNameAction=");
      LogUtil.appendValue(this.changeBusinessNameAction, stringBuilder);
    }
    if (this.changeBusinessNameResult != null) {
      stringBuilder.append(", changeBusinessNameResult=");
      LogUtil.appendValue(this.changeBusinessNameResult, stringBuilder);
    }
    // The Long count is appended directly, so 3 prints as 3, while the two Integer fields above go
    // through LogUtil.appendValue.
    if (this.changeBusinessNameRetryCount != null) {
      stringBuilder.append(", changeBusinessNameRetryCount=");
      stringBuilder.append(this.changeBusinessNameRetryCount);
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
