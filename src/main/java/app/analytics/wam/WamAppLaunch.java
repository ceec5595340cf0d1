/*
 * Gathers nullable timing and type values for one app launch as an analytics event and prints the
 * set ones in alphabetical order. Callers fill the public fields. The constructor fixes the event
 * code, and toString only reads.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamAppLaunch extends WamEvent {

    /**
     * The four Long fields print as plain decimal numbers. appLaunchDestination and appLaunchTypeT
     * are Integer and are written through LogUtil.appendValue instead.
     */
    public Long appLaunchCpuT;
    public Integer appLaunchDestination;
    public Long appLaunchMainPreT;
    public Long appLaunchMainRunT;
    public Long appLaunchT;
    public Integer appLaunchTypeT;

    public WamAppLaunch() {
        // Event code 1094, the default sampling rate and a false flag.
        super(1094, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamAppLaunch {");
        // With appLaunchCpuT=120 and appLaunchT=950 set, the appended part is appLaunchCpuT=120,
        // appLaunchT=950.
        if (this.appLaunchCpuT != null) {
            stringBuilder.append("appLaunchCpuT=");
            stringBuilder.append(this.appLaunchCpuT);
        }
        if (this.appLaunchDestination != null) {
            stringBuilder.append(", appLaunchDestination=");
            LogUtil.appendValue(this.appLaunchDestination, stringBuilder);
        }
        if (this.appLaunchMainPreT != null) {
            stringBuilder.append(", appLaunchMainPreT=");
            stringBuilder.append(this.appLaunchMainPreT);
        }
        if (this.appLaunchMainRunT != null) {
            stringBuilder.append(", appLaunchMainRunT=");
            stringBuilder.append(this.appLaunchMainRunT);
        }
        if (this.appLaunchT != null) {
            stringBuilder.append(", appLaunchT=");
            stringBuilder.append(this.appLaunchT);
        }
        if (this.appLaunchTypeT != null) {
            stringBuilder.append(", appLaunchTypeT=");
            LogUtil.appendValue(this.appLaunchTypeT, stringBuilder);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
