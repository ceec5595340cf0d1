/*
 * Tracks bulk pre-key requests per Jid and sends them as BulkGetPreKeyJob jobs, skipping repeats
 * within a minute. getPreKeys records each new Jid with its send time and flag, then queues one
 * job for all of them. Success or a none reply removes the entry. A 5xx error moves the Jids to
 * mPendingBulkGets and posts a CallRunnable after a backoff delay. flushPending re-sends that set.
 * Every method that touches the maps holds the instance lock.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.lanvedor.jobqueue.job.BulkGetPreKeyJob;
import com.lanvedor.util.Log;

import app.ui.jid.Jid;
import app.time.Clock;
import app.util.RetryBackoff;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PreKeyManager {
    public final Clock mClock;

    /**
     * Maps each in-flight Jid to its send time in ms and its flag. An entry blocks new requests
     * for that Jid until it is answered or older than 60 seconds.
     */
    public final Map<Jid, Pair<Long, Boolean>> mBulkGetReceipts;

    public final Handler mHandler;

    public final JobScheduler mJobQueue;

    public final RetryBackoff mRetryBackoff;

    /**
     * Set when an error schedules a retry and cleared by resetRetry. While it is set, a new 5xx
     * error schedules another retry only if the HasRun flag is false and nothing is in flight.
     */
    public boolean mRequestFullRetryScheduled;

    public boolean mRequestFullRetryScheduledHasRun;

    public volatile static PreKeyManager instance;

    /**
     * Jids whose request failed with a 5xx status, mapped to their flag and waiting for
     * flushPending.
     */
    public final Map<Jid, Boolean> mPendingBulkGets;

    public PreKeyManager(Clock clock, JobScheduler jobQueue) {
        Handler handler = new Handler(Looper.getMainLooper());
        mBulkGetReceipts = new HashMap<Jid, Pair<Long, Boolean>>();
        mPendingBulkGets = new HashMap<Jid, Boolean>();
        mRetryBackoff = new RetryBackoff(10L, 610L);
        mClock = clock;
        mHandler = handler;
        mJobQueue = jobQueue;
    }

    public static PreKeyManager getInstance() {
        // Double-checked locking. Because the field is volatile, a thread that sees it non-null
        // also sees a fully built manager.
        if(instance != null) return instance;

        synchronized (PreKeyManager.class) {
            if(instance == null) {
                instance = new PreKeyManager(Clock.getInstance(), JobScheduler.getInstance());
            }
        }

        return instance;
    }

    // Drops requests that were sent more than a minute ago.
    public final void removeExpired() {
        synchronized (this) {
            long now = mClock.now();
            Iterator<Map.Entry<Jid, Pair<Long, Boolean>>> it = this.mBulkGetReceipts.entrySet().iterator();
            while (it.hasNext()) {
                Pair<Long, Boolean> p = it.next().getValue();

                // Example: an entry sent at 1000 expires once now exceeds 61000; at exactly 61000
                // it is kept.
                long _now = 60000L + p.first;
                if (_now < now)
                    it.remove();

            }
        }
    }

    public void onGetPreKeyNone(final Jid jid) {
        synchronized (this) {
            StringBuilder sb = new StringBuilder();
            sb.append("prekeysmanager/onGetPreKeyNone:");
            sb.append(jid);
            Log.i(sb.toString());
            this.mBulkGetReceipts.remove(jid);
        }
    }

    public void onGetPreKeyError(Jid[] jidArray, int statusCode) {
        synchronized (this) {
            StringBuilder sb = new StringBuilder();
            sb.append("prekeysmanager/onGetPreKeyError:");
            sb.append(Arrays.toString(jidArray));
            Log.e(sb.toString());
            int length = jidArray.length;
            for (int i = 0; i < length; ++i) {
                Jid jid = jidArray[i];
                Pair<Long, Boolean> p = this.mBulkGetReceipts.remove(jid);

                // Only 5xx codes queue a Jid for retry; other codes just drop the entry. A Jid
                // that has no in-flight entry is queued with flag false.
                if (500 <= statusCode && statusCode < 600) {
                    Map<Jid, Boolean> map = this.mPendingBulkGets;
                    boolean b = p != null && (boolean) p.second;
                    map.put(jid, b);
                }
            }

            // On server errors, schedule a delayed retry of the pending requests
            if (500 <= statusCode && statusCode < 600 && (!this.mRequestFullRetryScheduled || !this.mRequestFullRetryScheduledHasRun && this.mBulkGetReceipts.isEmpty())) {
                // The && binds tighter than ||. So the first 5xx error always schedules a retry.
                // Later errors schedule again only after flushPending has cleared HasRun and
                // nothing is in flight.
                this.mRequestFullRetryScheduled = true;
                this.mRequestFullRetryScheduledHasRun = true;
                long cs = this.mRetryBackoff.nextDelaySeconds();

                // The backoff gives seconds, so the delay is scaled to ms; the runnable runs on
                // the main looper.
                this.mHandler.postDelayed(new CallRunnable(this), 1000L * cs);
            }
        }
    }

    public void getPreKeys(Jid[] jidArray, boolean bl) {
        synchronized (this) {
            StringBuilder sb = new StringBuilder();
            sb.append("prekeysmanager/getprekeys request for jids:");
            sb.append(Arrays.toString(jidArray));
            Log.i(sb.toString());
            removeExpired();

            ArrayList res1 = new ArrayList();
            ArrayList res2 = new ArrayList();

            long l = this.mClock.now();

            int length = jidArray.length;
            for (int i = 0; i < length; ++i) {
                Jid jid = jidArray[i];
                // Jids already in flight are skipped, whether repeated within one call or across
                // calls within a minute. The stored flag is the one from the first request.
                if (!this.mBulkGetReceipts.containsKey(jid)) {
                    res1.add(jid);
                    this.mBulkGetReceipts.put(jid, Pair.create(l, bl));
                    if (bl) {
                        res2.add(jid);
                    }
                }
            }

            Jid[] array = null;
            if (!res1.isEmpty()) {
                JobScheduler queue = this.mJobQueue;
                Jid[] jids = (Jid[]) res1.toArray(new Jid[res1.size()]);
                if (!res2.isEmpty()) {
                    array = (Jid[]) res2.toArray(new Jid[res2.size()]);
                }
                queue.jobManager.addJob(new BulkGetPreKeyJob(jids, array));

                StringBuilder sb_2 = new StringBuilder();
                sb_2.append("prekeysmanager/sending getprekeys for jids:");
                sb_2.append(Arrays.toString(jidArray));
                Log.i(sb_2.toString());
            }

            // Runs even when nothing new was sent. If a retry is scheduled, the backoff resets and
            // the pending set is sent at once.
            resetRetry();
        }
    }

    public void onGetPreKeySuccess(Jid jid) {
        synchronized (this) {
            StringBuilder sb = new StringBuilder();
            sb.append("prekeysmanager/onGetPreKeySuccess:");
            sb.append(jid);
            Log.i(sb.toString());
            this.mBulkGetReceipts.remove(jid);
            this.resetRetry();
        }
    }

    public void resetRetry() {
        synchronized (this) {
            if (this.mRequestFullRetryScheduled) {
                this.mRequestFullRetryScheduled = false;
                this.mRequestFullRetryScheduledHasRun = false;
                this.mRetryBackoff.reset();
                this.flushPending();
            }
        }
    }

    // Re-sends all requests that failed with a server error.
    public final void flushPending() {
        synchronized (this) {
            if (!this.mPendingBulkGets.isEmpty()) {
                long l = this.mClock.now();
                ArrayList res1 = new ArrayList(this.mPendingBulkGets.size());
                ArrayList res2 = new ArrayList();

                for (Map.Entry<Jid, Boolean> entry : this.mPendingBulkGets.entrySet()) {
                    res1.add(entry.getKey());
                    if (entry.getValue()) {
                        res2.add(entry.getKey());
                    }
                    // Re-sent Jids go back into the in-flight map with the current time, so they
                    // are deduplicated again and can expire.
                    this.mBulkGetReceipts.put(entry.getKey(), Pair.create(l, entry.getValue()));
                }

                JobScheduler queue = this.mJobQueue;
                Jid[] jids = (Jid[]) res1.toArray(new Jid[res1.size()]);
                Jid[] flagged = null;
                if(!res2.isEmpty()) {
                    flagged = (Jid[]) res2.toArray(new Jid[res2.size()]);
                }
                queue.jobManager.addJob(new BulkGetPreKeyJob(jids, flagged));

                this.mPendingBulkGets.clear();
                // Clearing HasRun lets a later 5xx error, once nothing is in flight, schedule
                // another retry even though the scheduled flag is still set.
                this.mRequestFullRetryScheduledHasRun = false;
            }
        }
    }
}
