/*
 * Holds fifteen optional usage values as public boxed fields and prints the non-null ones in
 * declaration order. mediaType is printed through MediaTypeNames.mediaTypeName, the other two
 * Integers through LogUtil.appendValue, and the Double, Long and Boolean fields by
 * StringBuilder.append.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamMediaDailyDataUsage extends WamEvent {
  /**
   * Double, so byte totals print with a decimal point, for example 1024.0, and totals of ten
   * million or more switch to exponent notation such as 1.0E7.
   */
  public Double bytesReceived;
  public Double bytesSent;
  public Long countDownloaded;
  public Long countForward;
  public Long countMessageReceived;
  public Long countMessageSent;
  public Long countShared;
  public Long countUploaded;
  public Long countViewed;
  /**
   * false prints explicitly; only null omits the key.
   */
  public Boolean isAutoDownload;
  public Integer mediaTransferOrigin;
  public Integer mediaType;
  public Long senderExperimentGroupId;
  /**
   * Appended as a raw Long; toString applies no date formatting.
   */
  public Long transferDate;
  public Integer transferRadio;

  public WamMediaDailyDataUsage() {
    // Fixed id 1766, the inherited DEFAULT_SAMPLING_RATE and false go to WamEvent.
    super(1766, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    // Fifteen independent null checks follow, so any subset of fields can be set; output order
    // follows declaration, not assignment order.
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamMediaDailyDataUsage {");
    if (this.bytesReceived != null) {
      stringBuilder.append("bytesReceived=");
      stringBuilder.append(this.bytesReceived);
    }
    if (this.bytesSent != null) {
      stringBuilder.append(", bytesSent=");
      stringBuilder.append(this.bytesSent);
    }
    if (this.countDownloaded != null) {
      stringBuilder.append(", countDownloaded=");
      stringBuilder.append(this.countDownloaded);
    }
    if (this.countForward != null) {
      stringBuilder.append(", countForward=");
      stringBuilder.append(this.countForward);
    }
    if (this.countMessageReceived != null) {
      stringBuilder.append(", countMessageReceived=");
      stringBuilder.append(this.countMessageReceived);
    }
    if (this.countMessageSent != null) {
      stringBuilder.append(", countMessageSent=");
      stringBuilder.append(this.countMessageSent);
    }
    if (this.countShared != null) {
      stringBuilder.append(", countShared=");
      stringBuilder.append(this.countShared);
    }
    if (this.countUploaded != null) {
      stringBuilder.append(", countUploaded=");
      stringBuilder.append(this.countUploaded);
    }
    if (this.countViewed != null) {
      stringBuilder.append(", countViewed=");
      stringBuilder.append(this.countViewed);
    }
    if (this.isAutoDownload != null) {
      stringBuilder.append(", isAutoDownload=");
      stringBuilder.append(this.isAutoDownload);
    }
    if (this.mediaTransferOrigin != null) {
      stringBuilder.append(", mediaTransferOrigin=");
      LogUtil.appendValue(this.mediaTransferOrigin, stringBuilder);
    }
    if (this.mediaType != null) {
      stringBuilder.append(", mediaType=");
      // Inside the null check, so mediaTypeName is never passed null, and its result replaces the
      // raw number.
      stringBuilder.append(MediaTypeNames.mediaTypeName(this.mediaType));
    }
    if (this.senderExperimentGroupId != null) {
      stringBuilder.append(", senderExperimentGroupId=");
      stringBuilder.append(this.senderExperimentGroupId);
    }
    if (this.transferDate != null) {
      stringBuilder.append(", transferDate=");
      stringBuilder.append(this.transferDate);
    }
    if (this.transferRadio != null) {
      stringBuilder.append(", transferRadio=");
      LogUtil.appendValue(this.transferRadio, stringBuilder);
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
