/*
 * Holds three optional values, a Long, a Boolean and an Integer, and prints the set ones; only
 * userAction goes through LogUtil.appendValue.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamLowFreeInternalStorageSpaceEvent extends WamEvent {
  public Long freeSpaceRequired;
  public Boolean skipAllowed;
  public Integer userAction;

  /**
   * Fixed id 978, the inherited DEFAULT_SAMPLING_RATE and false go to WamEvent.
   */
  public WamLowFreeInternalStorageSpaceEvent() {
    super(978, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamLowFreeInternalStorageSpaceEvent {");
    if (this.freeSpaceRequired != null) {
      stringBuilder.append("freeSpaceRequired=");
      stringBuilder.append(this.freeSpaceRequired);
    }
    // false is printed explicitly; only null is skipped.
    if (this.skipAllowed != null) {
      stringBuilder.append(", skipAllowed=");
      stringBuilder.append(this.skipAllowed);
    }
    if (this.userAction != null) {
      stringBuilder.append(", userAction=");
      LogUtil.appendValue(this.userAction, stringBuilder);
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
