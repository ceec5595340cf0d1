/*
 * Records a gif search that returned nothing as three nullable public fields, printed by toString
 * as name=value pairs for the non-null ones.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

public final class WamGifSearchNoResults extends WamEvent {
  public Integer gifSearchProvider;
  public String inputLanguageCode;
  public String languageCode;

  public WamGifSearchNoResults() {
    super(1128, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamGifSearchNoResults {");
    if (this.gifSearchProvider != null) {
      sb.append("gifSearchProvider=");
      // The provider is printed through MediaTypeNames.gifSearchProviderName, not as its raw
      // Integer, while the two language codes append verbatim.
      sb.append(MediaTypeNames.gifSearchProviderName(this.gifSearchProvider));
    }
    if (this.inputLanguageCode != null) {
      sb.append(", inputLanguageCode=");
      sb.append(this.inputLanguageCode);
    }
    if (this.languageCode != null) {
      sb.append(", languageCode=");
      sb.append(this.languageCode);
    }
    sb.append("}");
    return sb.toString();
  }
}
