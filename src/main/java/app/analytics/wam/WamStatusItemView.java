/*
 * Records one status item view as 14 nullable public fields that callers assign directly, and
 * toString prints the non-null ones as name=value pairs in declaration order. Each field's type
 * sets its formatting. mediaType goes through MediaTypeNames.mediaTypeName, while
 * statusItemViewResult and statusRowSection, the other Integers, go through
 * StringBuilders.appendValue. statusItemUnread prints true or false, and every Long appends as a
 * decimal number.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

public final class WamStatusItemView extends WamEvent {
  public Integer mediaType;
  public Long senderExperimentGroupId;
  public Long senderMediaQualityClass;
  public Long statusItemImpressionCount;
  public Long statusItemLength;
  public Long statusItemLoadTime;
  /**
   * statusItemReplied is a Long, not a Boolean, so it prints as a number rather than as true or
   * false.
   */
  public Long statusItemReplied;
  public Boolean statusItemUnread;
  public Long statusItemViewCount;
  public Integer statusItemViewResult;
  public Long statusItemViewTime;
  public Long statusRowIndex;
  public Integer statusRowSection;
  /**
   * statusViewerSessionId shares its name with a field in WamStatusRowView. Nothing here links the
   * two beyond that, so matching items to rows relies on callers setting equal values.
   */
  public Long statusViewerSessionId;

  /**
   * No field is set, so a fresh instance prints only the header and the closing brace.
   */
  public WamStatusItemView() {
    super(1658, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamStatusItemView {");
    // mediaType is first, so its label has no leading ", ", and the printed value is the lookup
    // result rather than the Integer.
    if (this.mediaType != null) {
      sb.append("mediaType=");
      sb.append(MediaTypeNames.mediaTypeName(this.mediaType));
    }
    if (this.senderExperimentGroupId != null) {
      sb.append(", senderExperimentGroupId=");
      sb.append(this.senderExperimentGroupId);
    }
    if (this.senderMediaQualityClass != null) {
      sb.append(", senderMediaQualityClass=");
      sb.append(this.senderMediaQualityClass);
    }
    if (this.statusItemImpressionCount != null) {
      sb.append(", statusItemImpressionCount=");
      sb.append(this.statusItemImpressionCount);
    }
    if (this.statusItemLength != null) {
      sb.append(", statusItemLength=");
      sb.append(this.statusItemLength);
    }
    if (this.statusItemLoadTime != null) {
      sb.append(", statusItemLoadTime=");
      sb.append(this.statusItemLoadTime);
    }
    if (this.statusItemReplied != null) {
      sb.append(", statusItemReplied=");
      sb.append(this.statusItemReplied);
    }
    if (this.statusItemUnread != null) {
      sb.append(", statusItemUnread=");
      sb.append(this.statusItemUnread);
    }
    if (this.statusItemViewCount != null) {
      sb.append(", statusItemViewCount=");
      sb.append(this.statusItemViewCount);
    }
    if (this.statusItemViewResult != null) {
      sb.append(", statusItemViewResult=");
      StringBuilders.appendValue(this.statusItemViewResult, sb);
    }
    if (this.statusItemViewTime != null) {
      sb.append(", statusItemViewTime=");
      sb.append(this.statusItemViewTime);
    }
    if (this.statusRowIndex != null) {
      sb.append(", statusRowIndex=");
      sb.append(this.statusRowIndex);
    }
    if (this.statusRowSection != null) {
      sb.append(", statusRowSection=");
      StringBuilders.appendValue(this.statusRowSection, sb);
    }
    if (this.statusViewerSessionId != null) {
      sb.append(", statusViewerSessionId=");
      sb.append(this.statusViewerSessionId);
    }
    sb.append("}");
    return sb.toString();
  }
}
