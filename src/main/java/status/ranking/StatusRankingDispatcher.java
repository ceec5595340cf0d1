/*
 * Fans ranking notifications out to registered StatusRankingListener objects: each notify method
 * checks it is on the main thread, then calls the matching hook on every listener in the inherited
 * set. StatusRanker posts notifyStarted and notifyScoresUpdated through the main-thread handler.
 */
package status.ranking;

import app.ui.jid.UserJid;
import app.ui.util.ListenerSet;
import app.util.Preconditions;

import java.util.Map;

public class StatusRankingDispatcher extends ListenerSet<StatusRankingListener>
{
    public static final StatusRankingDispatcher INSTANCE;
    
    public void notifyStarted()
    {
        Preconditions.checkOnMainThread();
        for (StatusRankingListener listener : listeners)
        {
            listener.onUpdateStarted();
        }
    }

    public void notifyScoreChanged(UserJid jid, double score)
    {
        Preconditions.checkOnMainThread();
        for (StatusRankingListener listener : listeners)
        {
            listener.onScoreChanged(jid, score);
        }
    }

    public void notifyScoresUpdated(Map<UserJid, Double> map)
    {
        Preconditions.checkOnMainThread();
        for (StatusRankingListener listener : listeners)
        {
            listener.onScoresUpdated(map);
        }
    }
    
    static
    {
        // Created when the class loads.
        INSTANCE = new StatusRankingDispatcher();
    }
}
