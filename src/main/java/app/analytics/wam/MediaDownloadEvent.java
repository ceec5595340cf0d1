/*
 * Collects optional measurements of a media download on a WamEvent with code 1590 and the default
 * sampling rate. Callers assign the public boxed fields they have and leave the rest null, and
 * toString renders only the set fields, in declaration order. Integer fields go through
 * LogUtil.appendValue, overallMediaType goes through MediaTypeNames.name, and every other field is
 * appended in its standard string form.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.fieldstats.MediaTypeNames;
import app.util.LogUtil;

public final class MediaDownloadEvent extends WamEvent {
    /**
     * Boxed types let each field stay null for a value that was not recorded; toString skips null
     * fields, and unboxing one elsewhere would throw NullPointerException.
     */
    public Integer connectionType;
    public String debugMediaException;
    public String debugMediaIp;
    public String debugUrl;
    /**
     * A Double, so StringBuilder prints it through Double.toString: 524288.0 shows as 524288.0,
     * but 15000000.0 shows as 1.5E7.
     */
    public Double downloadBytesTransferred;
    public Long downloadConnectT;
    public Long downloadHttpCode;
    /**
     * Boolean flags append as true or false; null leaves the flag out of the text entirely.
     */
    public Boolean downloadIsReuse;
    public Boolean downloadIsStreaming;
    public Long downloadNetworkT;
    public Long downloadResumePoint;
    public Long downloadTimeToFirstByteT;
    public Integer networkStack;
    public Long overallAttemptCount;
    public Long overallConnBlockFetchT;
    public String overallConnectionClass;
    /**
     * Fields ending in T are Long values appended as plain integers, such as 1200; this class does
     * not fix their unit.
     */
    public Long overallCumT;
    public Long overallDecryptT;
    public String overallDomain;
    /**
     * The mode, origin and result fields are Integers and, like connectionType and networkStack,
     * are rendered by LogUtil.appendValue instead of a direct append.
     */
    public Integer overallDownloadMode;
    public Integer overallDownloadOrigin;
    public Integer overallDownloadResult;
    public Long overallFileValidationT;
    public Boolean overallIsEncrypted;
    public Boolean overallIsFinal;
    /**
     * A Double like downloadBytesTransferred, so sizes from 10000000 up appear in E notation in
     * the text.
     */
    public Double overallMediaSize;
    /**
     * Stored as an Integer code; toString appends whatever MediaTypeNames.name returns for it, not
     * the number.
     */
    public Integer overallMediaType;
    public Long overallMmsVersion;
    public Long overallQueueT;
    public Long overallRetryCount;
    public Long overallT;
    /**
     * senderExperimentGroupId and senderMediaQualityClass also appear with the same names and
     * types on MediaViewEvent.
     */
    public Long senderExperimentGroupId;
    public Long senderMediaQualityClass;

    @Override
    public String toString() {
        // Output order follows the if-blocks below, not any sorting, so a new field appears
        // wherever its block is inserted.
        StringBuilder sb = LogUtil.newBuilder(256, "WamMediaDownload2 {");
        // Only this first block leaves out the comma-space prefix; every later block starts with
        // ", ".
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
        if (this.downloadBytesTransferred != null) {
            sb.append(", downloadBytesTransferred=");
            sb.append(this.downloadBytesTransferred);
        }
        if (this.downloadConnectT != null) {
            sb.append(", downloadConnectT=");
            sb.append(this.downloadConnectT);
        }
        if (this.downloadHttpCode != null) {
            sb.append(", downloadHttpCode=");
            sb.append(this.downloadHttpCode);
        }
        if (this.downloadIsReuse != null) {
            sb.append(", downloadIsReuse=");
            sb.append(this.downloadIsReuse);
        }
        if (this.downloadIsStreaming != null) {
            sb.append(", downloadIsStreaming=");
            sb.append(this.downloadIsStreaming);
        }
        if (this.downloadNetworkT != null) {
            sb.append(", downloadNetworkT=");
            sb.append(this.downloadNetworkT);
        }
        // Long values append through Long.toString, so a resume point of 1048576 prints as
        // 1048576, with no grouping.
        if (this.downloadResumePoint != null) {
            sb.append(", downloadResumePoint=");
            sb.append(this.downloadResumePoint);
        }
        if (this.downloadTimeToFirstByteT != null) {
            sb.append(", downloadTimeToFirstByteT=");
            sb.append(this.downloadTimeToFirstByteT);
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
        if (this.overallDecryptT != null) {
            sb.append(", overallDecryptT=");
            sb.append(this.overallDecryptT);
        }
        if (this.overallDomain != null) {
            sb.append(", overallDomain=");
            sb.append(this.overallDomain);
        }
        if (this.overallDownloadMode != null) {
            sb.append(", overallDownloadMode=");
            LogUtil.appendValue(this.overallDownloadMode, sb);
        }
        if (this.overallDownloadOrigin != null) {
            sb.append(", overallDownloadOrigin=");
            LogUtil.appendValue(this.overallDownloadOrigin, sb);
        }
        if (this.overallDownloadResult != null) {
            sb.append(", overallDownloadResult=");
            LogUtil.appendValue(this.overallDownloadResult, sb);
        }
        if (this.overallFileValidationT != null) {
            sb.append(", overallFileValidationT=");
            sb.append(this.overallFileValidationT);
        }
        if (this.overallIsEncrypted != null) {
            sb.append(", overallIsEncrypted=");
            sb.append(this.overallIsEncrypted);
        }
        if (this.overallIsFinal != null) {
            sb.append(", overallIsFinal=");
            sb.append(this.overallIsFinal);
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
        if (this.senderExperimentGroupId != null) {
            sb.append(", senderExperimentGroupId=");
            sb.append(this.senderExperimentGroupId);
        }
        if (this.senderMediaQualityClass != null) {
            sb.append(", senderMediaQualityClass=");
            sb.append(this.senderMediaQualityClass);
        }
        // The closing brace is appended unconditionally, so an event whose fields are all null
        // still yields a brace-terminated string.
        sb.append("}");
        return sb.toString();
    }

    /**
     * This no-argument constructor fixes code 1590 and the default sampling rate for every
     * instance it creates.
     */
    public MediaDownloadEvent() {
        super(1590, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }
}
