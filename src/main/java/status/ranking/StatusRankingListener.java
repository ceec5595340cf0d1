/*
 * Base for ranking callbacks; every hook is a no-op, so subclasses override only what they need.
 */
package status.ranking;

import app.ui.jid.UserJid;

import java.util.Map;

public abstract class StatusRankingListener
{
    public void onUpdateStarted() { }
    public void onScoreChanged(UserJid jid, double score) { }
    public void onScoresUpdated(Map<UserJid, Double> map) { }
}
