/*
 * Holds one backup-or-restore analytics record as nullable public fields that callers assign
 * directly, and renders that record as text for logs. The constructor registers the record with
 * the WamEvent superclass using the default sampling rate and false, so no other setup is needed
 * before the fields are filled. A null field counts as absent, and toString skips it. No field has
 * a default, so a fresh instance prints only the header and the closing brace.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.WamEvent;

public final class WamBackup
    extends WamEvent {

    public Integer backupSchedule;

    public Long backupRestoreFinishedOverWifi;

    public Double backupRestoreTransferFailedSize;

    public Double backupRestoreTransferSize;

    public Double backupRestoreChatdbSize;

    /**
     * Stored as a Double although it names a count, so toString prints 12 files as 12.0; the other
     * Double sizes and the request count print the same way.
     */
    public Double backupRestoreMediaFileCount;

    public Long backupRestoreRetryCount;

    public Double backupRestoreTotalSize;

    public Long backupRestoreT;

    public Long backupRestoreIsWifi;

    public Boolean backupRestoreIncludeVideos;

    public Boolean backupRestoreIsFull;

    public Integer backupNetworkSetting;

    public Long backupFilesDeletedInScrubCount;

    public Integer enabledBackupApi;

    public Double backupRestoreMediaSize;

    public Integer backupRestoreStage;

    public Double backupRestoreNetworkRequestCount;

    public Integer backupRestoreResult;

    public WamBackup() {
        // Passes the fixed first argument 484 to WamEvent. None of the other event classes
        // alongside this one passes the same first argument.
        super(484, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // Writes the fields in alphabetical order and appends name=value only for non-null ones.
        // Only the first field in that order, backupFilesDeletedInScrubCount, is written without a
        // leading comma and space. For example, with backupFilesDeletedInScrubCount = 3 and
        // backupRestoreRetryCount = 2 and everything else null, the appended text is
        // backupFilesDeletedInScrubCount=3, backupRestoreRetryCount=2}.
        StringBuilder sb = LogUtil.newBuilder(256, "WamBackup {");
        if (backupFilesDeletedInScrubCount != null) {
            sb.append("backupFilesDeletedInScrubCount=");
            sb.append(backupFilesDeletedInScrubCount);
        }
        if (backupNetworkSetting != null) {
            sb.append(", backupNetworkSetting=");
            // Integer.toString gives the same decimal text that sb.append would give for this
            // field.
            sb.append(backupNetworkSetting.toString());
        }
        if (backupRestoreChatdbSize != null) {
            sb.append(", backupRestoreChatdbSize=");
            sb.append(backupRestoreChatdbSize);
        }
        if (backupRestoreFinishedOverWifi != null) {
            sb.append(", backupRestoreFinishedOverWifi=");
            sb.append(backupRestoreFinishedOverWifi);
        }
        if (backupRestoreIncludeVideos != null) {
            sb.append(", backupRestoreIncludeVideos=");
            sb.append(backupRestoreIncludeVideos);
        }
        if (backupRestoreIsFull != null) {
            sb.append(", backupRestoreIsFull=");
            sb.append(backupRestoreIsFull);
        }
        if (backupRestoreIsWifi != null) {
            sb.append(", backupRestoreIsWifi=");
            sb.append(backupRestoreIsWifi);
        }
        if (backupRestoreMediaFileCount != null) {
            sb.append(", backupRestoreMediaFileCount=");
            sb.append(backupRestoreMediaFileCount);
        }
        if (backupRestoreMediaSize != null) {
            sb.append(", backupRestoreMediaSize=");
            sb.append(backupRestoreMediaSize);
        }
        if (backupRestoreNetworkRequestCount != null) {
            sb.append(", backupRestoreNetworkRequestCount=");
            sb.append(backupRestoreNetworkRequestCount);
        }
        if (backupRestoreResult != null) {
            sb.append(", backupRestoreResult=");
            // The result and stage codes go through LogUtil.appendValue, so their text is whatever
            // that helper writes, not the bare decimal form used for backupNetworkSetting.
            LogUtil.appendValue(backupRestoreResult, sb);
        }
        if (backupRestoreRetryCount != null) {
            sb.append(", backupRestoreRetryCount=");
            sb.append(backupRestoreRetryCount);
        }
        if (backupRestoreStage != null) {
            sb.append(", backupRestoreStage=");
            LogUtil.appendValue(backupRestoreStage, sb);
        }
        if (backupRestoreT != null) {
            sb.append(", backupRestoreT=");
            sb.append(backupRestoreT);
        }
        if (backupRestoreTotalSize != null) {
            sb.append(", backupRestoreTotalSize=");
            sb.append(backupRestoreTotalSize);
        }
        if (backupRestoreTransferFailedSize != null) {
            sb.append(", backupRestoreTransferFailedSize=");
            sb.append(backupRestoreTransferFailedSize);
        }
        if (backupRestoreTransferSize != null) {
            sb.append(", backupRestoreTransferSize=");
            sb.append(backupRestoreTransferSize);
        }
        if (backupSchedule != null) {
            sb.append(", backupSchedule=");
            sb.append(backupSchedule.toString());
        }
        if (enabledBackupApi != null) {
            sb.append(", enabledBackupApi=");
            sb.append(enabledBackupApi.toString());
        }
        // The closing brace is appended unconditionally, so even an instance with every field null
        // yields a complete header-and-brace string.
        sb.append("}");
        return sb.toString();
    }
}
