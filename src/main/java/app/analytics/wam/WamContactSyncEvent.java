/*
 * Holds twelve optional results of one sync request as public boxed fields and prints the non-null
 * ones in declaration order. Boolean fields print true or false and are omitted only when null;
 * Long and String values are appended directly. No field here is an Integer, so
 * LogUtil.appendValue is never called and only newBuilder comes from LogUtil.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamContactSyncEvent extends WamEvent {
  public Long contactSyncChangedVersionRowCount;
  public Boolean contactSyncNoop;
  public Boolean contactSyncRequestClearWaSyncData;
  public Boolean contactSyncRequestIsUrgent;
  public Long contactSyncRequestRetryCount;
  public Boolean contactSyncRequestShouldRetry;
  public Long contactSyncRequestedCount;
  public Boolean contactSyncSuccess;
  /**
   * Free text printed as-is; it is kept separately from contactSyncTypeCode and nothing here
   * checks the two against each other.
   */
  public String contactSyncType;
  public Long contactSyncTypeCode;
  public Boolean contactSyncTypeIsBackground;
  public Boolean contactSyncTypeIsFull;

  /**
   * Fixed id 1006, the inherited DEFAULT_SAMPLING_RATE and false go to WamEvent; no field gets a
   * default, so with nothing set toString adds only the closing brace.
   */
  public WamContactSyncEvent() {
    super(1006, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    // Each of the twelve fields has its own null check, so any subset of them may be set.
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamContactSyncEvent {");
    if (this.contactSyncChangedVersionRowCount != null) {
      stringBuilder.append("contactSyncChangedVersionRowCount=");
      stringBuilder.append(this.contactSyncChangedVersionRowCount);
    }
    if (this.contactSyncNoop != null) {
      stringBuilder.append(", contactSyncNoop=");
      stringBuilder.append(this.contactSyncNoop);
    }
    if (this.contactSyncRequestClearWaSyncData != null) {
      stringBuilder.append(", contactSyncRequestClearWaSyncData=");
      stringBuilder.append(this.contactSyncRequestClearWaSyncData);
    }
    if (this.contactSyncRequestIsUrgent != null) {
      stringBuilder.append(", contactSyncRequestIsUrgent=");
      stringBuilder.append(this.contactSyncRequestIsUrgent);
    }
    // Appended as a plain Long, so a retry count of 2 prints as ",
    // contactSyncRequestRetryCount=2".
    if (this.contactSyncRequestRetryCount != null) {
      stringBuilder.append(", contactSyncRequestRetryCount=");
      stringBuilder.append(this.contactSyncRequestRetryCount);
    }
    if (this.contactSyncRequestShouldRetry != null) {
      stringBuilder.append(", contactSyncRequestShouldRetry=");
      stringBuilder.append(this.contactSyncRequestShouldRetry);
    }
    if (this.contactSyncRequestedCount != null) {
      stringBuilder.append(", contactSyncRequestedCount=");
      stringBuilder.append(this.contactSyncRequestedCount);
    }
    if (this.contactSyncSuccess != null) {
      stringBuilder.append(", contactSyncSuccess=");
      stringBuilder.append(this.contactSyncSuccess);
    }
    if (this.contactSyncType != null) {
      stringBuilder.append(", contactSyncType=");
      stringBuilder.append(this.contactSyncType);
    }
    if (this.contactSyncTypeCode != null) {
      stringBuilder.append(", contactSyncTypeCode=");
      stringBuilder.append(this.contactSyncTypeCode);
    }
    if (this.contactSyncTypeIsBackground != null) {
      stringBuilder.append(", contactSyncTypeIsBackground=");
      stringBuilder.append(this.contactSyncTypeIsBackground);
    }
    if (this.contactSyncTypeIsFull != null) {
      stringBuilder.append(", contactSyncTypeIsFull=");
      stringBuilder.append(this.contactSyncTypeIsFull);
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
