package status.ranking;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.call.signal.Message2;
import app.core.messages.types.SystemMessage;
import app.fieldstats.ReceiptQueue;
import app.reader.RevokeProcessor;
import app.time.Clock;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.ChatMetadataStore;
import app.ui.MediaLimits;
import app.ui.StatusUtils;
import app.ui.config.ExperimentConfig;
import app.ui.core.ClockSource;
import app.ui.jid.AccountHolder;
import app.ui.jid.UserJid;
import app.util.AsyncTaskRunner;
import app.velrevo.BlockList2;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.DeliveryTracker;
import app.velrevo.MessageStore;
import app.velrevo.ReceiptHandler;
import app.velrevo.ReceiptStore;

/** The ranking that orders the contacts' statuses, with its metrics in the message database. */
@RunWith(RobolectricTestRunner.class)
public class StatusRankerTest {
    static final long HOUR = 3_600_000L;
    static final UserJid ANA = UserJid.fromString("15550131@user.lanvedor.com");
    static final UserJid BEN = UserJid.fromString("15550132@user.lanvedor.com");
    static final UserJid CAL = UserJid.fromString("15550133@user.lanvedor.com");

    final long start = System.currentTimeMillis();
    long now;
    StatusRanker ranker;

    @Before
    public void setUp() {
        DatabaseProvider.getInstance().getDatabase().delete("messages", null, null);
        DatabaseProvider.getInstance().getDatabase().delete("status_list", null, null);
        Clock clock = new Clock() {
            @Override
            public long now() {
                return StatusRankerTest.this.now;
            }
        };
        ranker = new StatusRanker(clock, AppGlobals.getInstance(), AccountInfo.getInstance(), AsyncTaskRunner.getInstance(),
                ReceiptStore.getInstance(), ReceiptQueue.getInstance(), ExperimentConfig.getInstance(), MediaLimits.getInstance(),
                new BlockList2(clock, DbHelper.getInstance()), StatusUtils.INSTANCE, RevokeProcessor.getInstance(),
                DeliveryTracker.getInstance(), ReceiptHandler.INSTANCE, MetricsStore.getInstance(), ClockSource.getInstance(),
                StatusRankingDispatcher.INSTANCE, ChatMetadataStore.getInstance());
        ranker.clearMetrics();
    }

    /** A message stored now and counted by the ranking; a status when chat is null. */
    void store(String id, UserJid sender, UserJid chat) {
        Message2 message = new SystemMessage(new Message2.MessageKey(chat == null ? AccountHolder.instance : chat, chat != null, id), now, (byte) 0);
        message.senderJid = chat == null ? sender : null;
        message.setText(id);
        MessageStore.getInstance().insertMessage(message);
        ranker.recordFromMessage(message);
    }

    @Test
    public void contactsTheUserWritesToComeFirstThenTheFreshestStatuses() {
        now = start - 12 * HOUR;
        store("s1", ANA, null);
        store("s2", BEN, null);
        store("hello", null, ANA);
        now = start;
        store("s3", CAL, null);

        StatusRanker.refreshScores(ranker);
        Map<UserJid, Double> scores = ranker.getScores();
        // A status counts fully when just posted and not at all after a day; writing to the
        // contact adds 1.
        assertEquals(1.25, scores.get(ANA), 1e-9);
        assertEquals(0.5, scores.get(CAL), 1e-9);
        assertEquals(0.25, scores.get(BEN), 1e-9);
    }

    @Test
    public void aContactsNewJidTakesOverOnlyTheMetricsItLacks() {
        now = start;
        ranker.recordEvent(ANA, 9, 1.0);
        ranker.recordEvent(ANA, 6, 1.0);
        ranker.recordEvent(BEN, 6, 5.0);
        StatusRanker.linkJids(ranker, ANA, BEN);

        StatusRankingMetric[] ben = MetricsStore.getInstance().getMetrics(BEN);
        assertEquals(1.0, ben[9].decay1, 0.0);
        assertEquals(5.0, ben[6].decay1, 0.0);
        assertEquals(null, ben[7]);
    }
}
