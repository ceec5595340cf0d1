/*
 * Holds nullable values for a greeting message settings event: two Integer codes, one Long count
 * and two Booleans. toString prints the set ones in declaration order. The layout mirrors the away
 * message settings event, with one extra Boolean.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamGreetingMessageSettings extends WamEvent {

    /**
     * The Integer fields, greetingMessageSettingsAction and greetingMessageSettingsAudience, are
     * written via LogUtil.appendValue. The Long and Boolean fields are appended directly.
     */
    public Integer greetingMessageSettingsAction;
    public Integer greetingMessageSettingsAudience;
    public Long greetingMessageSettingsAudienceCount;
    public Boolean greetingMessageSettingsContentsUsingDefault;
    public Boolean greetingMessageSettingsEnabled;

    public WamGreetingMessageSettings() {
        // Fixed event code 1612 passed to WamEvent.
        super(1612, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamGreetingMessageSettings {");
        // For example, greetingMessageSettingsAction set and greetingMessageSettingsEnabled=true
        // yield the action's appended form, then , greetingMessageSettingsEnabled=true.
        if (this.greetingMessageSettingsAction != null) {
            stringBuilder.append("greetingMessageSettingsAction=");
            LogUtil.appendValue(this.greetingMessageSettingsAction, stringBuilder);
        }
        if (this.greetingMessageSettingsAudience != null) {
            stringBuilder.append(", greetingMessageSettingsAudience=");
            LogUtil.appendValue(this.greetingMessageSettingsAudience, stringBuilder);
        }
        if (this.greetingMessageSettingsAudienceCount != null) {
            stringBuilder.append(", greetingMessageSettingsAudienceCount=");
            stringBuilder.append(this.greetingMessageSettingsAudienceCount);
        }
        if (this.greetingMessageSettingsContentsUsingDefault != null) {
            stringBuilder.append(", greetingMessageSettingsContentsUsingDefault=");
            stringBuilder.append(this.greetingMessageSettingsContentsUsingDefault);
        }
        // This is the last block, so the closing brace follows it directly.
        if (this.greetingMessageSettingsEnabled != null) {
            stringBuilder.append(", greetingMessageSettingsEnabled=");
            stringBuilder.append(this.greetingMessageSettingsEnabled);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
