/*
 * Records a fetched gif thumbnail as three nullable public fields, fileSize, provider and
 * roundTripTime, printed by toString as name=value pairs when set.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

public final class WamGifThumbnailFetched extends WamEvent {
  public Long fileSize;
  public Integer gifSearchProvider;
  public Long roundTripTime;

  public WamGifThumbnailFetched() {
    super(1130, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamGifThumbnailFetched {");
    if (this.fileSize != null) {
      sb.append("fileSize=");
      sb.append(this.fileSize);
    }
    // Here the provider is not the first field, so its label carries the ", " prefix that the
    // first-field label in the other gif events omits.
    if (this.gifSearchProvider != null) {
      sb.append(", gifSearchProvider=");
      sb.append(MediaTypeNames.gifSearchProviderName(this.gifSearchProvider));
    }
    if (this.roundTripTime != null) {
      sb.append(", roundTripTime=");
      sb.append(this.roundTripTime);
    }
    sb.append("}");
    return sb.toString();
  }
}
