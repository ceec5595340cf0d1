/*
 * Carries a single nullable gifSearchProvider and prints it by name when set.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

public final class WamGifSearchSessionStarted extends WamEvent {
  public Integer gifSearchProvider;

  public WamGifSearchSessionStarted() {
    super(1134, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamGifSearchSessionStarted {");
    // With the field null, toString writes only the header and the closing brace. When it is set,
    // the text is the label followed by the looked-up provider name.
    if (this.gifSearchProvider != null) {
      sb.append("gifSearchProvider=");
      sb.append(MediaTypeNames.gifSearchProviderName(this.gifSearchProvider));
    }
    sb.append("}");
    return sb.toString();
  }
}
