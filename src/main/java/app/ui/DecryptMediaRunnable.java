package app.ui;

import android.os.AsyncTask;

import app.util.AsyncTaskRunner;

/**
 * Starts a thumbnail's decryption from the main thread, so its result comes back there.
 */
public final class DecryptMediaRunnable implements Runnable {
    public final MessageReceiver receiver;
    public final AsyncTask<Void, Void, byte[]> task;

    public DecryptMediaRunnable(MessageReceiver receiver, AsyncTask<Void, Void, byte[]> task) {
        this.receiver = receiver;
        this.task = task;
    }

    @Override
    public void run() {
        ((AsyncTaskRunner) receiver.jobScheduler).execute(task);
    }
}
