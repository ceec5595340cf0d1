package status.ranking;

import java.util.HashMap;
import java.util.Map;

import app.ui.jid.ContactJid;

/**
 * The ranking's metrics: per chat and event type, and their aggregates per kind of chat and event
 * type. The ranker writes them under its own lock.
 */
public class MetricsStore {
    /**
     * Event types run from 0 to 12.
     */
    public static final int EVENT_COUNT = 13;

    public static volatile MetricsStore instance;

    public final Map<ContactJid, StatusRankingMetric[]> metrics = new HashMap<>();
    public final Map<Integer, RunnableHandler> handlers = new HashMap<>();

    public static MetricsStore getInstance() {
        if (instance == null) {
            synchronized (MetricsStore.class) {
                if (instance == null) {
                    instance = new MetricsStore();
                }
            }
        }
        return instance;
    }

    private static int key(int type, int event) {
        return type * EVENT_COUNT + event;
    }

    public synchronized RunnableHandler getHandler(int type, int event) {
        return this.handlers.get(key(type, event));
    }

    public synchronized void insert(RunnableHandler handler) {
        this.handlers.put(key(handler.type, handler.event), handler);
    }

    public synchronized void update(RunnableHandler handler) {
        this.handlers.put(key(handler.type, handler.event), handler);
    }

    public synchronized StatusRankingMetric getMetric(ContactJid jid, int event) {
        return getMetrics(jid)[event];
    }

    /**
     * The chat's metrics indexed by event type; a type never recorded is null.
     */
    public synchronized StatusRankingMetric[] getMetrics(ContactJid jid) {
        StatusRankingMetric[] chatMetrics = this.metrics.get(jid);
        return chatMetrics == null ? new StatusRankingMetric[EVENT_COUNT] : chatMetrics.clone();
    }

    public synchronized void insert(StatusRankingMetric metric) {
        update(metric);
    }

    public synchronized void update(StatusRankingMetric metric) {
        StatusRankingMetric[] chatMetrics = this.metrics.get(metric.chatJid);
        if (chatMetrics == null) {
            chatMetrics = new StatusRankingMetric[EVENT_COUNT];
            this.metrics.put(metric.chatJid, chatMetrics);
        }
        chatMetrics[metric.event] = metric;
    }

    /**
     * The target chat takes over the source's metrics for every event type it has none of yet,
     * as when a contact moves to another jid.
     */
    public synchronized void link(ContactJid source, ContactJid target) {
        StatusRankingMetric[] sourceMetrics = this.metrics.get(source);
        if (sourceMetrics == null) {
            return;
        }
        StatusRankingMetric[] targetMetrics = getMetrics(target);
        for (int event = 0; event < EVENT_COUNT; event++) {
            StatusRankingMetric metric = sourceMetrics[event];
            if (metric != null && targetMetrics[event] == null) {
                targetMetrics[event] = new StatusRankingMetric(target, event, metric.lastUpdate, metric.decay1, metric.decay7, metric.decay28, metric.decay84);
            }
        }
        this.metrics.put(target, targetMetrics);
    }

    public synchronized void clear() {
        this.metrics.clear();
        this.handlers.clear();
    }
}
