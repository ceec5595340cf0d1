package app.conversation.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import app.call.signal.message.ActionMessage;
import app.time.Clock;
import app.velrevo.DbHelper;
import app.velrevo.DbTransaction;

import com.lanvedor.util.Log;

import d.g.t.AppContext;

/**
 * When live location shares end. Each share is a live location message (media type 16) that runs
 * for its duration from its timestamp; the user can end all of theirs early, which is recorded per
 * chat.
 */
public class LiveLocationManager {
    public static final String PREFS_NAME = "live_location";
    public static final int LIVE_LOCATION_TYPE = 16;
    private static volatile LiveLocationManager instance;

    public final Clock clock;
    public final DbHelper dbHelper;
    public final SharedPreferences stops;

    public LiveLocationManager(Clock clock, DbHelper dbHelper, SharedPreferences stops) {
        this.clock = clock;
        this.dbHelper = dbHelper;
        this.stops = stops;
    }

    public static LiveLocationManager getInstance() {
        if (instance == null) {
            synchronized (LiveLocationManager.class) {
                if (instance == null) {
                    instance = new LiveLocationManager(Clock.getInstance(), DbHelper.getInstance(), AppContext.INSTANCE.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
                }
            }
        }
        return instance;
    }

    /** When the user ended the share this message started, or -1 while it runs to its planned end. */
    public long getOutgoingExpiration(ActionMessage message) {
        long stoppedAt = this.stops.getLong(message.key.getRemoteJid().getRawString(), -1L);
        return stoppedAt >= message.timestamp && stoppedAt < message.timestamp + message.duration * 1000L ? stoppedAt : -1L;
    }

    /** When another user's share ends: the end its final location gives, else the planned end. */
    public long getIncomingExpiration(ActionMessage message) {
        if (message.finalLocation != null) {
            return message.finalLocation.expiryTime;
        }
        return message.timestamp + message.duration * 1000L;
    }

    /** Ends every share of the user's that is still running. */
    public void stopSharing() {
        long now = this.clock.now();
        SharedPreferences.Editor editor = this.stops.edit();
        int stopped = 0;
        try (DbTransaction tx = this.dbHelper.beginReadTransaction();
             Cursor cursor = tx.db.rawQuery("SELECT DISTINCT key_remote_jid FROM available_messages_view WHERE key_from_me = 1 AND media_wa_type = ? AND timestamp + media_duration * 1000 > CAST(? AS INTEGER)", new String[]{Integer.toString(LIVE_LOCATION_TYPE), Long.toString(now)})) {
            while (cursor.moveToNext()) {
                editor.putLong(cursor.getString(0), now);
                stopped++;
            }
        }
        editor.apply();
        Log.i("livelocation/stop-sharing chats=" + stopped);
    }
}
