/*
 * Records one media job as eight nullable public fields and prints the non-null ones as name=value
 * pairs in declaration order. mediaType is the only field turned into text through a lookup,
 * MediaTypeNames.mediaTypeName; the Longs and Booleans append directly.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import app.sampling.ChatListener;
import common.util.text.StringBuilders;

public final class WamAndroidMediaJobEvent extends WamEvent {
  public Long dstFileSize;
  public Boolean isOptimisticUpload;
  public Boolean isSuccess;
  public Integer mediaType;
  public Long srcFileSize;
  public Long userVisibleFileMoveT;
  public Long userVisibleJobDurationT;
  public Long userVisibleTranscodeT;

  public WamAndroidMediaJobEvent() {
    // Uses the same ChatListener arguments as WamAndroidMediaFileScanEvent, again built fresh for
    // each instance in the sampling argument's position.
    super(1512, new ChatListener(1, 20, 200, false), false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamAndroidMediaJobEvent {");
    // srcFileSize and dstFileSize are set and printed independently; toString neither compares
    // them nor derives a ratio.
    if (this.dstFileSize != null) {
      sb.append("dstFileSize=");
      sb.append(this.dstFileSize);
    }
    if (this.isOptimisticUpload != null) {
      sb.append(", isOptimisticUpload=");
      sb.append(this.isOptimisticUpload);
    }
    if (this.isSuccess != null) {
      sb.append(", isSuccess=");
      sb.append(this.isSuccess);
    }
    // The appended text is whatever mediaTypeName returns for the Integer, not the Integer itself.
    if (this.mediaType != null) {
      sb.append(", mediaType=");
      sb.append(MediaTypeNames.mediaTypeName(this.mediaType));
    }
    if (this.srcFileSize != null) {
      sb.append(", srcFileSize=");
      sb.append(this.srcFileSize);
    }
    if (this.userVisibleFileMoveT != null) {
      sb.append(", userVisibleFileMoveT=");
      sb.append(this.userVisibleFileMoveT);
    }
    if (this.userVisibleJobDurationT != null) {
      sb.append(", userVisibleJobDurationT=");
      sb.append(this.userVisibleJobDurationT);
    }
    if (this.userVisibleTranscodeT != null) {
      sb.append(", userVisibleTranscodeT=");
      sb.append(this.userVisibleTranscodeT);
    }
    sb.append("}");
    return sb.toString();
  }
}
