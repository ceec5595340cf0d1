package status.ranking;

import android.content.ContentValues;
import android.database.Cursor;

import app.ui.jid.ContactJid;
import app.velrevo.DbCursorHolder;
import app.velrevo.DbHelper;
import app.velrevo.DbTransaction;

/**
 * The ranking's metrics, kept in status_ranking_metrics of the message database: per chat and
 * event type, and their aggregates per kind of chat and event type (rows with an empty jid). The
 * ranker writes them under its own lock.
 */
public class MetricsStore {
    /**
     * Event types run from 0 to 12.
     */
    public static final int EVENT_COUNT = 13;

    static final String TABLE = "status_ranking_metrics";
    static final String[] COLUMNS = {"key_remote_jid", "type", "event", "last_update", "decay_1", "decay_7", "decay_28", "decay_84"};
    /**
     * The jid of an aggregate's row; a chat's row holds its type -1.
     */
    static final String AGGREGATE = "";

    public static volatile MetricsStore instance;

    public final DbHelper dbHelper;

    public MetricsStore(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static MetricsStore getInstance() {
        if (instance == null) {
            synchronized (MetricsStore.class) {
                if (instance == null) {
                    instance = new MetricsStore(DbHelper.getInstance());
                }
            }
        }
        return instance;
    }

    public RunnableHandler getHandler(int type, int event) {
        try (DbTransaction tx = this.dbHelper.beginReadTransaction();
             Cursor cursor = tx.db.query(TABLE, COLUMNS, "key_remote_jid = ? AND type = ? AND event = ?",
                     new String[]{AGGREGATE, Integer.toString(type), Integer.toString(event)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new RunnableHandler(type, event, cursor.getLong(3), cursor.getDouble(4), cursor.getDouble(5), cursor.getDouble(6), cursor.getDouble(7));
        }
    }

    public void insert(RunnableHandler handler) {
        update(handler);
    }

    public void update(RunnableHandler handler) {
        write(AGGREGATE, handler.type, handler.event, handler.lastUpdate, handler.decay1, handler.decay7, handler.decay28, handler.decay84);
    }

    public StatusRankingMetric getMetric(ContactJid jid, int event) {
        return getMetrics(jid)[event];
    }

    /**
     * The chat's metrics indexed by event type; a type never recorded is null.
     */
    public StatusRankingMetric[] getMetrics(ContactJid jid) {
        StatusRankingMetric[] metrics = new StatusRankingMetric[EVENT_COUNT];
        try (DbTransaction tx = this.dbHelper.beginReadTransaction();
             Cursor cursor = tx.db.query(TABLE, COLUMNS, "key_remote_jid = ? AND type = -1",
                     new String[]{jid.getRawString()}, null, null, null)) {
            while (cursor.moveToNext()) {
                int event = cursor.getInt(2);
                metrics[event] = new StatusRankingMetric(jid, event, cursor.getLong(3), cursor.getDouble(4), cursor.getDouble(5), cursor.getDouble(6), cursor.getDouble(7));
            }
        }
        return metrics;
    }

    public void insert(StatusRankingMetric metric) {
        update(metric);
    }

    public void update(StatusRankingMetric metric) {
        write(metric.chatJid.getRawString(), -1, metric.event, metric.lastUpdate, metric.decay1, metric.decay7, metric.decay28, metric.decay84);
    }

    /**
     * The target chat takes over the source's metrics for every event type it has none of yet,
     * as when a contact moves to another jid.
     */
    public void link(ContactJid source, ContactJid target) {
        try (DbTransaction tx = this.dbHelper.beginTransaction();
             DbCursorHolder holder = tx.openCursor()) {
            tx.db.execSql("INSERT OR IGNORE INTO status_ranking_metrics (key_remote_jid, type, event, last_update, decay_1, decay_7, decay_28, decay_84)"
                            + " SELECT ?, type, event, last_update, decay_1, decay_7, decay_28, decay_84 FROM status_ranking_metrics WHERE key_remote_jid = ? AND type = -1",
                    new Object[]{target.getRawString(), source.getRawString()});
            holder.markSuccessful();
        }
    }

    public void clear() {
        try (DbTransaction tx = this.dbHelper.beginTransaction()) {
            tx.db.delete(TABLE, null, null);
        }
    }

    private void write(String jid, int type, int event, long lastUpdate, double decay1, double decay7, double decay28, double decay84) {
        ContentValues values = new ContentValues(8);
        values.put("key_remote_jid", jid);
        values.put("type", type);
        values.put("event", event);
        values.put("last_update", lastUpdate);
        values.put("decay_1", decay1);
        values.put("decay_7", decay7);
        values.put("decay_28", decay28);
        values.put("decay_84", decay84);
        try (DbTransaction tx = this.dbHelper.beginTransaction()) {
            tx.db.replace(TABLE, null, values);
        }
    }
}
