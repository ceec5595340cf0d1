package app.analytics.wam;

import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

/**
 * Event for a garvoria fetch request. Only non-null fields are listed in toString.
 */
public final class WamAndroidFetchGarvoriaRequest extends WamEvent {
  public Long garvoriaCategory;
  public Long garvoriaFetchRetryCount;
  public Boolean garvoriaFetchSuccess;
  public Long garvoriaFetchTimeT;
  public String garvoriaVersion;
  public Boolean isTriggeredOnBackground;

  public WamAndroidFetchGarvoriaRequest() {
    super(1780, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamAndroidFetchGarvoriaRequest {");
    if (this.garvoriaCategory != null) {
      sb.append("garvoriaCategory=");
      // garvoriaCategory is a Long and is appended directly as a number, not through a name lookup.
      sb.append(this.garvoriaCategory);
    }
    if (this.garvoriaFetchRetryCount != null) {
      sb.append(", garvoriaFetchRetryCount=");
      sb.append(this.garvoriaFetchRetryCount);
    }
    if (this.garvoriaFetchSuccess != null) {
      sb.append(", garvoriaFetchSuccess=");
      sb.append(this.garvoriaFetchSuccess);
    }
    if (this.garvoriaFetchTimeT != null) {
      sb.append(", garvoriaFetchTimeT=");
      sb.append(this.garvoriaFetchTimeT);
    }
    if (this.garvoriaVersion != null) {
      sb.append(", garvoriaVersion=");
      // garvoriaVersion is appended without quotes.
      sb.append(this.garvoriaVersion);
    }
    if (this.isTriggeredOnBackground != null) {
      sb.append(", isTriggeredOnBackground=");
      sb.append(this.isTriggeredOnBackground);
    }
    sb.append("}");
    return sb.toString();
  }
}
