/*
 * Holds one optional Integer and prints it via LogUtil.appendValue when set; with it null,
 * toString adds only the closing brace after the prefix.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamInstagramAuthBiz extends WamEvent {
  public Integer instagramLinkAction;

  /**
   * Fixed id 1732, the inherited DEFAULT_SAMPLING_RATE and false go to WamEvent.
   */
  public WamInstagramAuthBiz() {
    super(1732, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamInstagramAuthBiz {");
    if (this.instagramLinkAction != null) {
      stringBuilder.append("instagramLinkAction=");
      LogUtil.appendValue(this.instagramLinkAction, stringBuilder);
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
