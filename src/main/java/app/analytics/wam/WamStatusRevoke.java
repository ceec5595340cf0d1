/*
 * Records one status revoke as three nullable public fields, printed by toString as name=value
 * pairs when set.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

public final class WamStatusRevoke extends WamEvent {
  public Integer mediaType;
  public Long statusLifeT;
  public Long statusSessionId;

  public WamStatusRevoke() {
    super(1250, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamStatusRevoke {");
    if (this.mediaType != null) {
      sb.append("mediaType=");
      // mediaType prints through MediaTypeNames.mediaTypeName, as in the other status events that
      // carry it, while statusLifeT and statusSessionId append as decimal numbers.
      sb.append(MediaTypeNames.mediaTypeName(this.mediaType));
    }
    if (this.statusLifeT != null) {
      sb.append(", statusLifeT=");
      sb.append(this.statusLifeT);
    }
    if (this.statusSessionId != null) {
      sb.append(", statusSessionId=");
      sb.append(this.statusSessionId);
    }
    sb.append("}");
    return sb.toString();
  }
}
