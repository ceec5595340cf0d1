/*
 * Adapts a ContactInfo.LoadTask to Cancellable by casting it to AsyncTask and reporting that
 * task's own cancelled state.
 */
package app.ui;

import android.os.AsyncTask;

import app.ui.velrevo.Cancellable;

import com.lanvedor.ContactInfo;

public final class CancelCheck implements Cancellable {
    private final ContactInfo.LoadTask task;

    public CancelCheck(ContactInfo.LoadTask task) {
        this.task = task;
    }

    @Override
    public final boolean isCancelled() {
        return ((AsyncTask) task).isCancelled();
    }
}
