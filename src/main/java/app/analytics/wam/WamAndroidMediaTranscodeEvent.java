/*
 * Holds up to twenty-five nullable values for one media transcode analytics event and turns the
 * ones that are set into a readable string. Callers assign the public fields directly after
 * construction. The constructor only hands a fixed event code and sampling settings to WamEvent.
 * toString reads every field in a fixed order without changing any of them, and leaves out any
 * field that is still null.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamAndroidMediaTranscodeEvent extends WamEvent {

    /**
     * Every field is boxed and starts as null, so a caller must assign each value it wants shown.
     * Nothing here checks ranges, so negative or very large sizes, dimensions and durations pass
     * through unchanged.
     */
    public Long dstBitrate;
    public Long dstDurationSec;
    public Long dstHeight;
    public Long dstSize;
    public Long dstWidth;
    public Long durationMs;
    /**
     * The two String fields, errorType and operation, are appended verbatim with no quoting. An
     * empty string still prints its label followed by nothing after the equals sign.
     */
    public String errorType;
    /**
     * Boolean fields print as true or false once set. Assigning null is the only way to keep them
     * out of the text.
     */
    public Boolean fileIsDoodle;
    public Long firstScanSize;
    public Boolean isSuccess;
    public Long lowQualitySize;
    public Long maxEdge;
    public Long midQualitySize;
    public String operation;
    public Long photoCompressionQuality;
    public Boolean progressiveJpeg;
    public Long srcBitrate;
    public Long srcDurationSec;
    public Long srcHeight;
    public Long srcSize;
    public Long srcWidth;
    public Long thumbnailSize;
    public Long totalQueueMs;
    public Long transcodeMediaType;
    public Boolean transcoderSupported;

    public WamAndroidMediaTranscodeEvent() {
        // Passes event code 1138, which no sibling event class here reuses, plus the
        // DEFAULT_SAMPLING_RATE constant and a false flag. The same arguments go to WamEvent for
        // every instance.
        super(1138, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // The builder comes from LogUtil.newBuilder with a capacity of 256 and the class label.
        // StringBuilder grows by itself if many long numbers push the text past that size.
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamAndroidMediaTranscodeEvent {");
        // Only this first block appends its label without a leading separator; each later block
        // prefixes ", ". For example, with dstBitrate=800000 and dstWidth=640 and all else null,
        // the appended part reads dstBitrate=800000, dstWidth=640.
        if (this.dstBitrate != null) {
            stringBuilder.append("dstBitrate=");
            stringBuilder.append(this.dstBitrate);
        }
        if (this.dstDurationSec != null) {
            stringBuilder.append(", dstDurationSec=");
            stringBuilder.append(this.dstDurationSec);
        }
        if (this.dstHeight != null) {
            stringBuilder.append(", dstHeight=");
            stringBuilder.append(this.dstHeight);
        }
        if (this.dstSize != null) {
            stringBuilder.append(", dstSize=");
            stringBuilder.append(this.dstSize);
        }
        if (this.dstWidth != null) {
            stringBuilder.append(", dstWidth=");
            stringBuilder.append(this.dstWidth);
        }
        // Blocks follow the alphabetical order of the field names, which is also the declaration
        // order. A new field's block belongs at its alphabetical place so that the output stays in
        // that order.
        if (this.durationMs != null) {
            stringBuilder.append(", durationMs=");
            stringBuilder.append(this.durationMs);
        }
        if (this.errorType != null) {
            stringBuilder.append(", errorType=");
            stringBuilder.append(this.errorType);
        }
        if (this.fileIsDoodle != null) {
            stringBuilder.append(", fileIsDoodle=");
            stringBuilder.append(this.fileIsDoodle);
        }
        if (this.firstScanSize != null) {
            stringBuilder.append(", firstScanSize=");
            stringBuilder.append(this.firstScanSize);
        }
        if (this.isSuccess != null) {
            stringBuilder.append(", isSuccess=");
            stringBuilder.append(this.isSuccess);
        }
        if (this.lowQualitySize != null) {
            stringBuilder.append(", lowQualitySize=");
            stringBuilder.append(this.lowQualitySize);
        }
        if (this.maxEdge != null) {
            stringBuilder.append(", maxEdge=");
            stringBuilder.append(this.maxEdge);
        }
        if (this.midQualitySize != null) {
            stringBuilder.append(", midQualitySize=");
            stringBuilder.append(this.midQualitySize);
        }
        if (this.operation != null) {
            stringBuilder.append(", operation=");
            stringBuilder.append(this.operation);
        }
        if (this.photoCompressionQuality != null) {
            stringBuilder.append(", photoCompressionQuality=");
            stringBuilder.append(this.photoCompressionQuality);
        }
        if (this.progressiveJpeg != null) {
            stringBuilder.append(", progressiveJpeg=");
            stringBuilder.append(this.progressiveJpeg);
        }
        if (this.srcBitrate != null) {
            stringBuilder.append(", srcBitrate=");
            stringBuilder.append(this.srcBitrate);
        }
        if (this.srcDurationSec != null) {
            stringBuilder.append(", srcDurationSec=");
            stringBuilder.append(this.srcDurationSec);
        }
        if (this.srcHeight != null) {
            stringBuilder.append(", srcHeight=");
            stringBuilder.append(this.srcHeight);
        }
        if (this.srcSize != null) {
            stringBuilder.append(", srcSize=");
            stringBuilder.append(this.srcSize);
        }
        if (this.srcWidth != null) {
            stringBuilder.append(", srcWidth=");
            stringBuilder.append(this.srcWidth);
        }
        if (this.thumbnailSize != null) {
            stringBuilder.append(", thumbnailSize=");
            stringBuilder.append(this.thumbnailSize);
        }
        if (this.totalQueueMs != null) {
            stringBuilder.append(", totalQueueMs=");
            stringBuilder.append(this.totalQueueMs);
        }
        if (this.transcodeMediaType != null) {
            stringBuilder.append(", transcodeMediaType=");
            stringBuilder.append(this.transcodeMediaType);
        }
        if (this.transcoderSupported != null) {
            stringBuilder.append(", transcoderSupported=");
            stringBuilder.append(this.transcoderSupported);
        }
        // The closing brace is appended unconditionally, so an event whose fields are all null
        // still produces a closed label.
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
