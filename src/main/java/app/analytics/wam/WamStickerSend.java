/*
 * Records two nullable Boolean flags and one Integer origin code for a sticker send and prints the
 * ones that are set.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamStickerSend extends WamEvent {

    public Boolean stickerIsAnimated;
    public Boolean stickerIsFirstParty;
    public Integer stickerSendOrigin;

    public WamStickerSend() {
        // Fixed event code 1840 passed to WamEvent.
        super(1840, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamStickerSend {");
        // With stickerIsAnimated=true and stickerSendOrigin set, the output lists
        // stickerIsAnimated=true, then the origin as written by LogUtil.appendValue.
        if (this.stickerIsAnimated != null) {
            stringBuilder.append("stickerIsAnimated=");
            stringBuilder.append(this.stickerIsAnimated);
        }
        if (this.stickerIsFirstParty != null) {
            stringBuilder.append(", stickerIsFirstParty=");
            stringBuilder.append(this.stickerIsFirstParty);
        }
        if (this.stickerSendOrigin != null) {
            stringBuilder.append(", stickerSendOrigin=");
            LogUtil.appendValue(this.stickerSendOrigin, stringBuilder);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
