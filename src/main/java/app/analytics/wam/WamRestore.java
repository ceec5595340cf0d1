/*
 * Records one backup restore as an analytics event with eighteen nullable fields: sizes and counts
 * held as Doubles, other counts as Longs, Boolean flags, and Integer codes for network setting,
 * result, schedule and backup API. Callers fill the public fields. toString walks them in
 * declaration order and skips the nulls, so a partly filled record can still be logged.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamRestore extends WamEvent
{
    /** Nullable. */
    public Integer backupNetworkSetting;

    /** Nullable. */
    public Double backupRestoreChatdbSize;

    /** Nullable. */
    public Boolean backupRestoreIncludeVideos;

    /** Nullable. */
    public Boolean backupRestoreIsFull;

    /** Nullable. */
    public Long backupRestoreIsWifi;

    /** Nullable. */
    public Double backupRestoreMediaFileCount;

    /** Nullable. */
    public Double backupRestoreMediaSize;

    /** Nullable. */
    public Double backupRestoreNetworkRequestCount;

    /** Nullable. */
    public Integer backupRestoreResult;

    /** Nullable. */
    public Long backupRestoreRetryCount;

    /** Nullable. */
    public Long backupRestoreT;

    /** Nullable. */
    public Double backupRestoreTotalSize;

    /** Nullable. */
    public Double backupRestoreTransferFailedSize;

    /** Nullable. */
    public Double backupRestoreTransferSize;

    /** Nullable. */
    public Integer backupSchedule;

    /** Nullable. */
    public Integer enabledBackupApi;

    /** Nullable. */
    public Long restoreConcurrentReadsCount;

    /** Nullable. */
    public Double restoreRestoredByNameMediaFilesCount;

    /**
     * Only the public fields vary between instances, because the arguments handed to WamEvent are
     * the same for every restore event.
     */
    public WamRestore()
    {
        super(486, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamRestore {");
        if(backupNetworkSetting != null)
        {
            s.append("backupNetworkSetting=");
            // backupNetworkSetting, backupSchedule and enabledBackupApi are printed as raw numbers
            // via Integer.toString, while backupRestoreResult goes through LogUtil.appendValue.
            s.append(backupNetworkSetting.toString());
        }
        // Double values append in Java's Double.toString form, so a size of 2048 prints as 2048.0
        // and one of 15000000 prints as 1.5E7.
        if(backupRestoreChatdbSize != null)
        {
            s.append(", backupRestoreChatdbSize=");
            s.append(backupRestoreChatdbSize);
        }
        if(backupRestoreIncludeVideos != null)
        {
            s.append(", backupRestoreIncludeVideos=");
            s.append(backupRestoreIncludeVideos);
        }
        if(backupRestoreIsFull != null)
        {
            s.append(", backupRestoreIsFull=");
            s.append(backupRestoreIsFull);
        }
        // backupRestoreIsWifi is a Long, not a Boolean, so it prints as a number such as 1 rather
        // than as true.
        if(backupRestoreIsWifi != null)
        {
            s.append(", backupRestoreIsWifi=");
            s.append(backupRestoreIsWifi);
        }
        if(backupRestoreMediaFileCount != null)
        {
            // Counts such as backupRestoreMediaFileCount are Doubles too, so 3 files print as 3.0.
            s.append(", backupRestoreMediaFileCount=");
            s.append(backupRestoreMediaFileCount);
        }
        if(backupRestoreMediaSize != null)
        {
            s.append(", backupRestoreMediaSize=");
            s.append(backupRestoreMediaSize);
        }
        if(backupRestoreNetworkRequestCount != null)
        {
            s.append(", backupRestoreNetworkRequestCount=");
            s.append(backupRestoreNetworkRequestCount);
        }
        if(backupRestoreResult != null)
        {
            s.append(", backupRestoreResult=");
            LogUtil.appendValue(backupRestoreResult, s);
        }
        if(backupRestoreRetryCount != null)
        {
            s.append(", backupRestoreRetryCount=");
            s.append(backupRestoreRetryCount);
        }
        // backupRestoreT and backupRestoreRetryCount print as plain Long decimals, so a retry
        // count of 2 gives backupRestoreRetryCount=2.
        if(backupRestoreT != null)
        {
            s.append(", backupRestoreT=");
            s.append(backupRestoreT);
        }
        if(backupRestoreTotalSize != null)
        {
            s.append(", backupRestoreTotalSize=");
            s.append(backupRestoreTotalSize);
        }
        // The failed and successful transfer sizes are separate fields, and neither is computed
        // here from the other or from the total.
        if(backupRestoreTransferFailedSize != null)
        {
            s.append(", backupRestoreTransferFailedSize=");
            s.append(backupRestoreTransferFailedSize);
        }
        if(backupRestoreTransferSize != null)
        {
            s.append(", backupRestoreTransferSize=");
            s.append(backupRestoreTransferSize);
        }
        if(backupSchedule != null)
        {
            s.append(", backupSchedule=");
            s.append(backupSchedule.toString());
        }
        if(enabledBackupApi != null)
        {
            s.append(", enabledBackupApi=");
            s.append(enabledBackupApi.toString());
        }
        if(restoreConcurrentReadsCount != null)
        {
            s.append(", restoreConcurrentReadsCount=");
            s.append(restoreConcurrentReadsCount);
        }
        if(restoreRestoredByNameMediaFilesCount != null)
        {
            s.append(", restoreRestoredByNameMediaFilesCount=");
            s.append(restoreRestoredByNameMediaFilesCount);
        }
        // The closing brace is appended unconditionally, so even an event with no fields set
        // yields a closed string.
        s.append("}");
        return s.toString();
    }
}
