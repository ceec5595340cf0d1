/*
 * Captures the choices made in the restore step of registration as an analytics event. It holds
 * permission and skip flags, a backup-source flag, two Long time values, and two Integer codes for
 * skip confirmation and restore type. The public fields start null, and toString prints only the
 * ones that are set, in declaration order.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamRestoreFlowDuringRegistration extends WamEvent
{
    /** Nullable. */
    public Boolean regAllowContactPermission;

    /** Nullable. */
    public Boolean regAllowStoragePermission;

    /** Nullable. */
    public Long regBackupAndRestoreTimeDifference;

    /** Nullable. */
    public Boolean regBackupFileFromConsumer;

    /** Nullable. */
    public Integer regConfirmSkipRestore;

    /** Nullable. */
    public Boolean regPermissionContext;

    /** Nullable. */
    public Long regRestoreTimeDuration;

    /** Nullable. */
    public Integer regRestoreTypeChosen;

    /** Nullable. */
    public Boolean regSkipRestore;

    public WamRestoreFlowDuringRegistration()
    {
        super(1954, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamRestoreFlowDuringRegistration {");
        if(regAllowContactPermission != null)
        {
            s.append("regAllowContactPermission=");
            s.append(regAllowContactPermission);
        }
        if(regAllowStoragePermission != null)
        {
            s.append(", regAllowStoragePermission=");
            s.append(regAllowStoragePermission);
        }
        // The time difference and the restore duration are stored as given, since nothing here
        // computes one from the other. Each prints as a plain Long.
        if(regBackupAndRestoreTimeDifference != null)
        {
            s.append(", regBackupAndRestoreTimeDifference=");
            s.append(regBackupAndRestoreTimeDifference);
        }
        if(regBackupFileFromConsumer != null)
        {
            s.append(", regBackupFileFromConsumer=");
            s.append(regBackupFileFromConsumer);
        }
        // regConfirmSkipRestore and regRestoreTypeChosen are Integer codes routed through
        // LogUtil.appendValue, unlike the Booleans and Longs, which are appended directly.
        if(regConfirmSkipRestore != null)
        {
            s.append(", regConfirmSkipRestore=");
            LogUtil.appendValue(regConfirmSkipRestore, s);
        }
        // regPermissionContext is a Boolean, so it prints as true or false, like the permission
        // flags.
        if(regPermissionContext != null)
        {
            s.append(", regPermissionContext=");
            s.append(regPermissionContext);
        }
        if(regRestoreTimeDuration != null)
        {
            s.append(", regRestoreTimeDuration=");
            s.append(regRestoreTimeDuration);
        }
        if(regRestoreTypeChosen != null)
        {
            s.append(", regRestoreTypeChosen=");
            LogUtil.appendValue(regRestoreTypeChosen, s);
        }
        // regSkipRestore and regConfirmSkipRestore are independent fields. Setting the Boolean
        // leaves the Integer code null unless it is assigned separately.
        if(regSkipRestore != null)
        {
            s.append(", regSkipRestore=");
            s.append(regSkipRestore);
        }
        s.append("}");
        return s.toString();
    }
}
