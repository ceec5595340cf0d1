/*
 * Records a nullable preload flag, time value and Integer type code for one UI action and prints
 * the set ones in declaration order.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamUiAction extends WamEvent {

    public Boolean uiActionPreloaded;
    public Long uiActionT;
    public Integer uiActionType;

    public WamUiAction() {
        // Event code 472, the default sampling rate and a false flag.
        super(472, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamUiAction {");
        // If uiActionPreloaded is null but uiActionT=35 is set, the appended part starts with the
        // separator: , uiActionT=35.
        if (this.uiActionPreloaded != null) {
            stringBuilder.append("uiActionPreloaded=");
            stringBuilder.append(this.uiActionPreloaded);
        }
        if (this.uiActionT != null) {
            stringBuilder.append(", uiActionT=");
            stringBuilder.append(this.uiActionT);
        }
        if (this.uiActionType != null) {
            stringBuilder.append(", uiActionType=");
            LogUtil.appendValue(this.uiActionType, stringBuilder);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
