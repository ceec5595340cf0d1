/*
 * Holds one Integer and two Long values as optional public fields and prints the set ones; the
 * Integer goes through LogUtil.appendValue, and the Longs print as plain numbers.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamMediaAction extends WamEvent {
  public Integer mediaActionType;
  public Long senderExperimentGroupId;
  public Long senderMediaQualityClass;

  /**
   * Fixed id 1790, the inherited DEFAULT_SAMPLING_RATE and false go to WamEvent; all three fields
   * start null.
   */
  public WamMediaAction() {
    super(1790, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamMediaAction {");
    if (this.mediaActionType != null) {
      stringBuilder.append("mediaActionType=");
      LogUtil.appendValue(this.mediaActionType, stringBuilder);
    }
    if (this.senderExperimentGroupId != null) {
      stringBuilder.append(", senderExperimentGroupId=");
      stringBuilder.append(this.senderExperimentGroupId);
    }
    if (this.senderMediaQualityClass != null) {
      stringBuilder.append(", senderMediaQualityClass=");
      stringBuilder.append(this.senderMediaQualityClass);
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
