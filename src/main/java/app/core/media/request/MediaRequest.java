package app.core.media.request;

/**
 * One media item on its way through processing or download. The queues, the share notifier and
 * the storage manager key their pending work by it, so it is compared by identity.
 */
public class MediaRequest {
    public final String id;

    public MediaRequest(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "MediaRequest[" + this.id + "]";
    }
}
