/*
 * Carries nullable settings values for an away message event: two Integer codes, one Long count
 * and one Boolean. toString prints whichever are set, in declaration order.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamAwayMessageSettings extends WamEvent {

    public Integer awayMessageSettingsAction;
    public Integer awayMessageSettingsAudience;
    /**
     * awayMessageSettingsAudienceCount is a Long printed as a plain number. The two Integer fields
     * above it use LogUtil.appendValue instead.
     */
    public Long awayMessageSettingsAudienceCount;
    public Boolean awayMessageSettingsDefaultMessage;

    public WamAwayMessageSettings() {
        // Event code 1604, the default sampling rate and a false flag.
        super(1604, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamAwayMessageSettings {");
        // If only awayMessageSettingsAudienceCount=12 is set, the appended part is ,
        // awayMessageSettingsAudienceCount=12.
        if (this.awayMessageSettingsAction != null) {
            stringBuilder.append("awayMessageSettingsAction=");
            LogUtil.appendValue(this.awayMessageSettingsAction, stringBuilder);
        }
        if (this.awayMessageSettingsAudience != null) {
            stringBuilder.append(", awayMessageSettingsAudience=");
            LogUtil.appendValue(this.awayMessageSettingsAudience, stringBuilder);
        }
        if (this.awayMessageSettingsAudienceCount != null) {
            stringBuilder.append(", awayMessageSettingsAudienceCount=");
            stringBuilder.append(this.awayMessageSettingsAudienceCount);
        }
        if (this.awayMessageSettingsDefaultMessage != null) {
            stringBuilder.append(", awayMessageSettingsDefaultMessage=");
            stringBuilder.append(this.awayMessageSettingsDefaultMessage);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
