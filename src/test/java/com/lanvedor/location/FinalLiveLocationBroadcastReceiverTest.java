package com.lanvedor.location;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.lanvedor.AppSingletons;

import app.call.signal.Message2;
import app.call.signal.message.ActionMessage;
import app.conversation.location.LiveLocationManager;
import app.time.Clock;
import app.ui.jid.UserJid;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.MessageStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FinalLiveLocationBroadcastReceiverTest {
    /** The stores, made anew on this test's app and put back as found after it. */
    static final Class<?>[] STORES = {LiveLocationManager.class, MessageStore.class, DbHelper.class, DatabaseProvider.class};
    AppSingletons stores;

    @Before
    public void setUp() throws Exception {
        stores = AppSingletons.setAside(STORES);
    }

    @After
    public void tearDown() throws Exception {
        stores.putBack();
    }

    private static ActionMessage liveLocation(String user, boolean fromMe, String id, long timestamp, int seconds) throws Exception {
        ActionMessage message = new ActionMessage(new Message2.MessageKey(UserJid.get(user), fromMe, id), timestamp, (byte) LiveLocationManager.LIVE_LOCATION_TYPE);
        message.duration = seconds;
        return message;
    }

    @Test
    public void broadcastEndsTheSharesStillRunning() throws Exception {
        long now = Clock.getInstance().now();
        ActionMessage running = liveLocation("15550101", true, "live-1", now - 60000, 3600);
        ActionMessage ended = liveLocation("15550102", true, "live-2", now - 7200000, 60);
        MessageStore.getInstance().insertMessage(running);
        MessageStore.getInstance().insertMessage(ended);
        LiveLocationManager manager = LiveLocationManager.getInstance();
        assertEquals(-1L, manager.getOutgoingExpiration(running));

        Application application = RuntimeEnvironment.getApplication();
        application.sendBroadcast(new Intent(application, FinalLiveLocationBroadcastReceiver.class));
        ShadowLooper.idleMainLooper();

        long stoppedAt = manager.getOutgoingExpiration(running);
        assertEquals(true, stoppedAt >= now);
        // A share that had already run out is left to its planned end.
        assertEquals(-1L, manager.getOutgoingExpiration(ended));
    }

    @Test
    public void incomingShareEndsAtItsFinalLocationOrPlannedEnd() throws Exception {
        ActionMessage incoming = liveLocation("15550103", false, "live-3", 1000000L, 60);
        LiveLocationManager manager = LiveLocationManager.getInstance();
        assertEquals(1060000L, manager.getIncomingExpiration(incoming));
        incoming.finalLocation = new app.call.signal.ExpirationInfo(UserJid.get("15550103"));
        incoming.finalLocation.expiryTime = 1030000L;
        assertEquals(1030000L, manager.getIncomingExpiration(incoming));
    }
}
