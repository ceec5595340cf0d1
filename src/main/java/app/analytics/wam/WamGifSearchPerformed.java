/*
 * Has the same shape as WamGifSearchNoResults plus a roundTripTime Long: four nullable public
 * fields, printed as name=value pairs for the non-null ones in declaration order.
 */
package app.analytics.wam;

import app.fieldstats.MediaTypeNames;
import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

public final class WamGifSearchPerformed extends WamEvent {
  public Integer gifSearchProvider;
  public String inputLanguageCode;
  public String languageCode;
  public Long roundTripTime;

  public WamGifSearchPerformed() {
    super(1118, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamGifSearchPerformed {");
    if (this.gifSearchProvider != null) {
      sb.append("gifSearchProvider=");
      // The provider prints as the name returned by gifSearchProviderName, the same lookup the
      // other gif events use.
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
    // roundTripTime is a Long and appends as a plain decimal number.
    if (this.roundTripTime != null) {
      sb.append(", roundTripTime=");
      sb.append(this.roundTripTime);
    }
    sb.append("}");
    return sb.toString();
  }
}
