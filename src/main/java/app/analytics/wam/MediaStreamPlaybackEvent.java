/*
 * Gathers optional streaming-playback measurements on a WamEvent with code 1584 and the default
 * sampling rate. Callers set the public boxed fields they know and leave the others null. toString
 * walks the fields in declaration order and appends name=value for each non-null one. Integer
 * codes go through LogUtil.appendValue, mediaType goes through MediaTypeNames.name, and Double,
 * Long and Boolean values use their standard string forms.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.fieldstats.MediaTypeNames;
import app.util.LogUtil;

public final class MediaStreamPlaybackEvent extends WamEvent {
    /**
     * bytesDownloadedStart, bytesTransferred and mediaSize are Doubles, so 2048 prints as 2048.0,
     * and values from 10000000 up print in E notation, such as 1.0E7.
     */
    public Double bytesDownloadedStart;
    public Double bytesTransferred;
    /**
     * didPlay prints as true or false; null leaves it out of the text.
     */
    public Boolean didPlay;
    public Long forcedPlayCount;
    public Long initialBufferingT;
    public Double mediaSize;
    public Integer mediaType;
    /**
     * The T-suffixed times and the counts are Long and print as plain integers.
     */
    public Long overallPlayT;
    public Long overallT;
    public Long playbackCount;
    /**
     * playbackOrigin and playbackState are Integers rendered through LogUtil.appendValue, while
     * mediaType uses MediaTypeNames.name instead.
     */
    public Integer playbackOrigin;
    public Integer playbackState;
    public Long seekCount;
    public Long totalRebufferingCount;
    public Long totalRebufferingT;
    public Long videoDuration;

    @Override
    public String toString() {
        // With bytesDownloadedStart 0.0 and seekCount 3 set, the fields part reads
        // bytesDownloadedStart=0.0, seekCount=3.
        StringBuilder sb = LogUtil.newBuilder(256, "WamMediaStreamPlayback {");
        if (this.bytesDownloadedStart != null) {
            sb.append("bytesDownloadedStart=");
            sb.append(this.bytesDownloadedStart);
        }
        if (this.bytesTransferred != null) {
            sb.append(", bytesTransferred=");
            sb.append(this.bytesTransferred);
        }
        if (this.didPlay != null) {
            sb.append(", didPlay=");
            sb.append(this.didPlay);
        }
        if (this.forcedPlayCount != null) {
            sb.append(", forcedPlayCount=");
            sb.append(this.forcedPlayCount);
        }
        if (this.initialBufferingT != null) {
            sb.append(", initialBufferingT=");
            sb.append(this.initialBufferingT);
        }
        if (this.mediaSize != null) {
            sb.append(", mediaSize=");
            sb.append(this.mediaSize);
        }
        if (this.mediaType != null) {
            sb.append(", mediaType=");
            sb.append(MediaTypeNames.name(this.mediaType));
        }
        if (this.overallPlayT != null) {
            sb.append(", overallPlayT=");
            sb.append(this.overallPlayT);
        }
        if (this.overallT != null) {
            sb.append(", overallT=");
            sb.append(this.overallT);
        }
        if (this.playbackCount != null) {
            sb.append(", playbackCount=");
            sb.append(this.playbackCount);
        }
        if (this.playbackOrigin != null) {
            sb.append(", playbackOrigin=");
            LogUtil.appendValue(this.playbackOrigin, sb);
        }
        if (this.playbackState != null) {
            sb.append(", playbackState=");
            LogUtil.appendValue(this.playbackState, sb);
        }
        if (this.seekCount != null) {
            sb.append(", seekCount=");
            sb.append(this.seekCount);
        }
        if (this.totalRebufferingCount != null) {
            sb.append(", totalRebufferingCount=");
            sb.append(this.totalRebufferingCount);
        }
        if (this.totalRebufferingT != null) {
            sb.append(", totalRebufferingT=");
            sb.append(this.totalRebufferingT);
        }
        if (this.videoDuration != null) {
            sb.append(", videoDuration=");
            sb.append(this.videoDuration);
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Fixes code 1584 and the default sampling rate for each instance.
     */
    public MediaStreamPlaybackEvent() {
        super(1584, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }
}
