/*
 * Records one video playback as nullable public fields: size, duration, age, buffering and play
 * timings, plus Integer codes for surface, origin, type and result. The record is registered with
 * WamEvent under 1012. toString prints the set fields alphabetically, with the Integer codes
 * passed through LogUtil.appendValue.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.WamEvent;

public final class WamVideoPlay
    extends WamEvent {

    public Integer videoPlaySurface;

    /**
     * The only Double field, so toString prints it with a decimal point, for example 2048.0 for
     * 2048.
     */
    public Double videoSize;

    public Long videoDuration;

    /**
     * Like videoPlayOrigin, videoPlaySurface and videoPlayType, this code is rendered by
     * LogUtil.appendValue and not printed as a bare number.
     */
    public Integer videoPlayResult;

    public Long videoAge;

    public Long videoInitialBufferingT;

    public Integer videoPlayType;

    public Long videoPlayT;

    public Integer videoPlayOrigin;

    public WamVideoPlay() {
        super(1012, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // Prints the fields in alphabetical order, starting with videoAge, the one field without a
        // leading comma. For example, videoAge = 5 and videoPlayT = 900 append videoAge=5,
        // videoPlayT=900}.
        StringBuilder sb = LogUtil.newBuilder(256, "WamVideoPlay {");
        if (videoAge != null) {
            sb.append("videoAge=");
            sb.append(videoAge);
        }
        if (videoDuration != null) {
            sb.append(", videoDuration=");
            sb.append(videoDuration);
        }
        if (videoInitialBufferingT != null) {
            sb.append(", videoInitialBufferingT=");
            sb.append(videoInitialBufferingT);
        }
        if (videoPlayOrigin != null) {
            sb.append(", videoPlayOrigin=");
            LogUtil.appendValue(videoPlayOrigin, sb);
        }
        if (videoPlayResult != null) {
            sb.append(", videoPlayResult=");
            LogUtil.appendValue(videoPlayResult, sb);
        }
        if (videoPlaySurface != null) {
            sb.append(", videoPlaySurface=");
            LogUtil.appendValue(videoPlaySurface, sb);
        }
        if (videoPlayT != null) {
            sb.append(", videoPlayT=");
            sb.append(videoPlayT);
        }
        if (videoPlayType != null) {
            sb.append(", videoPlayType=");
            LogUtil.appendValue(videoPlayType, sb);
        }
        if (videoSize != null) {
            sb.append(", videoSize=");
            sb.append(videoSize);
        }
        sb.append("}");
        return sb.toString();
    }
}
