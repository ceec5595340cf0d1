/*
 * Collects client-side error flags and dropped-event counters for the analytics layer into one
 * WamEvent record registered under 1144. Callers either assign the public fields directly or use
 * the set methods, each of which raises one wamError flag to true. isAllUnset lets a caller check
 * whether anything has been recorded before using the event. toString prints only the fields that
 * are set, in alphabetical order. All state is the 22 nullable fields. Nothing resets a field to
 * null except direct assignment.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.WamEvent;

/**
 * Declared without final, unlike the neighbouring event classes, so it can be subclassed;
 * isAllUnset and the set methods are final and cannot be overridden.
 */
public class WamClientErrors
    extends WamEvent {

    /**
     * The four Long counters have no set methods, so callers assign them directly; they print as
     * plain integers.
     */
    public Long wamClientDroppedEventCount;

    public Long wamClientDroppedEventSize;

    /**
     * wamClientErrorFlags and wamErrorBadEventBuffer are the only Boolean fields without a set
     * method, so they change only by direct assignment.
     */
    public Boolean wamClientErrorFlags;

    public Long wamClientRealtimeDroppedEventCount;

    public Long wamClientRealtimeDroppedEventSize;

    public Boolean wamErrorBadCurrentEventBufferChecksum;

    public Boolean wamErrorBadEventBuffer;

    public Boolean wamErrorBadFileHeader;

    public Boolean wamErrorBadFileSize;

    public Boolean wamErrorBadHeaderChecksum;

    public Boolean wamErrorBadRotatedEventBufferChecksum;

    public Boolean wamErrorCloseFile;

    public Boolean wamErrorCreateWamFile;

    public Boolean wamErrorFseekFile;

    public Boolean wamErrorOpenFile;

    public Boolean wamErrorOpenWamFile;

    public Boolean wamErrorPersistence;

    public Boolean wamErrorReadFile;

    public Boolean wamErrorRemoveFile;

    public Boolean wamErrorWriteEventBuffer;

    public Boolean wamErrorWriteFile;

    public Boolean wamErrorWriteHeader;

    public WamClientErrors() {
        super(1144, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    // True when none of the fields has been set.
    public final boolean isAllUnset() {
        // Uses the non-short-circuit & on booleans, so all 22 null checks run on every call. The
        // result still equals what && would give, because the checks have no side effects. A field
        // holding false is not null, so a flag explicitly assigned false still makes this return
        // false.
        return wamClientDroppedEventCount == null &
            wamClientDroppedEventSize == null &
            wamClientErrorFlags == null &
            wamClientRealtimeDroppedEventCount == null &
            wamClientRealtimeDroppedEventSize == null &
            wamErrorBadCurrentEventBufferChecksum == null &
            wamErrorBadEventBuffer == null &
            wamErrorBadFileHeader == null &
            wamErrorBadFileSize == null &
            wamErrorBadHeaderChecksum == null &
            wamErrorBadRotatedEventBufferChecksum == null &
            wamErrorCloseFile == null &
            wamErrorCreateWamFile == null &
            wamErrorFseekFile == null &
            wamErrorOpenFile == null &
            wamErrorOpenWamFile == null &
            wamErrorPersistence == null &
            wamErrorReadFile == null &
            wamErrorRemoveFile == null &
            wamErrorWriteEventBuffer == null &
            wamErrorWriteFile == null &
            wamErrorWriteHeader == null;
    }

    /**
     * Each set method stores Boolean true into one wamError field. None of them stores false or
     * clears a field, and calling one twice leaves the same state. After any of them runs,
     * isAllUnset returns false.
     */
    public final void setWamErrorBadCurrentEventBufferChecksum() {
        this.wamErrorBadCurrentEventBufferChecksum = true;
    }

    public final void setWamErrorBadFileHeader() {
        this.wamErrorBadFileHeader = true;
    }

    public final void setWamErrorBadFileSize() {
        this.wamErrorBadFileSize = true;
    }

    public final void setWamErrorBadHeaderChecksum() {
        this.wamErrorBadHeaderChecksum = true;
    }

    public final void setWamErrorBadRotatedEventBufferChecksum() {
        this.wamErrorBadRotatedEventBufferChecksum = true;
    }

    public final void setWamErrorCloseFile() {
        this.wamErrorCloseFile = true;
    }

    public final void setWamErrorCreateWamFile() {
        this.wamErrorCreateWamFile = true;
    }

    public final void setWamErrorFseekFile() {
        this.wamErrorFseekFile = true;
    }

    public final void setWamErrorOpenFile() {
        this.wamErrorOpenFile = true;
    }

    public final void setWamErrorOpenWamFile() {
        this.wamErrorOpenWamFile = true;
    }

    public final void setWamErrorPersistence() {
        this.wamErrorPersistence = true;
    }

    public final void setWamErrorReadFile() {
        this.wamErrorReadFile = true;
    }

    public final void setWamErrorRemoveFile() {
        this.wamErrorRemoveFile = true;
    }

    public final void setWamErrorWriteEventBuffer() {
        this.wamErrorWriteEventBuffer = true;
    }

    public final void setWamErrorWriteFile() {
        this.wamErrorWriteFile = true;
    }

    public final void setWamErrorWriteHeader() {
        this.wamErrorWriteHeader = true;
    }

    @Override
    public String toString() {
        // Walks all 22 fields alphabetically and skips nulls; only wamClientDroppedEventCount,
        // first in that order, has no leading comma. For example, with wamClientDroppedEventCount
        // = 4 and setWamErrorReadFile() called, the appended text is wamClientDroppedEventCount=4,
        // wamErrorReadFile=true}.
        StringBuilder sb = LogUtil.newBuilder(256, "WamWamClientErrors {");
        if (wamClientDroppedEventCount != null) {
            sb.append("wamClientDroppedEventCount=");
            sb.append(wamClientDroppedEventCount);
        }
        if (wamClientDroppedEventSize != null) {
            sb.append(", wamClientDroppedEventSize=");
            sb.append(wamClientDroppedEventSize);
        }
        if (wamClientErrorFlags != null) {
            sb.append(", wamClientErrorFlags=");
            sb.append(wamClientErrorFlags);
        }
        if (wamClientRealtimeDroppedEventCount != null) {
            sb.append(", wamClientRealtimeDroppedEventCount=");
            sb.append(wamClientRealtimeDroppedEventCount);
        }
        if (wamClientRealtimeDroppedEventSize != null) {
            sb.append(", wamClientRealtimeDroppedEventSize=");
            sb.append(wamClientRealtimeDroppedEventSize);
        }
        if (wamErrorBadCurrentEventBufferChecksum != null) {
            sb.append(", wamErrorBadCurrentEventBufferChecksum=");
            sb.append(wamErrorBadCurrentEventBufferChecksum);
        }
        if (wamErrorBadEventBuffer != null) {
            sb.append(", wamErrorBadEventBuffer=");
            sb.append(wamErrorBadEventBuffer);
        }
        if (wamErrorBadFileHeader != null) {
            sb.append(", wamErrorBadFileHeader=");
            sb.append(wamErrorBadFileHeader);
        }
        if (wamErrorBadFileSize != null) {
            sb.append(", wamErrorBadFileSize=");
            sb.append(wamErrorBadFileSize);
        }
        if (wamErrorBadHeaderChecksum != null) {
            sb.append(", wamErrorBadHeaderChecksum=");
            sb.append(wamErrorBadHeaderChecksum);
        }
        if (wamErrorBadRotatedEventBufferChecksum != null) {
            sb.append(", wamErrorBadRotatedEventBufferChecksum=");
            sb.append(wamErrorBadRotatedEventBufferChecksum);
        }
        if (wamErrorCloseFile != null) {
            sb.append(", wamErrorCloseFile=");
            sb.append(wamErrorCloseFile);
        }
        if (wamErrorCreateWamFile != null) {
            sb.append(", wamErrorCreateWamFile=");
            sb.append(wamErrorCreateWamFile);
        }
        if (wamErrorFseekFile != null) {
            sb.append(", wamErrorFseekFile=");
            sb.append(wamErrorFseekFile);
        }
        if (wamErrorOpenFile != null) {
            sb.append(", wamErrorOpenFile=");
            sb.append(wamErrorOpenFile);
        }
        if (wamErrorOpenWamFile != null) {
            sb.append(", wamErrorOpenWamFile=");
            sb.append(wamErrorOpenWamFile);
        }
        if (wamErrorPersistence != null) {
            sb.append(", wamErrorPersistence=");
            sb.append(wamErrorPersistence);
        }
        if (wamErrorReadFile != null) {
            sb.append(", wamErrorReadFile=");
            sb.append(wamErrorReadFile);
        }
        if (wamErrorRemoveFile != null) {
            sb.append(", wamErrorRemoveFile=");
            sb.append(wamErrorRemoveFile);
        }
        if (wamErrorWriteEventBuffer != null) {
            sb.append(", wamErrorWriteEventBuffer=");
            sb.append(wamErrorWriteEventBuffer);
        }
        if (wamErrorWriteFile != null) {
            sb.append(", wamErrorWriteFile=");
            sb.append(wamErrorWriteFile);
        }
        if (wamErrorWriteHeader != null) {
            sb.append(", wamErrorWriteHeader=");
            sb.append(wamErrorWriteHeader);
        }
        // Appended even when every field is null, so the empty record still prints as a header
        // followed by a brace.
        sb.append("}");
        return sb.toString();
    }
}
