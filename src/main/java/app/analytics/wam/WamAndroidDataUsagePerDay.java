/*
 * Holds one snapshot of 40 nullable values, 4 Boolean flags and 36 Double amounts, as public
 * fields, and turns the set ones into text. A caller constructs the event, which hands fixed
 * arguments to WamEvent and assigns no field, then sets whichever values it has directly. toString
 * walks all 40 fields in declaration order, which is alphabetical, and writes a name=value pair
 * for each non-null one. Nothing here derives one field from another, so the total fields are
 * never checked against the per-category ones.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

/**
 * Fields come in pairs: the autodownload flags as Mobile and Wifi variants, and every Double as a
 * base name followed by the same name with a Mobile suffix. toString keeps each pair adjacent
 * because it follows declaration order.
 */
public final class WamAndroidDataUsagePerDay extends WamEvent {
  /**
   * A boxed Boolean rather than a boolean gives each flag three states: null leaves it out of
   * toString entirely, while false still prints as false.
   */
  public Boolean autodownloadPhotosMobile;
  public Boolean autodownloadPhotosWifi;
  public Boolean autodownloadVideosMobile;
  public Boolean autodownloadVideosWifi;
  /**
   * Each Double is appended with Double.toString formatting. Whole values keep a trailing .0, so
   * 2048 prints as 2048.0, and from 10^7 upward the text switches to exponent form, so 12345678
   * prints as 1.2345678E7; NaN and infinities print as NaN and Infinity.
   */
  public Double gdriveReceivedBytes;
  public Double gdriveReceivedBytesMobile;
  public Double gdriveSentBytes;
  public Double gdriveSentBytesMobile;
  public Double mediaReceiveCount;
  public Double mediaReceiveCountMobile;
  public Double mediaReceivedBytes;
  public Double mediaReceivedBytesMobile;
  public Double mediaSentBytes;
  public Double mediaSentBytesMobile;
  public Double mediaSentCount;
  public Double mediaSentCountMobile;
  public Double messageReceiveCount;
  public Double messageReceiveCountMobile;
  public Double messageReceivedBytes;
  public Double messageReceivedBytesMobile;
  public Double messageSentBytes;
  public Double messageSentBytesMobile;
  public Double messageSentCount;
  public Double messageSentCountMobile;
  public Double statusReceiveCount;
  public Double statusReceiveCountMobile;
  public Double statusReceivedBytes;
  public Double statusReceivedBytesMobile;
  public Double statusSentBytes;
  public Double statusSentBytesMobile;
  public Double statusSentCount;
  public Double statusSentCountMobile;
  /**
   * The total fields are set independently like the rest; no code here adds up the message, media,
   * status, voip or gdrive values to fill or verify them.
   */
  public Double totalReceivedBytes;
  public Double totalReceivedBytesMobile;
  public Double totalSentBytes;
  public Double totalSentBytesMobile;
  public Double voipReceivedBytes;
  public Double voipReceivedBytesMobile;
  public Double voipSentBytes;
  public Double voipSentBytesMobile;

  /**
   * Every instance passes the same three arguments to WamEvent. Since no field has an initializer,
   * all 40 start null, and toString on a fresh instance yields only the header and the closing
   * brace.
   */
  public WamAndroidDataUsagePerDay() {
    super(934, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    // The header text given to newBuilder and the brace appended at the end frame the pairs;
    // nothing else is written around them.
    StringBuilder sb = StringBuilders.newBuilder(256, "WamAndroidDataUsagePerDay {");
    // Only this first label lacks the leading ", ", and every later label carries its own
    // separator. A field inserted ahead of this one must therefore take the bare label, and this
    // one must gain the prefix.
    if (this.autodownloadPhotosMobile != null) {
      sb.append("autodownloadPhotosMobile=");
      sb.append(this.autodownloadPhotosMobile);
    }
    if (this.autodownloadPhotosWifi != null) {
      sb.append(", autodownloadPhotosWifi=");
      sb.append(this.autodownloadPhotosWifi);
    }
    if (this.autodownloadVideosMobile != null) {
      sb.append(", autodownloadVideosMobile=");
      sb.append(this.autodownloadVideosMobile);
    }
    if (this.autodownloadVideosWifi != null) {
      sb.append(", autodownloadVideosWifi=");
      sb.append(this.autodownloadVideosWifi);
    }
    if (this.gdriveReceivedBytes != null) {
      sb.append(", gdriveReceivedBytes=");
      sb.append(this.gdriveReceivedBytes);
    }
    if (this.gdriveReceivedBytesMobile != null) {
      sb.append(", gdriveReceivedBytesMobile=");
      sb.append(this.gdriveReceivedBytesMobile);
    }
    if (this.gdriveSentBytes != null) {
      sb.append(", gdriveSentBytes=");
      sb.append(this.gdriveSentBytes);
    }
    if (this.gdriveSentBytesMobile != null) {
      sb.append(", gdriveSentBytesMobile=");
      sb.append(this.gdriveSentBytesMobile);
    }
    if (this.mediaReceiveCount != null) {
      sb.append(", mediaReceiveCount=");
      sb.append(this.mediaReceiveCount);
    }
    if (this.mediaReceiveCountMobile != null) {
      sb.append(", mediaReceiveCountMobile=");
      sb.append(this.mediaReceiveCountMobile);
    }
    if (this.mediaReceivedBytes != null) {
      sb.append(", mediaReceivedBytes=");
      sb.append(this.mediaReceivedBytes);
    }
    if (this.mediaReceivedBytesMobile != null) {
      sb.append(", mediaReceivedBytesMobile=");
      sb.append(this.mediaReceivedBytesMobile);
    }
    if (this.mediaSentBytes != null) {
      sb.append(", mediaSentBytes=");
      sb.append(this.mediaSentBytes);
    }
    if (this.mediaSentBytesMobile != null) {
      sb.append(", mediaSentBytesMobile=");
      sb.append(this.mediaSentBytesMobile);
    }
    if (this.mediaSentCount != null) {
      sb.append(", mediaSentCount=");
      sb.append(this.mediaSentCount);
    }
    if (this.mediaSentCountMobile != null) {
      sb.append(", mediaSentCountMobile=");
      sb.append(this.mediaSentCountMobile);
    }
    if (this.messageReceiveCount != null) {
      sb.append(", messageReceiveCount=");
      sb.append(this.messageReceiveCount);
    }
    if (this.messageReceiveCountMobile != null) {
      sb.append(", messageReceiveCountMobile=");
      sb.append(this.messageReceiveCountMobile);
    }
    if (this.messageReceivedBytes != null) {
      sb.append(", messageReceivedBytes=");
      sb.append(this.messageReceivedBytes);
    }
    if (this.messageReceivedBytesMobile != null) {
      sb.append(", messageReceivedBytesMobile=");
      sb.append(this.messageReceivedBytesMobile);
    }
    if (this.messageSentBytes != null) {
      sb.append(", messageSentBytes=");
      sb.append(this.messageSentBytes);
    }
    if (this.messageSentBytesMobile != null) {
      sb.append(", messageSentBytesMobile=");
      sb.append(this.messageSentBytesMobile);
    }
    if (this.messageSentCount != null) {
      sb.append(", messageSentCount=");
      sb.append(this.messageSentCount);
    }
    if (this.messageSentCountMobile != null) {
      sb.append(", messageSentCountMobile=");
      sb.append(this.messageSentCountMobile);
    }
    if (this.statusReceiveCount != null) {
      sb.append(", statusReceiveCount=");
      sb.append(this.statusReceiveCount);
    }
    if (this.statusReceiveCountMobile != null) {
      sb.append(", statusReceiveCountMobile=");
      sb.append(this.statusReceiveCountMobile);
    }
    if (this.statusReceivedBytes != null) {
      sb.append(", statusReceivedBytes=");
      sb.append(this.statusReceivedBytes);
    }
    if (this.statusReceivedBytesMobile != null) {
      sb.append(", statusReceivedBytesMobile=");
      sb.append(this.statusReceivedBytesMobile);
    }
    if (this.statusSentBytes != null) {
      sb.append(", statusSentBytes=");
      sb.append(this.statusSentBytes);
    }
    if (this.statusSentBytesMobile != null) {
      sb.append(", statusSentBytesMobile=");
      sb.append(this.statusSentBytesMobile);
    }
    if (this.statusSentCount != null) {
      sb.append(", statusSentCount=");
      sb.append(this.statusSentCount);
    }
    if (this.statusSentCountMobile != null) {
      sb.append(", statusSentCountMobile=");
      sb.append(this.statusSentCountMobile);
    }
    if (this.totalReceivedBytes != null) {
      sb.append(", totalReceivedBytes=");
      sb.append(this.totalReceivedBytes);
    }
    if (this.totalReceivedBytesMobile != null) {
      sb.append(", totalReceivedBytesMobile=");
      sb.append(this.totalReceivedBytesMobile);
    }
    if (this.totalSentBytes != null) {
      sb.append(", totalSentBytes=");
      sb.append(this.totalSentBytes);
    }
    if (this.totalSentBytesMobile != null) {
      sb.append(", totalSentBytesMobile=");
      sb.append(this.totalSentBytesMobile);
    }
    if (this.voipReceivedBytes != null) {
      sb.append(", voipReceivedBytes=");
      sb.append(this.voipReceivedBytes);
    }
    if (this.voipReceivedBytesMobile != null) {
      sb.append(", voipReceivedBytesMobile=");
      sb.append(this.voipReceivedBytesMobile);
    }
    if (this.voipSentBytes != null) {
      sb.append(", voipSentBytes=");
      sb.append(this.voipSentBytes);
    }
    if (this.voipSentBytesMobile != null) {
      sb.append(", voipSentBytesMobile=");
      sb.append(this.voipSentBytesMobile);
    }
    // The closing brace is appended unconditionally. With only autodownloadPhotosMobile=true and
    // totalSentBytes=512.0 set, the text ends "autodownloadPhotosMobile=true,
    // totalSentBytes=512.0}".
    sb.append("}");
    return sb.toString();
  }
}
