package com.lanvedor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import app.reader.XmppConnection;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Waits, running the main looper, for work on other threads or a server stand-in to come back. */
public final class Waits {
    private Waits() {
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met in 15 s");
    }

    /** Waits until the handler's thread has handled all it was given so far. */
    public static void drain(Handler handler) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        handler.post(done::countDown);
        if (!done.await(15, TimeUnit.SECONDS)) {
            fail("handler not drained in 15 s");
        }
    }

    /**
     * Closes the connections and waits until each has handled all that its reader brought, so that
     * none of their work touches the app's singletons once a test has put them back. Each first
     * finishes what it was given while still open, so no request of it is left waiting for an
     * answer that the closed connection can no longer bring.
     */
    public static void close(XmppConnection... connections) throws Exception {
        for (XmppConnection connection : connections) {
            drain(connection.messageHandler);
            connection.close();
            if (connection.readerThread != null) {
                connection.readerThread.join(5000);
            }
            drain(connection.messageHandler);
        }
    }
}
