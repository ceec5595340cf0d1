/*
 * Holds one optional Integer and, when it is set, prints it through LogUtil.appendValue; otherwise
 * toString adds only the closing brace.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamCompose extends WamEvent {
  public Integer composeAction;

  public WamCompose() {
    super(1860, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamCompose {");
    if (this.composeAction != null) {
      stringBuilder.append("composeAction=");
      LogUtil.appendValue(this.composeAction, stringBuilder);
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
