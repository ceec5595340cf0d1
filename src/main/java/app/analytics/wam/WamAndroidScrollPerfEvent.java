/*
 * Collects nullable counters and rates from one chat scroll session as an analytics event and
 * prints the set ones. Callers assign the fields directly. toString reads them in alphabetical
 * order and skips each null, so the event can be logged at any stage of being filled in.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamAndroidScrollPerfEvent extends WamEvent {

    /**
     * The Long counters are not checked against each other or against zero. A caller can record
     * any combination, including values that do not add up.
     */
    public Long downloadedMediaScrolled;
    public Long downloadingMediaScrolled;
    /**
     * frameDropsPerMin and largeFrameDropsPerMin are the only Double fields. StringBuilder prints
     * them through Double.toString, so 2.5 appears as 2.5, a whole 3 as 3.0, and NaN or Infinity
     * by name.
     */
    public Double frameDropsPerMin;
    public Long gifsScrolled;
    public Long imagesScrolled;
    /**
     * inTest prints as true or false and is left out while null.
     */
    public Boolean inTest;
    public Double largeFrameDropsPerMin;
    public Long messagesScrolled;
    public Long refreshRate;
    public Long scrollDurationT;
    public Long videosScrolled;

    public WamAndroidScrollPerfEvent() {
        // Fixed event code 1638 with the default sampling rate and a false flag.
        super(1638, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamAndroidScrollPerfEvent {");
        // Only downloadedMediaScrolled is appended without a leading ", ". For example,
        // downloadedMediaScrolled=4 and refreshRate=60 append downloadedMediaScrolled=4,
        // refreshRate=60.
        if (this.downloadedMediaScrolled != null) {
            stringBuilder.append("downloadedMediaScrolled=");
            stringBuilder.append(this.downloadedMediaScrolled);
        }
        if (this.downloadingMediaScrolled != null) {
            stringBuilder.append(", downloadingMediaScrolled=");
            stringBuilder.append(this.downloadingMediaScrolled);
        }
        if (this.frameDropsPerMin != null) {
            stringBuilder.append(", frameDropsPerMin=");
            stringBuilder.append(this.frameDropsPerMin);
        }
        if (this.gifsScrolled != null) {
            stringBuilder.append(", gifsScrolled=");
            stringBuilder.append(this.gifsScrolled);
        }
        if (this.imagesScrolled != null) {
            stringBuilder.append(", imagesScrolled=");
            stringBuilder.append(this.imagesScrolled);
        }
        if (this.inTest != null) {
            stringBuilder.append(", inTest=");
            stringBuilder.append(this.inTest);
        }
        if (this.largeFrameDropsPerMin != null) {
            stringBuilder.append(", largeFrameDropsPerMin=");
            stringBuilder.append(this.largeFrameDropsPerMin);
        }
        if (this.messagesScrolled != null) {
            stringBuilder.append(", messagesScrolled=");
            stringBuilder.append(this.messagesScrolled);
        }
        if (this.refreshRate != null) {
            stringBuilder.append(", refreshRate=");
            stringBuilder.append(this.refreshRate);
        }
        if (this.scrollDurationT != null) {
            stringBuilder.append(", scrollDurationT=");
            stringBuilder.append(this.scrollDurationT);
        }
        if (this.videosScrolled != null) {
            stringBuilder.append(", videosScrolled=");
            stringBuilder.append(this.videosScrolled);
        }
        // The brace closes the text even when no field was set.
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
