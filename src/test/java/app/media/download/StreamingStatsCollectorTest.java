package app.media.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import app.analytics.wam.MediaStreamPlaybackEvent;
import app.call.signal.Message2;
import app.fieldstats.ReceiptQueue;
import app.fieldstats.WamEvent;
import app.sampling.ChatListener;
import app.ui.signal.messages.TextMessage2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The playback event a streamed video leaves when its position changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StreamingStatsCollectorTest {

    @Test
    public void rebufferingCountsOnlyOnceAfterPlaybackBeganAndWhilePlaying() {
        final List<WamEvent> logged = new ArrayList<>();
        ReceiptQueue queue = new ReceiptQueue(new File("unused")) {
            @Override
            public void logEvent(WamEvent event, ChatListener samplingRate) {
                logged.add(event);
            }
        };
        TextMessage2 video = new TextMessage2(new Message2.MessageKey(null, false, "id"), 0, (byte) 3);
        video.duration = 12;
        video.mediaSize = 5000;
        TransferTiming timing = new TransferTiming(1, 0, 1);
        timing.addBytes(700, 700);
        StreamingStatsCollector stats = new StreamingStatsCollector(queue, video, timing, 2, 1000, 5000);

        stats.onStart();
        stats.onPlaybackStateChanged(true, 2); // buffering before the first frame: no rebuffer
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 300);
        stats.onPlaybackStateChanged(true, 3);
        stats.onPlaybackStateChanged(true, 2);
        stats.onPlaybackStateChanged(true, 2); // the same stall again
        stats.onPlaybackStateChanged(true, 3);
        stats.onPlaybackStateChanged(false, 3);
        stats.onPlaybackStateChanged(false, 2); // paused: not a rebuffer
        stats.onPositionChanged(4000);

        MediaStreamPlaybackEvent event = (MediaStreamPlaybackEvent) logged.get(0);
        assertEquals(Long.valueOf(1), event.totalRebufferingCount);
        assertEquals(Double.valueOf(700), event.bytesDownloadedStart);
        assertTrue(event.initialBufferingT >= 300);
        assertEquals(Integer.valueOf(4), event.playbackState); // last state buffering
        assertEquals(Long.valueOf(12), event.videoDuration);
        assertEquals(Integer.valueOf(3), event.mediaType);
    }
}
