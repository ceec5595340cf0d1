/*
 * Records one file scan as six nullable public fields, printed by toString as name=value pairs for
 * the non-null ones in declaration order. The five Longs append as numbers, and origin goes
 * through StringBuilders.appendValue.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.sampling.ChatListener;
import common.util.text.StringBuilders;

public final class WamAndroidMediaFileScanEvent extends WamEvent {
  public Long analyzeT;
  public Long bytesAnalyzed;
  public Long filesAnalyzed;
  public Long filesScanned;
  public Integer origin;
  public Long scanT;

  public WamAndroidMediaFileScanEvent() {
    // A new ChatListener is built for every event and passed where events such as WamStatusPost
    // pass WamEvent.DEFAULT_SAMPLING_RATE.
    super(1914, new ChatListener(1, 20, 200, false), false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamAndroidMediaFileScanEvent {");
    if (this.analyzeT != null) {
      sb.append("analyzeT=");
      sb.append(this.analyzeT);
    }
    if (this.bytesAnalyzed != null) {
      sb.append(", bytesAnalyzed=");
      sb.append(this.bytesAnalyzed);
    }
    if (this.filesAnalyzed != null) {
      sb.append(", filesAnalyzed=");
      sb.append(this.filesAnalyzed);
    }
    if (this.filesScanned != null) {
      sb.append(", filesScanned=");
      sb.append(this.filesScanned);
    }
    if (this.origin != null) {
      sb.append(", origin=");
      StringBuilders.appendValue(this.origin, sb);
    }
    if (this.scanT != null) {
      sb.append(", scanT=");
      sb.append(this.scanT);
    }
    sb.append("}");
    return sb.toString();
  }
}
