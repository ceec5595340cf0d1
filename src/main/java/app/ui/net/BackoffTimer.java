package app.ui.net;

import android.os.SystemClock;

import app.ui.WaitFailedException;

/**
 * The shared wait before queries to the server: each failed query doubles the wait before the
 * next one (from 1 s up to 64 s), an answered one clears it.
 */
public class BackoffTimer {
    public static volatile BackoffTimer instance;

    public long delay;
    public long nextAllowed;

    public static BackoffTimer getInstance() {
        if (instance == null) {
            synchronized (BackoffTimer.class) {
                if (instance == null) {
                    instance = new BackoffTimer();
                }
            }
        }
        return instance;
    }

    /** Waits until a query may go out; a wait longer than maxWait ms fails at once. */
    public void await(long maxWait) throws WaitFailedException {
        long wait;
        synchronized (this) {
            wait = this.nextAllowed - SystemClock.elapsedRealtime();
        }
        if (wait <= 0) {
            return;
        }
        if (wait > maxWait) {
            throw new WaitFailedException("backoff " + wait + " ms is longer than " + maxWait + " ms");
        }
        try {
            Thread.sleep(wait);
        } catch (InterruptedException e) {
            throw new WaitFailedException("interrupted");
        }
    }

    public synchronized void onFailure() {
        this.delay = this.delay == 0 ? 1000 : Math.min(this.delay * 2, 64000);
        this.nextAllowed = SystemClock.elapsedRealtime() + this.delay;
    }

    public synchronized void onSuccess() {
        this.delay = 0;
        this.nextAllowed = 0;
    }
}
