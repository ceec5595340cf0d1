/*
 * Routes MediaRouter resolve calls to DownloadJob.resolve for the bound job, so the job can serve
 * as a resolver through this adapter.
 */
package app.media.download;

import app.media.MediaRouter;
import app.core.media.request.MediaRequest;

public final class DownloadResolver implements MediaRouter.Resolver {
    private final DownloadJob owner;

    public DownloadResolver(DownloadJob owner) {
        this.owner = owner;
    }

    @Override
    public final MediaRouter.Route resolve(MediaRequest request) {
        return DownloadJob.resolve(this.owner, request);
    }
}
