package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.jid.AccountHolder;
import app.velrevo.BlockList2;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.DeliveryTracker;
import app.velrevo.MessageStore;

/** The text status composer, started from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class TextStatusComposerTest {
    /** The message stores, made anew on this test's database and put back as found after it. */
    static final Class<?>[] STORES = {DeliveryTracker.class, MessageStore.class, DbHelper.class, DatabaseProvider.class, BlockList2.class};
    AppSingletons stores;

    @Before
    public void setUp() throws Exception {
        stores = AppSingletons.setAside(STORES);
        DatabaseProvider.getInstance().getDatabase().delete("messages", null, null);
    }

    @After
    public void tearDown() throws Exception {
        stores.putBack();
    }

    @Test
    public void aPostedTextIsStoredAsAnOwnStatusAndTheScreenFinishesOk() throws Exception {
        ActivityController<TextStatusComposerActivity> controller = Robolectric.buildActivity(TextStatusComposerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TextStatusComposerActivity.class));
        TextStatusComposerActivity activity = controller.setup().get();
        activity.entry.setText("Off to the mountains");
        activity.findViewById(R.id.text_status_send).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        try (Cursor cursor = DatabaseProvider.getInstance().getDatabase().rawQuery(
                "SELECT data FROM messages WHERE key_remote_jid = ? AND key_from_me = 1", new String[]{AccountHolder.instance.getRawString()})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Off to the mountains", cursor.getString(0));
            assertFalse(cursor.moveToNext());
        }
        // The status list shows it as the user's own live status.
        assertEquals(1, BlockList2.getInstance().find(AccountHolder.instance).count);
    }
}
