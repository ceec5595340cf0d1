/*
 * Runnable that turns a status code from an album request into feedback, using the owning
 * request's toaster and result listener.
 */
package app.ui;

import app.locale.AppResources;

public final class ErrorHandlerRunnable implements Runnable {
    private final AlbumRequestOutcome callback;
    private final int status;

    public ErrorHandlerRunnable(AlbumRequestOutcome callback, int status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public final void run() {
        AlbumRequestOutcome callback = this.callback;
        int status = this.status;
        RemoteRequest request = callback.owner;
        // Statuses 400, 401 and 404 show one fixed toast. Status 406 shows a plural message with
        // the media count limit and then reports false. Every other status does nothing.
        if (status != 400 && status != 401 && status != 404) {
            if (status == 406) {
                AppGlobals toaster = request.toaster;
                AppResources resources = request.resources;
                int limit = MediaLimits.maxCount;
                toaster.showToast((CharSequence) resources.getQuantityString(2131689622, limit, new Object[]{Integer.valueOf(limit)}), 0);
                request.resultListener.onResult(false);
            }
        } else {
            request.toaster.showToast(2131821763, 0);
        }
    }
}
