/*
 * Deferred task that, when run, reports the result key "on_failure" with the captured params map
 * to the dialog owner.
 */
package payments.ui.listeners;

import java.util.Map;

import app.core.bloks.BloksDialogOwner;

public final class FailureCallbackRunnable implements Runnable {
    private final BloksDialogOwner callback;
    /**
     * Raw Map handed on as given; this class never reads or changes it.
     */
    private final Map params;

    public FailureCallbackRunnable(BloksDialogOwner callback, Map params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        callback.onResultWithParams("on_failure", params);
    }
}
