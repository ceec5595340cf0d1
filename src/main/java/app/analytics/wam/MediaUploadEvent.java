/*
 * Collects optional measurements of a media upload on a WamEvent with code 1588 and the default
 * sampling rate. The public boxed fields are assigned by callers, and null marks a value that was
 * not recorded. toString appends name=value for each non-null field, in declaration order:
 * connection and debug data first, then the finalize group, the overall fields, the resume group
 * and the upload group. Integer codes pass through LogUtil.appendValue, overallMediaType through
 * MediaTypeNames.name, and everything else is appended in its standard string form.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.fieldstats.MediaTypeNames;
import app.util.LogUtil;

public final class MediaUploadEvent extends WamEvent {
    /**
     * connectionType and networkStack are Integers rendered by LogUtil.appendValue instead of a
     * direct append.
     */
    public Integer connectionType;
    /**
     * debugMediaException, debugMediaIp and debugUrl are plain strings appended verbatim, without
     * quoting, so their content goes straight into the text.
     */
    public String debugMediaException;
    public String debugMediaIp;
    public String debugUrl;
    /**
     * The finalize, resume and upload groups each carry a connect time, HTTP code, reuse flag and
     * network time, and toString prints them in declaration order, with the overall fields between
     * the finalize and resume groups.
     */
    public Long finalizeConnectT;
    public Long finalizeHttpCode;
    public Boolean finalizeIsReuse;
    public Long finalizeNetworkT;
    public Integer networkStack;
    /**
     * overallAttemptCount and overallRetryCount are Long counters; 0 prints as 0, so zero stays
     * distinct from unset, which is omitted.
     */
    public Long overallAttemptCount;
    public Long overallConnBlockFetchT;
    public String overallConnectionClass;
    public Long overallCumT;
    /**
     * The user-visible times are separate fields from overallCumT and overallT; toString never
     * derives one from another.
     */
    public Long overallCumUserVisibleT;
    public String overallDomain;
    /**
     * Boolean flags print as true or false, and a null flag is omitted from the text.
     */
    public Boolean overallIsFinal;
    public Boolean overallIsForward;
    public Boolean overallIsManual;
    /**
     * overallLastUploadRetryPhase, overallMediaKeyReuse, overallOptimisticFlag and the upload
     * mode, origin and result fields are Integers rendered through LogUtil.appendValue.
     */
    public Integer overallLastUploadRetryPhase;
    public Integer overallMediaKeyReuse;
    /**
     * A Double, so 3500000.0 prints as 3500000.0, while 25000000.0 prints as 2.5E7.
     */
    public Double overallMediaSize;
    /**
     * An Integer code that toString renders through MediaTypeNames.name rather than as a number.
     */
    public Integer overallMediaType;
    public Long overallMmsVersion;
    public Integer overallOptimisticFlag;
    public Long overallQueueT;
    public Long overallRetryCount;
    public Long overallT;
    /**
     * overallTranscodeT and overallQueueT, like the other T-suffixed fields, are Long values and
     * print as plain integers such as 1200.
     */
    public Long overallTranscodeT;
    public Integer overallUploadMode;
    public Integer overallUploadOrigin;
    public Integer overallUploadResult;
    public Long overallUserVisibleT;
    public Long resumeConnectT;
    public Long resumeHttpCode;
    public Boolean resumeIsReuse;
    public Long resumeNetworkT;
    /**
     * uploadBytesTransferred is a Double as well, so it follows the same Double.toString
     * formatting as overallMediaSize.
     */
    public Double uploadBytesTransferred;
    public Long uploadConnectT;
    public Long uploadHttpCode;
    public Boolean uploadIsReuse;
    public Boolean uploadIsStreaming;
    public Long uploadNetworkT;
    public Long uploadResumePoint;

    @Override
    public String toString() {
        // Each non-null field adds one block in declaration order, so a field's place in the
        // output changes only if its if-block moves.
        StringBuilder sb = LogUtil.newBuilder(256, "WamMediaUpload2 {");
        // Only this first block omits the comma-space prefix; every later block begins with ", ".
        if (this.connectionType != null) {
            sb.append("connectionType=");
            LogUtil.appendValue(this.connectionType, sb);
        }
        if (this.debugMediaException != null) {
            sb.append(", debugMediaException=");
            sb.append(this.debugMediaException);
        }
        if (this.debugMediaIp != null) {
            sb.append(", debugMediaIp=");
            sb.append(this.debugMediaIp);
        }
        if (this.debugUrl != null) {
            sb.append(", debugUrl=");
            sb.append(this.debugUrl);
        }
        if (this.finalizeConnectT != null) {
            sb.append(", finalizeConnectT=");
            sb.append(this.finalizeConnectT);
        }
        if (this.finalizeHttpCode != null) {
            sb.append(", finalizeHttpCode=");
            sb.append(this.finalizeHttpCode);
        }
        if (this.finalizeIsReuse != null) {
            sb.append(", finalizeIsReuse=");
            sb.append(this.finalizeIsReuse);
        }
        if (this.finalizeNetworkT != null) {
            sb.append(", finalizeNetworkT=");
            sb.append(this.finalizeNetworkT);
        }
        if (this.networkStack != null) {
            sb.append(", networkStack=");
            LogUtil.appendValue(this.networkStack, sb);
        }
        if (this.overallAttemptCount != null) {
            sb.append(", overallAttemptCount=");
            sb.append(this.overallAttemptCount);
        }
        if (this.overallConnBlockFetchT != null) {
            sb.append(", overallConnBlockFetchT=");
            sb.append(this.overallConnBlockFetchT);
        }
        if (this.overallConnectionClass != null) {
            sb.append(", overallConnectionClass=");
            sb.append(this.overallConnectionClass);
        }
        if (this.overallCumT != null) {
            sb.append(", overallCumT=");
            sb.append(this.overallCumT);
        }
        if (this.overallCumUserVisibleT != null) {
            sb.append(", overallCumUserVisibleT=");
            sb.append(this.overallCumUserVisibleT);
        }
        if (this.overallDomain != null) {
            sb.append(", overallDomain=");
            sb.append(this.overallDomain);
        }
        if (this.overallIsFinal != null) {
            sb.append(", overallIsFinal=");
            sb.append(this.overallIsFinal);
        }
        if (this.overallIsForward != null) {
            sb.append(", overallIsForward=");
            sb.append(this.overallIsForward);
        }
        if (this.overallIsManual != null) {
            sb.append(", overallIsManual=");
            sb.append(this.overallIsManual);
        }
        if (this.overallLastUploadRetryPhase != null) {
            sb.append(", overallLastUploadRetryPhase=");
            LogUtil.appendValue(this.overallLastUploadRetryPhase, sb);
        }
        if (this.overallMediaKeyReuse != null) {
            sb.append(", overallMediaKeyReuse=");
            LogUtil.appendValue(this.overallMediaKeyReuse, sb);
        }
        if (this.overallMediaSize != null) {
            sb.append(", overallMediaSize=");
            sb.append(this.overallMediaSize);
        }
        if (this.overallMediaType != null) {
            sb.append(", overallMediaType=");
            sb.append(MediaTypeNames.name(this.overallMediaType));
        }
        if (this.overallMmsVersion != null) {
            sb.append(", overallMmsVersion=");
            sb.append(this.overallMmsVersion);
        }
        if (this.overallOptimisticFlag != null) {
            sb.append(", overallOptimisticFlag=");
            LogUtil.appendValue(this.overallOptimisticFlag, sb);
        }
        if (this.overallQueueT != null) {
            sb.append(", overallQueueT=");
            sb.append(this.overallQueueT);
        }
        if (this.overallRetryCount != null) {
            sb.append(", overallRetryCount=");
            sb.append(this.overallRetryCount);
        }
        if (this.overallT != null) {
            sb.append(", overallT=");
            sb.append(this.overallT);
        }
        if (this.overallTranscodeT != null) {
            sb.append(", overallTranscodeT=");
            sb.append(this.overallTranscodeT);
        }
        if (this.overallUploadMode != null) {
            sb.append(", overallUploadMode=");
            LogUtil.appendValue(this.overallUploadMode, sb);
        }
        if (this.overallUploadOrigin != null) {
            sb.append(", overallUploadOrigin=");
            LogUtil.appendValue(this.overallUploadOrigin, sb);
        }
        if (this.overallUploadResult != null) {
            sb.append(", overallUploadResult=");
            LogUtil.appendValue(this.overallUploadResult, sb);
        }
        if (this.overallUserVisibleT != null) {
            sb.append(", overallUserVisibleT=");
            sb.append(this.overallUserVisibleT);
        }
        if (this.resumeConnectT != null) {
            sb.append(", resumeConnectT=");
            sb.append(this.resumeConnectT);
        }
        if (this.resumeHttpCode != null) {
            sb.append(", resumeHttpCode=");
            sb.append(this.resumeHttpCode);
        }
        if (this.resumeIsReuse != null) {
            sb.append(", resumeIsReuse=");
            sb.append(this.resumeIsReuse);
        }
        if (this.resumeNetworkT != null) {
            sb.append(", resumeNetworkT=");
            sb.append(this.resumeNetworkT);
        }
        if (this.uploadBytesTransferred != null) {
            sb.append(", uploadBytesTransferred=");
            sb.append(this.uploadBytesTransferred);
        }
        if (this.uploadConnectT != null) {
            sb.append(", uploadConnectT=");
            sb.append(this.uploadConnectT);
        }
        if (this.uploadHttpCode != null) {
            sb.append(", uploadHttpCode=");
            sb.append(this.uploadHttpCode);
        }
        if (this.uploadIsReuse != null) {
            sb.append(", uploadIsReuse=");
            sb.append(this.uploadIsReuse);
        }
        if (this.uploadIsStreaming != null) {
            sb.append(", uploadIsStreaming=");
            sb.append(this.uploadIsStreaming);
        }
        if (this.uploadNetworkT != null) {
            sb.append(", uploadNetworkT=");
            sb.append(this.uploadNetworkT);
        }
        // uploadResumePoint is the last block; the closing brace follows unconditionally, so an
        // event with every field null still ends with a brace.
        if (this.uploadResumePoint != null) {
            sb.append(", uploadResumePoint=");
            sb.append(this.uploadResumePoint);
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Fixes code 1588 and the default sampling rate; MediaDownloadEvent follows the same pattern
     * with code 1590.
     */
    public MediaUploadEvent() {
        super(1588, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }
}
