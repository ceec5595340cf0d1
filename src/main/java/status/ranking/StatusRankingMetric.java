/*
 * Immutable snapshot of one jid's totals for one event type, held in four decaying windows as of
 * lastUpdate. StatusRanker never edits one: recordMetricValue builds a replacement from the
 * decayed old values and stores it, and computeScore reads the windows and lastUpdate.
 */
package status.ranking;

import app.util.LogUtil;
import app.fieldstats.JidUtils;
import app.ui.jid.ContactJid;

import java.util.Arrays;

public final class StatusRankingMetric
{
    public final ContactJid chatJid;
    public final int event;
    /**
     * Time the windows were last brought current; decay for the next event is measured from here.
     */
    public final long lastUpdate;
    public final double decay1;
    public final double decay7;
    public final double decay28;
    public final double decay84;

    public StatusRankingMetric(ContactJid key, int event, long lastUpdate, double decay1, double decay7, double decay28, double decay84)
    {
        this.chatJid = key;
        this.event = event;
        this.lastUpdate = lastUpdate;
        this.decay1 = decay1;
        this.decay7 = decay7;
        this.decay28 = decay28;
        this.decay84 = decay84;
    }

    @Override
    public boolean equals(Object o)
    {
        // Windows compare with ==, so a metric holding NaN is never equal even to itself, while
        // 0.0 and -0.0 match.
        if (!(o instanceof StatusRankingMetric)) return false;

        StatusRankingMetric that = (StatusRankingMetric) o;
        // Jid equality goes through JidUtils.areEqual rather than equals.
        return JidUtils.areEqual(this.chatJid, that.chatJid) &&
                this.event == that.event &&
                this.lastUpdate == that.lastUpdate &&
                this.decay1 == that.decay1 &&
                this.decay7 == that.decay7 &&
                this.decay28 == that.decay28 &&
                this.decay84 == that.decay84;
    }

    @Override
    public int hashCode()
    {
        // chatJid is left out because its equality is decided by JidUtils. Adding 0.0 maps -0.0
        // to 0.0 so that windows equal under == hash alike.
        int h = 31 * event + (int) (lastUpdate ^ (lastUpdate >>> 32));
        return 31 * h + Arrays.hashCode(new double[] {decay1 + 0.0, decay7 + 0.0, decay28 + 0.0, decay84 + 0.0});
    }

    @Override
    public String toString()
    {
        // Lists every field in declaration order for logging.
        StringBuilder sb = LogUtil.newBuilder("StatusRankingMetric{chatJid='");
        sb.append(chatJid).append('\'');
        sb.append(", event=").append(event);
        sb.append(", lastUpdate=").append(lastUpdate);
        sb.append(", decay1=").append(decay1);
        sb.append(", decay7=").append(decay7);
        sb.append(", decay28=").append(decay28);
        sb.append(", decay84=").append(decay84);
        sb.append('}');
        return sb.toString();
    }
}
