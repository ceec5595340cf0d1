package app.call.signal;

import app.velrevo.SidecarMessageStore;

/**
 * Fills a message's sidecar holder from the stored streaming sidecar, once.
 */
public class SidecarLoader {
    public final SidecarMessageStore store;

    public SidecarLoader(SidecarMessageStore store) {
        this.store = store;
    }

    /**
     * A holder loaded already is left as it is; without a stored sidecar it ends loaded and empty.
     */
    public void load(MessageSidecarHolder holder) {
        if (holder.isLoaded()) {
            return;
        }
        MessageSidecarHolder.Sidecar sidecar = this.store.getSidecar(holder.message.key);
        if (sidecar == null) {
            holder.loadIfAbsent(null, null);
        } else {
            holder.loadIfAbsent(sidecar.data, sidecar.indices);
        }
    }
}
