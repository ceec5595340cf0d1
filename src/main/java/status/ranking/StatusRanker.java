/*
 * Turns per-contact engagement events into decaying metrics and ranks users who have status
 * entries by a score computed from them. The submit methods queue work on the wrapped executor;
 * recordMetricValue keeps a per-jid, per-event metric with four decaying windows, and
 * recordEventAt also adds the recorded amount to an aggregate keyed by chat kind (group or not)
 * and event. maybeRefresh queues refreshScores, which scores every user with a non-deleted status
 * entry (computeBatchMetrics for shared groups, then computeScore), stores the results in scores
 * and posts start and result notifications to the main thread through the dispatcher. Metric
 * writes in this class hold the ranker's monitor, while batch score writes and getScores lock on
 * scores. publishScores hands a copy to scoreWriter when the score order changed, at most once per
 * five minutes.
 */
package status.ranking;

import android.os.SystemClock;
import android.util.Pair;

import app.analytics.wam.WamStatusRanking;
import app.call.signal.Message2;
import app.fieldstats.JidUtils;
import app.fieldstats.ReceiptQueue;
import app.velrevo.BlockList2;
import app.velrevo.DeliveryTracker;
import app.velrevo.ReceiptHandler;
import app.velrevo.ReceiptStore;
import app.core.store.StatusEntry;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.ChatMetadata;
import app.ui.ChatMetadataStore;
import app.ui.MediaLimits;
import app.ui.RankingWeights;
import app.ui.StatusUtils;
import app.ui.jid.ChatRef;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.ui.config.ExperimentConfig;
import app.sampling.ChatListener;
import app.reader.RevokeProcessor;
import app.time.Clock;
import app.ui.core.ClockSource;
import app.util.AsyncTaskRunner;
import app.ui.util.DbCursorHolder;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class StatusRanker
{
    /**
     * Published through double-checked locking in getInstance; volatile makes a fully constructed
     * ranker visible to threads that skip the lock.
     */
    public static volatile StatusRanker instance;
    public final AppGlobals mainThread;
    public final ExperimentConfig experimentConfig;
    public final DeliveryTracker messageStore;
    public final ReceiptHandler messageHelper;
    public final ReceiptStore chatStore;
    public final BlockList2 statusRepository;
    public final StatusUtils statusUtils;
    public final AccountInfo statusFilter;
    public final MetricsStore metricsStore;
    public final Clock clock;
    public final ReceiptQueue analyticsLogger;
    public final MediaLimits settings;
    public final ChatMetadataStore chatMetadataStore;
    /**
     * Runs every queued submit task and each refresh off the caller's thread; built in the
     * constructor around the injected TaskExecutor.
     */
    public final DbCursorHolder executor;
    public final ClockSource preferenceStore;
    public final RevokeProcessor scoreWriter;
    public final StatusRankingDispatcher listeners;
    /**
     * Latest score per user, written by updateScores and updateScore and overwritten on each
     * refresh; the batch loop and getScores both lock on this map.
     */
    public final ConcurrentHashMap<UserJid, Double> scores;
    /**
     * Jids with a recorded view (event 8 or 11); markViewed uses it to record event 8 once per
     * jid, while markSeen, markOpened and markViewedBatch add to it without checking.
     */
    public final Set<UserJid> viewedJids;
    /**
     * Map last written by publishScores, compared with each new map by score order.
     */
    public final Map<UserJid, Double> lastScores;
    /**
     * True until the first refreshScores run completes; while true, maybeRefresh skips its timing
     * checks and updateScores logs the run as firstRank.
     */
    public volatile boolean idle;
    /**
     * Set by maybeRefresh before queueing and cleared by dispatchScores on the main thread; once
     * idle is false, maybeRefresh will not queue another refresh while it is set.
     */
    public boolean refreshInProgress;
    /**
     * Clock time of the last publishScores write; starts at 0, so the first call passes the
     * five-minute gate.
     */
    public long lastScoresUpdate;
    /**
     * Clock time at which the last completed refreshScores run started; 0 at first, so
     * isRefreshDue holds for any now above 300000.
     */
    public AtomicLong lastRefreshTime;
    /**
     * Orders map entries by ascending score for publishScores.
     */
    public static final Comparator<Map.Entry<UserJid, Double>> byValueComparator = StatusRanker::compareEntriesByValue;

    public StatusRanker(Clock settings, AppGlobals appGlobals, AccountInfo accountInfo, TaskExecutor executor, ReceiptStore chatStore, ReceiptQueue receiptQueue, 
            ExperimentConfig experimentConfig, MediaLimits mediaLimits, BlockList2 blockList, StatusUtils statusUtils, RevokeProcessor scoreWriter,
            DeliveryTracker messageStore, ReceiptHandler messageHelper, MetricsStore metricsStore, ClockSource preferenceStore, StatusRankingDispatcher listeners,
            ChatMetadataStore chatMetadataStore)
    {
        clock = settings;
        mainThread = appGlobals;
        statusFilter = accountInfo;
        this.chatStore = chatStore;
        analyticsLogger = receiptQueue;
        this.experimentConfig = experimentConfig;
        this.settings = mediaLimits;
        statusRepository = blockList;
        this.statusUtils = statusUtils;
        this.scoreWriter = scoreWriter;
        this.messageStore = messageStore;
        this.messageHelper = messageHelper;
        this.metricsStore = metricsStore;
        this.preferenceStore = preferenceStore;
        this.listeners = listeners;
        this.chatMetadataStore = chatMetadataStore;
        
        // A new ranker counts as never refreshed: idle is true and lastRefreshTime is 0.
        idle = true;
        lastRefreshTime = new AtomicLong();
        this.executor = new DbCursorHolder(executor);
        viewedJids = new HashSet();
        scores = new ConcurrentHashMap();
        lastScores = new HashMap();
    }

    /**
     * Builds the ranker from each collaborator's shared instance on first use; the second null
     * check inside the lock stops two racing threads from both constructing one.
     */
    public static StatusRanker getInstance()
    {
        if (instance == null)
            synchronized (StatusRanker.class)
            {
                if (instance == null)
                    instance = new StatusRanker(
                            Clock.getInstance(),
                            AppGlobals.getInstance(),
                            AccountInfo.getInstance(),
                            AsyncTaskRunner.getInstance(),  
                            ReceiptStore.getInstance(),
                            ReceiptQueue.getInstance(),
                            ExperimentConfig.getInstance(),
                            MediaLimits.getInstance(),
                            BlockList2.getInstance(), 
                            StatusUtils.INSTANCE,
                            RevokeProcessor.getInstance(),
                            DeliveryTracker.getInstance(),
                            ReceiptHandler.INSTANCE,
                            MetricsStore.getInstance(),
                            ClockSource.getInstance(),
                            StatusRankingDispatcher.INSTANCE,
                            ChatMetadataStore.getInstance());
            }
        return instance;
    }

    /**
     * Maps a message to a chat event type, or null when it should not count. mediaType 0, and
     * mediaType 2 with origin 1, give 6 from others or 9 when fromMe; mediaTypes 1, 2, 3, 13 and
     * 20 otherwise give 7 or 10; anything else gives null. Example: mediaType 2, origin 0, fromMe
     * gives 10.
     */
    public static Integer mapEventType(Message2 message)
    {
        byte mediaType = message.mediaType;
        if (mediaType != 0 && (mediaType != 2 || message.origin != 1))
        {
            if (mediaType != 1 && mediaType != 2 && mediaType != 3 && mediaType != 13 && mediaType != 20)
                return null;

            return message.key.fromMe ? 10 : 7;
        }

        return message.key.fromMe ? 9 : 6;
    }

    /**
     * The message lookup and the metric write both happen on the executor, not on the caller's
     * thread.
     */
    public void submitEvent(Message2.MessageKey key)
    {        
        executor.execute(() -> recordMessageEvent(this, key));
    }   

    /**
     * Skips keys without a remote jid, jids JidUtils.isStatusJid accepts, messages the store no
     * longer returns and types mapEventType rejects; the rest add 1.0 to the chat's event through
     * recordEvent, which also feeds the aggregates.
     */
    public static void recordMessageEvent(StatusRanker ranker, Message2.MessageKey key)
    {
        if (key.getRemoteJid() != null &&
                !JidUtils.isStatusJid(key.getRemoteJid()))
        {
            Message2 msg = ranker.messageStore.getMessage(key);
            if (msg != null)
            {
                Integer eventType = mapEventType(msg);
                if (eventType != null)
                    ranker.recordEvent(key.getRemoteJid(), eventType, 1.0);
            }
        }
    }

    /**
     * Queues refreshScores only while the tab is enabled. Before the first refresh (idle) it
     * always queues; afterwards it also needs more than five minutes since the last refresh, no
     * refresh pending, and the status tab opened within the last 86400000 ms (24 hours), a missing
     * preference reading as 0. Example: tab last opened 30 hours ago returns without queueing.
     */
    public void maybeRefresh()
    {
        if (!settings.isTabEnabled())
            return;

        if (!idle)
        {
            if (!isRefreshDue(clock.now()) || refreshInProgress)
                return;

            if (clock.now() - preferenceStore.preferences.getLong("status_tab_last_opened_time", 0L) > 86400000L)
                return;
        }

        refreshInProgress = true;

        executor.execute(() -> refreshScores(this)); 
    }

    /**
     * Returns a copy so callers can iterate while scores keeps changing; holding the scores lock
     * keeps the copy from interleaving with the batch loop in updateScores.
     */
    public Map<UserJid, Double> getScores()
    {
        synchronized (scores)
        {
            return new HashMap(scores);
        }
    }

    /***********************************************OTHER EVENTS**********************************************/
    public void submitSeen(UserJid jid)
    {
        executor.execute(() -> markSeen(this, jid));
    }

    /**
     * Records event 8 on every call, even for a jid already in viewedJids; markViewed is the path
     * that records it only once.
     */
    public static void markSeen(StatusRanker ranker, UserJid jid)
    {
        ranker.viewedJids.add(jid);
        ranker.recordEvent(jid, 8, 1.0);
    }

    /**
     * Dropped when ranking is disabled; linkJids holds the ranker lock so the store change does
     * not overlap metric writes.
     */
    public void submitPair(UserJid source, UserJid target)
    {
        if (!settings.isRankingEnabled())
            return;

        executor.execute(() -> linkJids(this, source, target));
    }

    public static void linkJids(StatusRanker ranker, UserJid source, UserJid target)
    {
        synchronized (ranker)
        {
            ranker.metricsStore.link(source, target);
        }
    }

    public void submitOpened(Collection<UserJid> jids, long now)
    {
        executor.execute(() -> recordBatchThree(this, jids, now));
    }

    /**
     * Adds 1.0 to event 3 per jid at the caller's time, capped so the 1-window never passes
     * getMaxScore. These batch paths call recordMetricValue directly, so the aggregates are left
     * unchanged.
     */
    public static void recordBatchThree(StatusRanker ranker, Collection<UserJid> jids, long now)
    {
        for (UserJid jid : jids)
        {
            ranker.recordMetricValue(jid, 3, 1.0, now,
                    ranker.settings.getMaxScore());
        }
    }

    public void submitPlayed(Collection<UserJid> jids, long now)
    {
        executor.execute(() -> recordBatchTwelve(this, jids, now));
    }

    /**
     * Same capped 1.0 per jid as recordBatchThree, into event 12; a jid listed twice counts twice.
     */
    public static void recordBatchTwelve(StatusRanker ranker, Collection<UserJid> jids, long now)
    {
        for (UserJid jid : jids)
        {
            ranker.recordMetricValue(jid, 12, 1.0, now,
                    ranker.settings.getMaxScore());
        }
    }

    public void submitMarkViewed(List<UserJid> jids)
    {
        executor.execute(() -> markViewedBatch(this, jids));
    }

    /**
     * Records event 11 for every jid with one shared timestamp and no cap; unlike markViewed it
     * neither filters nor skips jids already viewed.
     */
    public static void markViewedBatch(StatusRanker ranker, List<UserJid> jids)
    {
        long now = ranker.clock.now();
        ranker.viewedJids.addAll(jids);
        for (UserJid jid : jids)
        {
            ranker.recordEventAt(jid, 11, 1.0, now, null);
        }
    }

    public void submitViewed(UserJid jid)
    {
        executor.execute(() -> markOpened(this, jid));
    }

    /**
     * Single-jid form of markViewedBatch, stamped with the current time.
     */
    public static void markOpened(StatusRanker ranker, UserJid jid)
    {
        ranker.viewedJids.add(jid);
        ranker.recordEvent(jid, 11, 1.0);
    }

    public void submitCollection(Collection<UserJid> jids, long now)
    {
        executor.execute(() -> recordBatchOne(this, jids, now));
    }

    /**
     * Capped 1.0 per jid into event 1, the metric computeScore divides by its thresholds to weigh
     * the status windows.
     */
    public static void recordBatchOne(StatusRanker ranker, Collection<UserJid> jids, long now)
    {
        for (UserJid jid : jids)
        {
            ranker.recordMetricValue(jid, 1, 1.0, now,
                    ranker.settings.getMaxScore());
        }
    }

    public void submitBatch(Collection<UserJid> jids, long now)
    {
        executor.execute(() -> recordBatchTwo(this, jids, now));
    }

    /**
     * Capped 1.0 per jid into event 2, which computeScore scales by event2Weight inside the
     * interaction term.
     */
    public static void recordBatchTwo(StatusRanker ranker, Collection<UserJid> jids, long now)
    {
        for (UserJid jid : jids)
        {
            ranker.recordMetricValue(jid, 2, 1.0, now,
                    ranker.settings.getMaxScore());
        }
    }

    public void submitWeightedFour(List<Pair<UserJid, Double>> values, long now)
    {
        executor.execute(() -> recordWeightedFour(this, values, now));
    }

    /**
     * Adds each pair's own value to event 4 with no cap; a jid appearing twice gets both values.
     */
    public static void recordWeightedFour(StatusRanker ranker, List<Pair<UserJid, Double>> values, long now)
    {
        for (Pair<UserJid, Double> pair: values)
        {
            ranker.recordMetricValue(pair.first, 4, pair.second, now, null);
        }
    }

    public void submitWeightedPairs(List<Pair<UserJid, Double>> values, long now)
    {
        executor.execute(() -> recordWeightedFive(this, values, now));
    }

    /**
     * Uncapped per-pair values into event 5, scaled by event5Weight in computeScore's message
     * term.
     */
    public static void recordWeightedFive(StatusRanker ranker, List<Pair<UserJid, Double>> values, long now)
    {
        for (Pair<UserJid, Double> value : values)
        {
            ranker.recordMetricValue(value.first, 5,
                    value.second, now, null);
        }
    }

    /**
     * Null or empty lists queue nothing; others run markViewed through RankingListTask.
     */
    public void submitList(List<UserJid> jids)
    {
        if (jids != null && !jids.isEmpty())
        {
            executor.execute(new RankingListTask(this, jids));
        }
    }

    /**
     * Skips jids the account filter rejects and jids already viewed, so each jid gets event 8 at
     * most once while viewedJids holds it, even if the list repeats it; every event recorded here
     * shares one timestamp.
     */
    public static void markViewed(StatusRanker ranker, List<UserJid> jids)
    {
        long now = ranker.clock.now();
        for (UserJid jid : jids)
        {
            if (ranker.statusFilter.isFiltered(jid) || ranker.viewedJids.contains(jid))
                continue;

            ranker.viewedJids.add(jid);
            ranker.recordEventAt(jid, 8, 1.0, now, null);
        }
    }

    /**
     * Clears under the ranker lock, the same lock metric writes hold.
     */
    public void clearMetrics()
    {
        synchronized (this)
        {
            metricsStore.clear();
        }
    }

    /***********************************************MESSAGE PIPELINE**********************************************/
    public void recordFromMessage(Message2 message)
    {
        // Status-jid messages credit event 0 to the sender directly through recordMetricValue,
        // leaving the aggregates untouched; that metric's lastUpdate later drives the recency
        // bonus and viewV in computeScore. Other messages go through mapEventType to the chat jid.
        if (JidUtils.isStatusJid(message.key.getRemoteJid()))
        {
            recordMetricValue(message.getSenderJid(), 0, 
                    1.0, clock.now(), null);
        }
        else
        {
            ContactJid chatJid = message.key.getRemoteJid();
            Integer eventType = mapEventType(message);
            if (eventType != null ) 
                recordEvent(chatJid, eventType, 1.0);
        }
    }

    /**
     * Uncapped, stamped with the current clock time.
     */
    public final void recordEvent(final ContactJid jid, final int eventType, final double value)
    {
        recordEventAt(jid, eventType, value, clock.now(), null);
    }
    
    /**
     * Writes the per-jid metric and then, when ranking is enabled, adds the amount actually stored
     * (after any cap) to the aggregate keyed by source type 1 for group jids and 0 otherwise; both
     * writes sit under one lock, so no other locked metric write lands between them.
     */
    public final void recordEventAt(final ContactJid jid, final int eventType, final double value, final long now, final Double max)
    {
        synchronized (this)
        {
            Double recorded = recordMetricValue(jid, eventType, value, now, max);
            if (recorded != null)
            {
                int sourceType = JidUtils.isGroupJid(jid) ? 1 : 0;
                recordMetric(sourceType, eventType, recorded, now);
            }
        }
    }

    /***********************************************RANKING CALCULATION**********************************************/
    public static double updateScore(StatusRanker ranker, UserJid jid)
    {
        // Scores one user outside the refresh cycle: its group term comes from a one-element
        // batch, and the result replaces its entry in scores without taking the scores lock.
        long now = ranker.clock.now();
        RankingWeights weights = ranker.settings.getRankingWeights();
        double score = ranker.computeScore(weights, jid, now, ranker.computeBatchMetrics(weights, Collections.singleton(jid), now));
        ranker.scores.put(jid, score);
        return score;
    }

    public static void refreshScores(StatusRanker ranker)
    {
        final long now = ranker.clock.now();
        // Checks the five-minute gate again on the worker, because the queued task can run after
        // another refresh has finished.
        if (!ranker.isRefreshDue(now))
            return;

        // Notify listeners
        ranker.mainThread.handler.post(ranker.listeners::notifyStarted);

        Set<UserJid> jids = new HashSet();
        // Collects users of non-deleted status entries; the set collapses a user with several
        // entries into one.
        for (StatusEntry entry : ranker.statusRepository.getEntries())
        {
            if (!entry.isDeleted())
                jids.add(entry.jid);
        }

        ranker.updateScores(jids, now);

        // Stamped with the start time, not the finish time, so the next refresh becomes due five
        // minutes after this one began.
        ranker.lastRefreshTime.set(now);
        ranker.idle = false;

        // Notify listeners
        Map<UserJid, Double> mapCopy = new HashMap<>(ranker.scores);
        // Listeners receive the copy taken just above, so later score writes on the worker do not
        // change what they see.
        ranker.mainThread.handler.post(() -> dispatchScores(ranker, mapCopy));
    }

    /**
     * Runs on the main thread after refreshScores posts it; clearing refreshInProgress here lets
     * maybeRefresh queue again.
     */
    public static void dispatchScores(StatusRanker ranker, Map<UserJid, Double> map)
    {
        ranker.listeners.notifyScoresUpdated(map);
        ranker.refreshInProgress = false;
    }

    public static void publishScores(StatusRanker ranker, Map<UserJid, Double> map)
    {
        // Writes nothing unless both the experiment and the tab are enabled.
        if (!ranker.experimentConfig.isEnabled())
            return;

        if (!ranker.settings.isTabEnabled())
            return;

        // lastScoresUpdate moves only when a write happens, so an unchanged order leaves the gate
        // open and the next call compares again. Example: previous {a:1, b:2} and new {a:5, b:6}
        // both sort to a, b, so nothing is written; new {a:3, b:1} sorts to b, a and is written.
        if (ranker.clock.now() - ranker.lastScoresUpdate >= 300000L)
        { 
            // Only republish when the order of the ranked jids changed.
            Map<UserJid, Double> previous = ranker.lastScores;
            boolean equal = false;
            // Maps of different size always count as changed. The sort is stable, so equal scores
            // keep each map's iteration order and can compare as a reordering.
            if (map.size() == previous.size())
            {
                List<Map.Entry<UserJid, Double>> entries = new ArrayList<>(map.entrySet());
                Collections.sort(entries, byValueComparator);
                List<Map.Entry<UserJid, Double>> previousEntries = new ArrayList<>(previous.entrySet());
                Collections.sort(previousEntries, byValueComparator);
                Iterator<Map.Entry<UserJid, Double>> iterator = entries.iterator();
                Iterator<Map.Entry<UserJid, Double>> previousIterator = previousEntries.iterator();
                equal = true;
                while (iterator.hasNext() && previousIterator.hasNext())
                {
                    if (!iterator.next().getKey().equals(previousIterator.next().getKey()))
                    {
                        equal = false;
                        break;
                    }
                }
            }
            if (!equal) {
                ranker.lastScores.clear();
                ranker.lastScores.putAll(map);

                ranker.lastScoresUpdate = ranker.clock.now();
                // A copy is handed over so later clears of lastScores do not reach the writer's
                // map.
                ranker.scoreWriter.write(new HashMap(ranker.lastScores));
            }
        }
    }
    
    public boolean isRefreshDue(long now)
    {
        // Strictly more than 300000 ms (five minutes) since lastRefreshTime.
        return (now - lastRefreshTime.get() > 300000L);
    }
    
    public static int compareEntriesByValue(Map.Entry<UserJid, Double> a, Map.Entry<UserJid, Double> b)
    {
        // Double.compare orders -0.0 before 0.0 and NaN after every number.
        return Double.compare(a.getValue(), b.getValue());
    }

    /***********************************************METRIC HELPERS**********************************************/
    public final void recordMetric(int type, int eventType, double value, long now)
    {
        // Keeps one aggregate per source type and event type. The first event starts all four
        // windows at the value; later ones decay each window from the stored lastUpdate to now and
        // add the value. If any window stops being finite, all four restart at the value. No cap
        // applies here.
        synchronized (this)
        {
            if (!settings.isRankingEnabled()) return;
            RunnableHandler handler = metricsStore.getHandler(type, eventType);
            if (handler == null)
            {
                RunnableHandler newHandler = new RunnableHandler(type, eventType, now, value, value, value, value);
                metricsStore.insert(newHandler);
                return;
            }

            double decay1 = DecayedValue.decay(handler.decay1, now - handler.lastUpdate, 1);
            double decay7 = DecayedValue.decay(handler.decay7, now - handler.lastUpdate, 7);
            double decay28 = DecayedValue.decay(handler.decay28, now - handler.lastUpdate, 28);
            double decay84 = DecayedValue.decay(handler.decay84, now - handler.lastUpdate, 84);
            RunnableHandler updated = new RunnableHandler(type, eventType , now, decay1 + value, decay7 + value, decay28 + value, decay84 + value);
            if (!isFinite(updated.decay1) || !isFinite(updated.decay7) || !isFinite(updated.decay28) || !isFinite(updated.decay84))
            {
                updated = new RunnableHandler(type, eventType, now, value, value, value, value);
            }

            metricsStore.update(updated);
        }
    }

    public static boolean isFinite(double value)
    {
        // False for NaN and both infinities.
        return !(Double.isInfinite(value) || Double.isNaN(value));
    }

    /**
     * Returns the amount actually added, possibly reduced by the cap, or null when ranking is
     * disabled and nothing was stored.
     */
    public final Double recordMetricValue(ContactJid chatKey, int eventType, double value, long time, Double maxValue)
    {
        synchronized (this)
        {
            if (!settings.isRankingEnabled()) return null;

            StatusRankingMetric m = metricsStore.getMetric(chatKey, eventType);
            if (m == null)
            {
                // A first event is clamped on its own: value 3 with cap 2 stores 2 in every window
                // and returns 2.
                if (maxValue != null && value > maxValue) value = maxValue;
                StatusRankingMetric newMetric = new StatusRankingMetric(chatKey, eventType, time, value, value, value, value);
                metricsStore.insert(newMetric);
                return value;
            }

            double decay1 = DecayedValue.decay(m.decay1, time - m.lastUpdate, 1);
            double adjusted = value;
            // The cap applies to the 1-window only, and the other windows receive the same reduced
            // amount. Example: cap 5, decayed decay1 4.6 and value 1 give adjusted 0.4 and decay1
            // 5; with decay1 at 3.2 the sum 4.2 stays and adjusted is 1. If decay1 already exceeds
            // the cap, adjusted comes out negative and the other windows shrink.
            if (maxValue != null && isFinite(decay1) && decay1 + value > maxValue) {
                adjusted = maxValue - decay1;
                decay1 = maxValue;
            } else {
                decay1 += value;
            }

            double decay7 = DecayedValue.decay(m.decay7, time - m.lastUpdate, 7) + adjusted;
            double decay28 = DecayedValue.decay(m.decay28, time - m.lastUpdate, 28) + adjusted;
            double decay84 = DecayedValue.decay(m.decay84, time - m.lastUpdate, 84) + adjusted;

            StatusRankingMetric updated = new StatusRankingMetric(chatKey, eventType, time, decay1, decay7, decay28, decay84);
            // A non-finite window resets all four to the raw value, uncapped, and that raw value
            // is returned.
            if (!isFinite(updated.decay1) || !isFinite(updated.decay7) || !isFinite(updated.decay28) || !isFinite(updated.decay84))
            {
                adjusted = value;
                updated = new StatusRankingMetric(chatKey, eventType, time, adjusted, adjusted, adjusted, adjusted);
            }

            metricsStore.update(updated);
            return adjusted;
        }
    }

    /***********************************************SCORE CALCULATION**********************************************/
    public final void updateScores(Set<UserJid> jids, long now)
    {
        // Computes the group terms once for the whole set, then scores each user; fullRankT covers
        // both steps and the writes. firstRank is true only for the run made while idle is still
        // true.
        WamStatusRanking metric = new WamStatusRanking();
        metric.firstRank = idle;
        metric.rowCount = (long) jids.size();

        long startTime = SystemClock.elapsedRealtime();
        RankingWeights weights = settings.getRankingWeights();
        Map<UserJid, DecayedValue> map = computeBatchMetrics(weights, jids, now);
        // Holding the scores lock means getScores sees none or all of this batch.
        synchronized (scores)
        {
            for (UserJid jid : jids)
            {
                double score = computeScore(weights, jid, now, map);
                scores.put(jid, score);
            }
        }

        metric.fullRankT = SystemClock.elapsedRealtime() - startTime;
        analyticsLogger.logEvent(metric, new ChatListener(1, 100, 100_000, true));
    }

    public Map<UserJid, DecayedValue> computeBatchMetrics(RankingWeights weights, Set<UserJid> jids, long now)
    {
        // Builds each user's group term: for every qualifying group chat, a penalized mix of
        // others' (6, 7) and own (9, 10) events is added to every member found in jids. Users with
        // no qualifying group are absent, which computeScore treats as zero.
        Map<UserJid, DecayedValue> result = new HashMap();
        // Group-wide aggregates (source type 1) for the same four events, fetched once outside the
        // loop.
        RunnableHandler handler7 = metricsStore.getHandler(1, 7);
        RunnableHandler handler6 = metricsStore.getHandler(1, 6);
        RunnableHandler handler10 = metricsStore.getHandler(1, 10);
        RunnableHandler handler9 = metricsStore.getHandler(1, 9);

        for (ContactJid key : chatStore.getChatJids())
        {
            // Keeps only group chats that are not broadcast lists, are active, and had activity
            // within 7776000000 ms (90 days).
            if (!JidUtils.isGroupJid(key) || JidUtils.isBroadcastList(key)) continue;
            else if (!chatStore.isActive(key) || now - chatStore.getLastActivity(key) > 7776000000L) continue;
            
            ChatMetadata metadata = chatMetadataStore.get((GroupJid) (ChatRef) key);
            // The account must be a member and the group must have at most 50 members.
            if (!metadata.containsUser(statusFilter) || metadata.getMemberCount() > 50) continue;

            Collection<UserJid> members = metadata.getMembers();
            // Groups sharing no member with the requested users are skipped before their metrics
            // are read.
            if (Collections.disjoint(members, jids)) continue;

            // Penalty is exp(-0.2 * max(n, 10) / 10), so groups of 10 or fewer get about 0.82 and
            // a 50-member group about 0.37.
            double multipler = Math.max(metadata.getMemberCount(), 10.0) / 10.0;
            double penalty = Math.exp(multipler * -0.19999999999999996);
            StatusRankingMetric[] metrics = metricsStore.getMetrics(key);
            StatusRankingMetric m7 = metrics[7];
            StatusRankingMetric m6 = metrics[6];
            StatusRankingMetric m10 = metrics[10];
            StatusRankingMetric m9 = metrics[9];

            DecayedValue d7 = DecayedValue.of(m7, handler7, now);
            DecayedValue d6 = DecayedValue.of(m6, handler6, now);
            DecayedValue d10 = DecayedValue.of(m10, handler10, now);
            DecayedValue d9 = DecayedValue.of(m9, handler9, now);

            // Others' part is receivedWeight * (d6 + mediaWeight * d7); the own part uses d9, d10
            // and sentWeight the same way.
            DecayedValue inboundDenominator = DecayedValue.add(d6, DecayedValue.scale(d7, weights.mediaWeight));
            DecayedValue inbound = DecayedValue.scale(inboundDenominator, weights.receivedWeight);
            DecayedValue outboundDenominator = DecayedValue.add(d9, DecayedValue.scale(d10, weights.mediaWeight));
            DecayedValue outbound = DecayedValue.scale(outboundDenominator, weights.sentWeight);

            DecayedValue splits = DecayedValue.add(inbound, outbound);
            DecayedValue scaled = DecayedValue.scale(splits, penalty);
            for (UserJid jid : jids)
            {
                if (members.contains(jid))
                {
                    DecayedValue value = result.get(jid);
                    if (value == null)
                        value = DecayedValue.zero();

                    // Contributions from several groups add up per user.
                    result.put(jid, DecayedValue.add(value, scaled));
                }
            }
        }

        return result;
    }

    /**
     * Blends a status-engagement part with a chat part. Per-jid metrics are indexed by event type:
     * events 0 to 5 and 12 give the window weights and status values, while chat events 6 to 11
     * plus the group term give the chat part, which only fills the share (1 - weightSum) the
     * status windows leave unused.
     */
    public final double computeScore(RankingWeights weights, UserJid jid, long now, Map<UserJid, DecayedValue> decayedValueMap)
    {
        StatusRankingMetric[] metrics = metricsStore.getMetrics(jid);
        StatusRankingMetric timeMetric = metrics[1];
        StatusRankingMetric interactionMetric = metrics[12];
        StatusRankingMetric messageMetric = metrics[2];
        StatusRankingMetric mediaMetric = metrics[3];
        StatusRankingMetric videoMetric = metrics[4];
        StatusRankingMetric inBatch = metrics[5];

        // Messages
        DecayedValue messageValue;
        // Message term is the product of (event5Weight * d5 + d4) with d3, computed only when
        // event 3 exists.
        if (mediaMetric == null) {
            messageValue = DecayedValue.zero();
        } else {
            DecayedValue mediaDecay = DecayedValue.of(mediaMetric, now);
            DecayedValue videoDecay = DecayedValue.of(videoMetric, now);
            DecayedValue batchDecay = DecayedValue.of(inBatch, now);

            DecayedValue denominator = DecayedValue.add(DecayedValue.scale(batchDecay, weights.event5Weight), videoDecay);
            messageValue = DecayedValue.multiply(denominator, mediaDecay);
        }

        // Interaction
        DecayedValue interactionValue;
        DecayedValue timeDecay = DecayedValue.of(timeMetric, now);
        // Interaction term is the product of (d12 + event2Weight * d2) with d1, computed only when
        // event 1 exists.
        if (timeMetric != null)
        {
            DecayedValue interactionDecay = DecayedValue.of(interactionMetric, now);
            DecayedValue messageDecay = DecayedValue.of(messageMetric, now);

            DecayedValue scaled = DecayedValue.scale(messageDecay, weights.event2Weight);
            DecayedValue addedM = DecayedValue.add(interactionDecay, scaled);
            interactionValue = DecayedValue.multiply(addedM, timeDecay);
        } else {
            interactionValue = DecayedValue.zero();
        }

        double negD1 = -interactionValue.decay1;
        double negD7 = -interactionValue.decay7;
        double negD28 = -interactionValue.decay28;
        double negD84 = -interactionValue.decay84;

        // Per window: -interactionWeight * I + (1 - I) * M. Example: I = 0.2, M = 0.5 and
        // interactionWeight 1 give -0.2 + 0.8 * 0.5 = 0.2.
        double combinedDecay1 = negD1 * weights.interactionWeight + (1.0 - interactionValue.decay1) * messageValue.decay1;
        double combinedDecay7 = negD7 * weights.interactionWeight + (1.0 - interactionValue.decay7) * messageValue.decay7;
        double combinedDecay28 = negD28 * weights.interactionWeight + (1.0 - interactionValue.decay28) * messageValue.decay28;
        double combinedDecay84 = negD84 * weights.interactionWeight + (1.0 - interactionValue.decay84) * messageValue.decay84;

        DecayedValue interactionValue84Day = new DecayedValue(combinedDecay1, combinedDecay7, combinedDecay28, combinedDecay84);
        // When event 1 exists, the combined values are decayed again over the time since its
        // lastUpdate.
        if (timeMetric != null)
        {
            double decay1 = DecayedValue.decay(interactionValue84Day.decay1, now - timeMetric.lastUpdate, 1);
            double decay7 = DecayedValue.decay(interactionValue84Day.decay7, now - timeMetric.lastUpdate, 7);
            double decay28 = DecayedValue.decay(interactionValue84Day.decay28, now - timeMetric.lastUpdate, 28);
            double decay84 = DecayedValue.decay(interactionValue84Day.decay84, now - timeMetric.lastUpdate, 84);

            interactionValue84Day = new DecayedValue(decay1, decay7, decay28, decay84);
        }

        double q1 = weights.threshold1;
        double q7 = weights.threshold7;
        double q28 = weights.threshold28;
        double q84 = weights.threshold84;

        DecayedValue dv = DecayedValue.of(metrics[1], now);
        // Each weight is the event-1 window divided by its threshold, capped at 1. Example: decay1
        // 1 with threshold1 2 gives w1 0.5.
        double w1 = Math.min(dv.decay1 / q1, 1.0);
        double w7 = Math.min(dv.decay7 / q7, 1.0);
        double w28 = Math.min(dv.decay28 / q28, 1.0);
        double w84 = Math.min(dv.decay84 / q84, 1.0);

        // Each window takes its share of what the shorter windows left over.
        double remaining1 = 1.0 - w1;
        // Example: w1 0.5, w7 0.5 and w28 1 give part7 0.25, part28 0.25 and part84 0, so
        // weightSum reaches 1 and the chat part of the result drops out.
        double part7 = w7 * remaining1;
        double remaining7 = remaining1 - part7;
        double part28 = w28 * remaining7;
        double part84 = (remaining7 - part28) * w84;

        double weightSum = w1 + part7 + part28 + part84;
        double bonus = 0.0;

        // Bonus needs an event 0 record and is recentBonusWeight * weightSum scaled by evidenceFn
        // of the hours since that record.
        if (metrics[0] != null)
        {
            double lambda = weights.recentBonusWeight;
            double intervalMs = now - metrics[0].lastUpdate;
            // 3.6E06 ms per hour.
            double intervalHrs = intervalMs / 3.6E06;
            double multipler = evidenceFn(intervalHrs, 0.5, 24.0);
            bonus = multipler * (lambda * weightSum);
        }

        // Each window's combined value weighted by its share; the four products are summed into
        // the result.
        DecayedValue scalar = new DecayedValue(w1 * interactionValue84Day.decay1, part7 * interactionValue84Day.decay7,
                part28 * interactionValue84Day.decay28, part84 * interactionValue84Day.decay84);
        double rescaledDecay1 = scalar.decay1;
        double rescaledDecay7 = scalar.decay7;
        double rescaledDecay28 = scalar.decay28;
        double rescaledDecay84 = scalar.decay84;

        double viewV = 0.0;
        if (metrics[0] != null)
        {
            double alpha = weights.recencyWeight;
            double timeSinceViewed = now - metrics[0].lastUpdate;
            // viewV falls linearly from recencyWeight to 0 over one day (8.64E07 ms) since the
            // event 0 update; 6 hours gives 0.75 * recencyWeight, and a negative interval clamps
            // to the full weight.
            viewV = (1 - Math.max(0, Math.min(1, timeSinceViewed / 8.64E07))) * alpha;
        }

        // Aggregates for non-group chats (source type 0) for the six chat events.
        RunnableHandler handler8 = metricsStore.getHandler(0, 8);
        RunnableHandler handler7 = metricsStore.getHandler(0, 7);
        RunnableHandler handler6 = metricsStore.getHandler(0, 6);
        RunnableHandler handler11 = metricsStore.getHandler(0, 11);
        RunnableHandler handler10 = metricsStore.getHandler(0, 10);
        RunnableHandler handler9 = metricsStore.getHandler(0, 9);

        StatusRankingMetric t5 = metrics[8];
        StatusRankingMetric t6 = metrics[7];
        StatusRankingMetric t7 = metrics[6];

        DecayedValue dv5 = DecayedValue.of(t5, handler8, now);
        DecayedValue dv6 = DecayedValue.of(t6, handler7, now);
        DecayedValue dv7 = DecayedValue.of(t7, handler6, now);

        // Others' side: receivedWeight * (mediaWeight * d7 + viewWeight * d8 + d6). The t and dv
        // variables are reused below for the own side.
        DecayedValue channelState = DecayedValue.add(DecayedValue.scale(dv6, weights.mediaWeight), DecayedValue.scale(dv5, weights.viewWeight));
        channelState = DecayedValue.add(channelState, dv7);
        channelState = DecayedValue.scale(channelState, weights.receivedWeight);

        t5 = metrics[11];
        t6 = metrics[10];
        t7 = metrics[9];

        dv5 = DecayedValue.of(t5, handler11, now);
        dv6 = DecayedValue.of(t6, handler10, now);
        dv7 = DecayedValue.of(t7, handler9, now);

        // Own side: sentWeight * (mediaWeight * d10 + viewWeight * d11 + d9).
        DecayedValue communityState = DecayedValue.add(DecayedValue.scale(dv6, weights.mediaWeight), DecayedValue.scale(dv5, weights.viewWeight));
        communityState = DecayedValue.add(communityState, dv7);
        communityState = DecayedValue.scale(communityState, weights.sentWeight);

        // Group term from computeBatchMetrics scaled by groupWeight; a user absent from the map
        // gets zero.
        DecayedValue groupState = decayedValueMap.get(jid);
        if (groupState == null) {
            groupState = DecayedValue.zero();
        } else {
            groupState = DecayedValue.scale(groupState, weights.groupWeight);
        }

        DecayedValue total = DecayedValue.add(channelState, communityState);
        total = DecayedValue.add(total, groupState);

        double channelBoost = weights.chatWeight;
        // Chat part takes the largest window of (total + viewV) times chatWeight, then scales it
        // by (1 - weightSum). Example: weightSum 0.75 and a best window of 2 with chatWeight 1 add
        // 0.5 to the status windows and bonus.
        return rescaledDecay1 + rescaledDecay7 + rescaledDecay28 + rescaledDecay84 + bonus + Math.max((total.decay1 + viewV)*channelBoost, Math.max((total.decay7 + viewV)*channelBoost, Math.max((total.decay28 + viewV)*channelBoost, channelBoost*(total.decay84 + viewV))))*(1 - weightSum);
    }

    /**
     * Returns 1 up to threshold hours, exp(-sqrt((h - threshold) / threshold)) until cutoff, then
     * 0. With 0.5 and 24, 2.5 hours gives exp(-2), about 0.135; just under 24 hours it is about
     * 0.001 before dropping to 0.
     */
    private static double evidenceFn(double hours, double threshold, double cutoff)
    {
        if (hours <= threshold)
        {
            return 1.0;
        } else if (hours < cutoff)
        {
            return Math.exp(-Math.pow((hours - threshold) / threshold, 0.5));
        } else
        {
            return 0.0;
        }
    }
}
