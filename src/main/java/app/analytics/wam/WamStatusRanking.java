/*
 * Records one ranking pass as three nullable public fields, a Boolean flag and two Longs, printed
 * by toString as name=value pairs when set.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

public final class WamStatusRanking extends WamEvent {
  public Boolean firstRank;
  public Long fullRankT;
  public Long rowCount;

  public WamStatusRanking() {
    super(1774, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamStatusRanking {");
    // firstRank prints as true or false and is left out entirely when null.
    if (this.firstRank != null) {
      sb.append("firstRank=");
      sb.append(this.firstRank);
    }
    if (this.fullRankT != null) {
      sb.append(", fullRankT=");
      sb.append(this.fullRankT);
    }
    if (this.rowCount != null) {
      sb.append(", rowCount=");
      sb.append(this.rowCount);
    }
    sb.append("}");
    return sb.toString();
  }
}
