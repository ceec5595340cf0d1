/*
 * Records a view of a business profile: the profile's id string and two Integer codes for the
 * action taken and the website source. The set fields are printed for logs.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.WamEvent;

public final class WamViewBusinessProfile
    extends WamEvent {

    public String businessProfileJid;

    public Integer websiteSource;

    public Integer viewBusinessProfileAction;

    public WamViewBusinessProfile() {
        super(1522, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // businessProfileJid is printed verbatim and first. The two codes follow through
        // LogUtil.appendValue, and nulls are skipped.
        StringBuilder sb = LogUtil.newBuilder(256, "WamViewBusinessProfile {");
        if (businessProfileJid != null) {
            sb.append("businessProfileJid=");
            sb.append(businessProfileJid);
        }
        if (viewBusinessProfileAction != null) {
            sb.append(", viewBusinessProfileAction=");
            LogUtil.appendValue(viewBusinessProfileAction, sb);
        }
        if (websiteSource != null) {
            sb.append(", websiteSource=");
            LogUtil.appendValue(websiteSource, sb);
        }
        sb.append("}");
        return sb.toString();
    }
}
