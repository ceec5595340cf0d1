/*
 * Holds seven optional per-chat values as public boxed fields and prints the set ones in
 * declaration order; the two Integer fields go through LogUtil.appendValue, while Boolean and Long
 * fields are appended directly.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamChatMessageCounts extends WamEvent {
  /**
   * Integer rather than Boolean, so toString formats it via LogUtil.appendValue instead of
   * printing true or false.
   */
  public Integer chatMuted;
  public Integer chatTypeInd;
  public Boolean isAContact;
  public Boolean isAGroup;
  public Long messagesReceived;
  public Long messagesSent;
  public Long startTime;

  /**
   * Fixed id 1644, the inherited DEFAULT_SAMPLING_RATE and false go to WamEvent; all seven fields
   * start null.
   */
  public WamChatMessageCounts() {
    super(1644, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamChatMessageCounts {");
    if (this.chatMuted != null) {
      stringBuilder.append("chatMuted=");
      LogUtil.appendValue(this.chatMuted, stringBuilder);
    }
    if (this.chatTypeInd != null) {
      stringBuilder.append(", chatTypeInd=");
      LogUtil.appendValue(this.chatTypeInd, stringBuilder);
    }
    if (this.isAContact != null) {
      stringBuilder.append(", isAContact=");
      stringBuilder.append(this.isAContact);
    }
    if (this.isAGroup != null) {
      stringBuilder.append(", isAGroup=");
      stringBuilder.append(this.isAGroup);
    }
    if (this.messagesReceived != null) {
      stringBuilder.append(", messagesReceived=");
      stringBuilder.append(this.messagesReceived);
    }
    if (this.messagesSent != null) {
      stringBuilder.append(", messagesSent=");
      stringBuilder.append(this.messagesSent);
    }
    // Printed as a raw Long with no conversion; 0 still prints because only null is skipped.
    if (this.startTime != null) {
      stringBuilder.append(", startTime=");
      stringBuilder.append(this.startTime);
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
