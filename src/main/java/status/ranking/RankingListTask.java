/*
 * Runnable that StatusRanker.submitList queues on its executor; running it passes the held ranker
 * and jid list to StatusRanker.markViewed.
 */
package status.ranking;

import java.util.List;

public final class RankingListTask implements Runnable
{
    private final StatusRanker ranker;
    private final List jids;

    public RankingListTask(StatusRanker ranker, List jids)
    {
        this.ranker = ranker;
        this.jids = jids;
    }

    @Override
    public final void run()
    {
        StatusRanker.markViewed(this.ranker, this.jids);
    }
}
