/*
 * Holds an optional Integer and an optional String, printing the Integer via LogUtil.appendValue
 * and the String verbatim; each is omitted when null.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamInstagramRequest extends WamEvent {
  public Integer instagramDataRequest;
  /**
   * Appended without quoting, so whatever text is assigned appears as-is.
   */
  public String instagramRequestErrorMessage;

  /**
   * Fixed id 1764, the inherited DEFAULT_SAMPLING_RATE and false go to WamEvent.
   */
  public WamInstagramRequest() {
    super(1764, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamInstagramRequest {");
    if (this.instagramDataRequest != null) {
      stringBuilder.append("instagramDataRequest=");
      LogUtil.appendValue(this.instagramDataRequest, stringBuilder);
    }
    if (this.instagramRequestErrorMessage != null) {
      stringBuilder.append(", instagramRequestErrorMessage=");
      stringBuilder.append(this.instagramRequestErrorMessage);
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
