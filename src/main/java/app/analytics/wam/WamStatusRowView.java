/*
 * Records one status row view as seven nullable public fields that callers assign, and toString
 * prints the non-null ones as name=value pairs in declaration order. The Integer fields
 * statusRowEntryMethod and statusRowSection go through StringBuilders.appendValue, and the five
 * Longs append as decimal numbers.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

public final class WamStatusRowView extends WamEvent {
  public Integer statusRowEntryMethod;
  public Long statusRowIndex;
  public Integer statusRowSection;
  public Long statusRowUnreadItemCount;
  public Long statusRowViewCount;
  /**
   * This is one of two separate session ids, statusSessionId and statusViewerSessionId. They are
   * set and printed independently, and nothing here requires them to differ or match.
   */
  public Long statusSessionId;
  public Long statusViewerSessionId;

  /**
   * No field is set here, so all seven start null.
   */
  public WamStatusRowView() {
    super(1656, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamStatusRowView {");
    if (this.statusRowEntryMethod != null) {
      sb.append("statusRowEntryMethod=");
      StringBuilders.appendValue(this.statusRowEntryMethod, sb);
    }
    if (this.statusRowIndex != null) {
      sb.append(", statusRowIndex=");
      sb.append(this.statusRowIndex);
    }
    if (this.statusRowSection != null) {
      sb.append(", statusRowSection=");
      StringBuilders.appendValue(this.statusRowSection, sb);
    }
    if (this.statusRowUnreadItemCount != null) {
      sb.append(", statusRowUnreadItemCount=");
      sb.append(this.statusRowUnreadItemCount);
    }
    if (this.statusRowViewCount != null) {
      sb.append(", statusRowViewCount=");
      sb.append(this.statusRowViewCount);
    }
    if (this.statusSessionId != null) {
      sb.append(", statusSessionId=");
      sb.append(this.statusSessionId);
    }
    if (this.statusViewerSessionId != null) {
      sb.append(", statusViewerSessionId=");
      sb.append(this.statusViewerSessionId);
    }
    sb.append("}");
    return sb.toString();
  }
}
