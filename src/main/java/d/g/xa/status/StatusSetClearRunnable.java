/*
 * Runnable that clears the caller's own set, not a copy, each time it runs.
 */
package d.g.xa.status;

import java.util.Set;

public final class StatusSetClearRunnable implements Runnable {

    private final Set items;

    public StatusSetClearRunnable(Set items) {
        super();
        this.items = items;
    }

    @Override
    public final void run() {
        items.clear();
    }

}
