package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

/**
 * retryCount includes the current attempt, so the first upload records 1 and an upload after two
 * failures records 3. profilePicSize is a Double.
 */
public final class ProfilePicUpload extends WamEvent {
    /**
     * Media exception and corresponding description.
     **/
    public String mediaException;
    /**
     * Size of the profile picture uploaded in bytes.
     **/
    public Double profilePicSize;
    /**
     * Profile picture total time.
     **/
    public Long profilePicTotalT;
    /**
     * Where the profile picture update was started.
     **/
    public Integer profilePicUpdateSource;
    /**
     * Result of the upload
     **/
    public Integer profilePicUploadResult;
    /**
     * Profile picture upload time.
     **/
    public Long profilePicUploadT;
    /**
     * Type of the profile picture upload
     **/
    public Integer profilePicUploadType;
    /**
     * How many times we tried to upload the current profile picture, including this time.
     **/
    public Long retryCount;

    public ProfilePicUpload() {
        // 468 is passed to WamEvent and must stay distinct from the other event classes' numbers.
        super(468, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamProfilePicUpload {");
        // The exception text is appended as plain text, without quotes.
        if (this.mediaException != null) {
            stringBuilder.append("mediaException=");
            stringBuilder.append(this.mediaException);
        }
        if (this.profilePicSize != null) {
            stringBuilder.append(", profilePicSize=");
            stringBuilder.append(this.profilePicSize);
        }
        if (this.profilePicTotalT != null) {
            stringBuilder.append(", profilePicTotalT=");
            stringBuilder.append(this.profilePicTotalT);
        }
        // The update source, result and upload type are Integer codes, and all three go through
        // LogUtil.appendValue.
        if (this.profilePicUpdateSource != null) {
            stringBuilder.append(", profilePicUpdateSource=");
            LogUtil.appendValue(this.profilePicUpdateSource, stringBuilder);
        }
        if (this.profilePicUploadResult != null) {
            stringBuilder.append(", profilePicUploadResult=");
            LogUtil.appendValue(this.profilePicUploadResult, stringBuilder);
        }
        if (this.profilePicUploadT != null) {
            stringBuilder.append(", profilePicUploadT=");
            stringBuilder.append(this.profilePicUploadT);
        }
        if (this.profilePicUploadType != null) {
            stringBuilder.append(", profilePicUploadType=");
            LogUtil.appendValue(this.profilePicUploadType, stringBuilder);
        }
        if (this.retryCount != null) {
            stringBuilder.append(", retryCount=");
            stringBuilder.append(this.retryCount);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
