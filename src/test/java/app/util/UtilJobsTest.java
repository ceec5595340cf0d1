package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import app.ui.MessageAudioPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilJobsTest {

    @Test
    public void runnerWorksOffTheMainThreadAndDeliversResultsOnIt() throws Exception {
        final Thread main = Thread.currentThread();
        final Thread[] ran = new Thread[3];
        final CountDownLatch done = new CountDownLatch(2);
        AsyncTaskRunner runner = AsyncTaskRunner.getInstance();
        assertSame(runner, AsyncTaskRunner.getInstance());

        runner.execute(new Runnable() {
            @Override
            public void run() {
                ran[0] = Thread.currentThread();
                done.countDown();
            }
        });
        final List<String> delivered = new ArrayList<>();
        runner.execute(new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                ran[1] = Thread.currentThread();
                done.countDown();
                return params[0] + params[1];
            }

            @Override
            protected void onPostExecute(String result) {
                ran[2] = Thread.currentThread();
                delivered.add(result);
            }
        }, "a", "b");

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(main, ran[0]);
        assertNotSame(main, ran[1]);
        // The result waits for the main looper.
        for (int i = 0; i < 50 && delivered.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("ab"), delivered);
        assertSame(main, ran[2]);
    }

    @Test
    public void extractsLinksInOrderAndNothingFromPlainTextOrMail() throws Exception {
        String text = "see https://example.com/a?b=1 and www.test.org, mail bob@mail.example.net";
        assertEquals(Arrays.asList("https://example.com/a?b=1", "www.test.org"), LinkExtractor.extract(text));
        assertEquals("https://example.com/a?b=1", LinkExtractor.findUrl(text));
        assertNull(LinkExtractor.extract("no links here, only bob@example.com"));
        assertNull(LinkExtractor.extract(null));
        assertNull(LinkExtractor.findUrl("nothing"));

        // The task hands the same list to its callback.
        final List<Object> got = new ArrayList<>();
        new ExtractTask("go to www.test.org", new Receiver<ArrayList<String>>() {
            @Override
            public void accept(ArrayList<String> links) {
                got.add(links);
            }
        }).run();
        assertEquals(Arrays.asList((Object) Arrays.asList("www.test.org")), got);

        SpannableStringBuilder spannable = new SpannableStringBuilder("at www.test.org now");
        LinkExtractor.addLinks(spannable);
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        assertEquals(1, spans.length);
        assertEquals("http://www.test.org", spans[0].getURL());
        assertEquals(3, spannable.getSpanStart(spans[0]));
        assertEquals(15, spannable.getSpanEnd(spans[0]));
    }

    @Test
    public void listenerSetHoldsEachListenerOnceAndLetsItLeaveWhileNotified() {
        final MessageAudioPlayer player = new MessageAudioPlayer();
        final int[] calls = new int[2];
        MessageAudioPlayer.PlayListener once = new MessageAudioPlayer.PlayListener() {
            @Override
            public void onPlayed() {
                calls[0]++;
                player.unregister(this);
            }
        };
        MessageAudioPlayer.PlayListener always = new MessageAudioPlayer.PlayListener() {
            @Override
            public void onPlayed() {
                calls[1]++;
            }
        };
        player.register(once);
        player.register(once);
        player.register(always);
        player.notifyPlayStarted();
        player.notifyPlayStarted();
        assertEquals(1, calls[0]);
        assertEquals(2, calls[1]);
        player.unregister(always);
        player.notifyPlayStarted();
        assertEquals(2, calls[1]);
    }
}
