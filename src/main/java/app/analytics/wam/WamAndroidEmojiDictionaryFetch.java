/*
 * Records one fetch attempt as nine nullable public fields and prints the non-null ones as
 * name=value pairs in declaration order. The four String fields, including the language lists and
 * result, are appended verbatim with no quoting. The Longs append as decimal numbers and the
 * Booleans as true or false.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

public final class WamAndroidEmojiDictionaryFetch extends WamEvent {
  public Long cacheAgeMsT;
  public String currentLanguages;
  public Boolean doNetworkFetch;
  public Boolean isFirstAttempt;
  public String requestedLanguages;
  public String result;
  /**
   * resultHttpCode is a separate Long from the String result, and toString prints each only when
   * it is set, so either can appear without the other.
   */
  public Long resultHttpCode;
  public String resultLanguages;
  public Long timeSinceLastRequestMsT;

  /**
   * Assigns no field, so a fresh event prints only its header and closing brace.
   */
  public WamAndroidEmojiDictionaryFetch() {
    super(1368, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamAndroidEmojiDictionaryFetch {");
    if (this.cacheAgeMsT != null) {
      sb.append("cacheAgeMsT=");
      sb.append(this.cacheAgeMsT);
    }
    if (this.currentLanguages != null) {
      sb.append(", currentLanguages=");
      sb.append(this.currentLanguages);
    }
    if (this.doNetworkFetch != null) {
      sb.append(", doNetworkFetch=");
      sb.append(this.doNetworkFetch);
    }
    if (this.isFirstAttempt != null) {
      sb.append(", isFirstAttempt=");
      sb.append(this.isFirstAttempt);
    }
    if (this.requestedLanguages != null) {
      sb.append(", requestedLanguages=");
      sb.append(this.requestedLanguages);
    }
    if (this.result != null) {
      sb.append(", result=");
      sb.append(this.result);
    }
    if (this.resultHttpCode != null) {
      sb.append(", resultHttpCode=");
      sb.append(this.resultHttpCode);
    }
    if (this.resultLanguages != null) {
      sb.append(", resultLanguages=");
      sb.append(this.resultLanguages);
    }
    if (this.timeSinceLastRequestMsT != null) {
      sb.append(", timeSinceLastRequestMsT=");
      sb.append(this.timeSinceLastRequestMsT);
    }
    sb.append("}");
    return sb.toString();
  }
}
