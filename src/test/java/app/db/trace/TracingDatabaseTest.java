package app.db.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.velrevo.DatabaseProvider;
import d.g.t.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TracingDatabaseTest {

    /** Reads of the table "slow" take queryMillis to fill their first window. */
    static long queryMillis;

    static class SlowCursorFactory implements SQLiteDatabase.CursorFactory {
        @Override
        public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
            return new SQLiteCursor(driver, editTable, query) {
                @Override
                public int getCount() {
                    SystemClock.sleep(queryMillis);
                    return super.getCount();
                }
            };
        }
    }

    private static int sluggishReports() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lanvedor")) {
            if (item.msg.contains("Sluggish query on main thread")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void slowQueryOnTheMainThreadReachesTheSluggishQueryLogger() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = app;
        // A debug build traces every operation.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        DatabaseProvider provider = new DatabaseProvider(new SQLiteOpenHelper(app, null, new SlowCursorFactory(), 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE slow (a INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        });
        TracingDatabase database = (TracingDatabase) provider.getDatabase();
        database.insert("slow", null, new ContentValues());

        queryMillis = 2999;
        database.rawQuery("SELECT a FROM slow WHERE a = ?", new String[]{"7"}).close();
        shadowOf(database.logHandler.getLooper()).idle();
        assertEquals(0, sluggishReports());

        queryMillis = 3000;
        database.rawQuery("SELECT a FROM slow WHERE a = ?", new String[]{"7"}).close();
        shadowOf(database.logHandler.getLooper()).idle();
        assertEquals(1, sluggishReports());
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lanvedor")) {
            found |= item.msg.contains("Duration: 3000") && item.msg.contains("Query: SELECT a FROM slow WHERE a = ?");
        }
        assertTrue(found);
    }
}
