/*
 * Holds three optional values for one filter interaction and prints the set ones; the two Integer
 * fields go through LogUtil.appendValue and the Long sessionId is appended as a plain number.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamChatFilterEvent extends WamEvent {
  public Integer actionType;
  public Integer filterType;
  public Long sessionId;

  /**
   * Fixed id 1616, the inherited DEFAULT_SAMPLING_RATE and false go to WamEvent.
   */
  public WamChatFilterEvent() {
    super(1616, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamChatFilterEvent {");
    if (this.actionType != null) {
      stringBuilder.append("actionType=");
      LogUtil.appendValue(this.actionType, stringBuilder);
    }
    if (this.filterType != null) {
      stringBuilder.append(", filterType=");
      LogUtil.appendValue(this.filterType, stringBuilder);
    }
    if (this.sessionId != null) {
      stringBuilder.append(", sessionId=");
      stringBuilder.append(this.sessionId);
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
