/*
 * Records one status reply as a result code and a session id, both nullable, printed by toString
 * when set.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

public final class WamStatusReply extends WamEvent {
  public Integer statusReplyResult;
  public Long statusSessionId;

  public WamStatusReply() {
    super(1180, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamStatusReply {");
    if (this.statusReplyResult != null) {
      sb.append("statusReplyResult=");
      // The Integer result code goes through StringBuilders.appendValue rather than a direct
      // append, while statusSessionId appends as a decimal number.
      StringBuilders.appendValue(this.statusReplyResult, sb);
    }
    if (this.statusSessionId != null) {
      sb.append(", statusSessionId=");
      sb.append(this.statusSessionId);
    }
    sb.append("}");
    return sb.toString();
  }
}
