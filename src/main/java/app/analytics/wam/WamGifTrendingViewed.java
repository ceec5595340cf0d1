/*
 * Carries only a nullable gifSearchProvider and prints it through the provider-name lookup when
 * set.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

public final class WamGifTrendingViewed extends WamEvent {
  public Integer gifSearchProvider;

  public WamGifTrendingViewed() {
    super(1120, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamGifTrendingViewed {");
    if (this.gifSearchProvider != null) {
      sb.append("gifSearchProvider=");
      // The result of gifSearchProviderName is appended, not the raw Integer. A null field leaves
      // the output as the header plus the brace.
      sb.append(MediaTypeNames.gifSearchProviderName(this.gifSearchProvider));
    }
    sb.append("}");
    return sb.toString();
  }
}
