/*
 * Records one status post as five nullable public fields, printed by toString as name=value pairs
 * for the non-null ones in declaration order. mediaType goes through the media type name lookup
 * and the two Integer origin and result fields through StringBuilders.appendValue. retryCount and
 * statusSessionId append as decimal numbers.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

public final class WamStatusPost extends WamEvent {
  public Integer mediaType;
  public Long retryCount;
  public Integer statusPostOrigin;
  public Integer statusPostResult;
  public Long statusSessionId;

  public WamStatusPost() {
    super(1176, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamStatusPost {");
    if (this.mediaType != null) {
      sb.append("mediaType=");
      sb.append(MediaTypeNames.mediaTypeName(this.mediaType));
    }
    if (this.retryCount != null) {
      sb.append(", retryCount=");
      sb.append(this.retryCount);
    }
    if (this.statusPostOrigin != null) {
      sb.append(", statusPostOrigin=");
      // Both Integer codes use appendValue while mediaType uses mediaTypeName, so they are
      // formatted by different helpers.
      StringBuilders.appendValue(this.statusPostOrigin, sb);
    }
    if (this.statusPostResult != null) {
      sb.append(", statusPostResult=");
      StringBuilders.appendValue(this.statusPostResult, sb);
    }
    if (this.statusSessionId != null) {
      sb.append(", statusSessionId=");
      sb.append(this.statusSessionId);
    }
    sb.append("}");
    return sb.toString();
  }
}
