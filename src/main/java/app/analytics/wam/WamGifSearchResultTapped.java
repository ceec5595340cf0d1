/*
 * Records a tapped gif search result as two nullable public fields, the provider and its rank,
 * printed by toString only when set.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

public final class WamGifSearchResultTapped extends WamEvent {
  public Integer gifSearchProvider;
  /**
   * rank is appended as the Long's decimal digits, with no lookup or adjustment applied.
   */
  public Long rank;

  public WamGifSearchResultTapped() {
    super(1122, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamGifSearchResultTapped {");
    if (this.gifSearchProvider != null) {
      sb.append("gifSearchProvider=");
      sb.append(MediaTypeNames.gifSearchProviderName(this.gifSearchProvider));
    }
    if (this.rank != null) {
      sb.append(", rank=");
      sb.append(this.rank);
    }
    sb.append("}");
    return sb.toString();
  }
}
