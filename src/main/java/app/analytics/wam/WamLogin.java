/*
 * Holds seven optional values as public boxed fields and prints the set ones in declaration order.
 * connectionOrigin and loginResult are Integers formatted by LogUtil.appendValue; the Long and
 * Boolean fields are appended directly.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamLogin extends WamEvent {
  public Integer connectionOrigin;
  public Long connectionT;
  public Integer loginResult;
  public Long loginT;
  /**
   * Boolean with three states: null is omitted, while false prints explicitly as
   * "longConnect=false".
   */
  public Boolean longConnect;
  public Long retryCount;
  public Long sequenceStep;

  /**
   * Fixed id 460, the inherited DEFAULT_SAMPLING_RATE and false go to WamEvent.
   */
  public WamLogin() {
    super(460, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamLogin {");
    if (this.connectionOrigin != null) {
      stringBuilder.append("connectionOrigin=");
      LogUtil.appendValue(this.connectionOrigin, stringBuilder);
    }
    if (this.connectionT != null) {
      stringBuilder.append(", connectionT=");
      stringBuilder.append(this.connectionT);
    }
    if (this.loginResult != null) {
      stringBuilder.append(", loginResult=");
      LogUtil.appendValue(this.loginResult, stringBuilder);
    }
    if (this.loginT != null) {
      stringBuilder.append(", loginT=");
      stringBuilder.append(this.loginT);
    }
    if (this.longConnect != null) {
      stringBuilder.append(", longConnect=");
      stringBuilder.append(this.longConnect);
    }
    // Plain Long, so a value of 4 prints as ", retryCount=4".
    if (this.retryCount != null) {
      stringBuilder.append(", retryCount=");
      stringBuilder.append(this.retryCount);
    }
    if (this.sequenceStep != null) {
      stringBuilder.append(", sequenceStep=");
      stringBuilder.append(this.sequenceStep);
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
