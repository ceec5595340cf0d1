/*
 * Gathers optional media-picker counters, a time and two coded values on a WamEvent with code 1038
 * and the default sampling rate. The fields are public and boxed; callers fill the ones they have,
 * and toString emits each non-null one as name=value, in declaration order. mediaPickerOrigin is
 * rendered with LogUtil.appendValue and mediaType with MediaTypeNames.name, while the Long
 * counters are appended directly.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.fieldstats.MediaTypeNames;
import app.util.LogUtil;

public final class MediaPickerEvent extends WamEvent {
    /**
     * Most fields are Long counters; a null counter is left out of toString while 0 prints as 0,
     * so zero and unset stay distinguishable in the text.
     */
    public Long chatRecipients;
    public Long mediaPickerChanged;
    public Long mediaPickerCroppedRotated;
    public Long mediaPickerDeleted;
    public Long mediaPickerDrawing;
    public Long mediaPickerFilter;
    public Long mediaPickerLikeDoc;
    public Long mediaPickerNotLikeDoc;
    /**
     * mediaPickerOrigin is an Integer and goes through LogUtil.appendValue instead of a direct
     * append.
     */
    public Integer mediaPickerOrigin;
    public Long mediaPickerSent;
    public Long mediaPickerSentUnchanged;
    public Long mediaPickerStickers;
    public Long mediaPickerT;
    public Long mediaPickerText;
    /**
     * mediaType holds an Integer code that toString turns into text through MediaTypeNames.name.
     */
    public Integer mediaType;
    public Long statusRecipients;

    @Override
    public String toString() {
        // Blocks run in field declaration order, and chatRecipients alone has no comma prefix;
        // with chatRecipients 2 and mediaPickerSent 1 set, the fields part reads chatRecipients=2,
        // mediaPickerSent=1.
        StringBuilder sb = LogUtil.newBuilder(256, "WamMediaPicker {");
        if (this.chatRecipients != null) {
            sb.append("chatRecipients=");
            sb.append(this.chatRecipients);
        }
        if (this.mediaPickerChanged != null) {
            sb.append(", mediaPickerChanged=");
            sb.append(this.mediaPickerChanged);
        }
        if (this.mediaPickerCroppedRotated != null) {
            sb.append(", mediaPickerCroppedRotated=");
            sb.append(this.mediaPickerCroppedRotated);
        }
        if (this.mediaPickerDeleted != null) {
            sb.append(", mediaPickerDeleted=");
            sb.append(this.mediaPickerDeleted);
        }
        if (this.mediaPickerDrawing != null) {
            sb.append(", mediaPickerDrawing=");
            sb.append(this.mediaPickerDrawing);
        }
        if (this.mediaPickerFilter != null) {
            sb.append(", mediaPickerFilter=");
            sb.append(this.mediaPickerFilter);
        }
        if (this.mediaPickerLikeDoc != null) {
            sb.append(", mediaPickerLikeDoc=");
            sb.append(this.mediaPickerLikeDoc);
        }
        if (this.mediaPickerNotLikeDoc != null) {
            sb.append(", mediaPickerNotLikeDoc=");
            sb.append(this.mediaPickerNotLikeDoc);
        }
        if (this.mediaPickerOrigin != null) {
            sb.append(", mediaPickerOrigin=");
            LogUtil.appendValue(this.mediaPickerOrigin, sb);
        }
        if (this.mediaPickerSent != null) {
            sb.append(", mediaPickerSent=");
            sb.append(this.mediaPickerSent);
        }
        if (this.mediaPickerSentUnchanged != null) {
            sb.append(", mediaPickerSentUnchanged=");
            sb.append(this.mediaPickerSentUnchanged);
        }
        if (this.mediaPickerStickers != null) {
            sb.append(", mediaPickerStickers=");
            sb.append(this.mediaPickerStickers);
        }
        if (this.mediaPickerT != null) {
            sb.append(", mediaPickerT=");
            sb.append(this.mediaPickerT);
        }
        if (this.mediaPickerText != null) {
            sb.append(", mediaPickerText=");
            sb.append(this.mediaPickerText);
        }
        if (this.mediaType != null) {
            sb.append(", mediaType=");
            sb.append(MediaTypeNames.name(this.mediaType));
        }
        if (this.statusRecipients != null) {
            sb.append(", statusRecipients=");
            sb.append(this.statusRecipients);
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Fixes code 1038 and the default sampling rate for each instance.
     */
    public MediaPickerEvent() {
        super(1038, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }
}
