package app.ui;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Message;

import app.call.signal.Message2;
import app.reader.StatusUpdateEvent;
import app.reader.XmppConnection;
import app.time.Clock;
import app.ui.jid.UserJid;
import app.ui.metrics.receipt.ReceiptMetrics;
import app.velrevo.ChatIdMapper;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.DeliveryTracker;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageStore;

import com.lanvedor.AppSingletons;

import d.g.t.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The receipts the other side sends for the user's messages, as the connection hands them on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReceiptProcessorTest {
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    static final Class<?>[] SINGLETONS = {DbHelper.class, DatabaseProvider.class, ChatIdMapper.class, MessageBinder.class,
            MessageCacheHolder.class, MessageStore.class, DeliveryTracker.class, Clock.class, ReceiptMetrics.class, ReceiptProcessor.class};

    AppSingletons singletons;
    android.content.Context savedContext;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(SINGLETONS);
        savedContext = AppContext.INSTANCE.context;
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        AppContext.INSTANCE.context = savedContext;
        singletons.putBack();
    }

    @Test
    public void aReadReceiptMovesTheMessageOnAndIsCountedInItsMinute() throws Exception {
        Message2 sent = MessageStore.newMessage(new Message2.MessageKey(ANA, true, "m1"), 1000L, (byte) 0, 4, 0);
        sent.setText("hi");
        MessageStore.getInstance().insertMessage(sent);

        XmppConnection.getInstance().messageHandler.handleMessage(Message.obtain(null, 0, 25, 0,
                new StatusUpdateEvent(new String[]{"m1"}, true, ANA, null, 13, 0L, null)));
        assertEquals(13, DeliveryTracker.getInstance().getMessage(sent.key).status);
        ReceiptMetrics metrics = ReceiptMetrics.getInstance();
        waitFor(() -> {
            synchronized (metrics) {
                return metrics.counters.get(metrics.getMinute(), 0, metrics.getReceiptId(), 0, false, 0).count == 1;
            }
        });
    }
}
