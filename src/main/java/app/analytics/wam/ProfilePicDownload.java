/*
 * Records a profile picture download as an analytics event: its result, size in bytes, download
 * time and picture type. It logs whichever of those fields are set.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class ProfilePicDownload extends WamEvent {
    /**
     * Result of the download
     **/
    public Integer profilePicDownloadResult;
    /**
     * Size of the data downloaded in bytes
     **/
    public Double profilePicDownloadSize;
    /**
     * Profile picture download time.
     **/
    public Long profilePicDownloadT;
    /**
     * Type of the profile picture
     **/
    public Integer profilePicType;

    public ProfilePicDownload() {
        // Passes WamEvent the fixed code 848 with DEFAULT_SAMPLING_RATE and false.
        super(848, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamProfilePicDownload {");
        if (this.profilePicDownloadResult != null) {
            stringBuilder.append("profilePicDownloadResult=");
            // The result and the picture type are Integer codes written through
            // LogUtil.appendValue, while the size and time are appended directly.
            LogUtil.appendValue(this.profilePicDownloadResult, stringBuilder);
        }
        if (this.profilePicDownloadSize != null) {
            stringBuilder.append(", profilePicDownloadSize=");
            // The size is a Double, so 1500 bytes appears as 1500.0; a null size is skipped, and
            // the later fields keep their ", " prefix.
            stringBuilder.append(this.profilePicDownloadSize);
        }
        if (this.profilePicDownloadT != null) {
            stringBuilder.append(", profilePicDownloadT=");
            stringBuilder.append(this.profilePicDownloadT);
        }
        if (this.profilePicType != null) {
            stringBuilder.append(", profilePicType=");
            LogUtil.appendValue(this.profilePicType, stringBuilder);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
