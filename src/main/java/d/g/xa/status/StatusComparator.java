/*
 * Single shared raw Comparator that casts both arguments to StatusEntry and orders them with
 * StatusPlaybackActivity.compareStatuses; any other argument type throws ClassCastException.
 */
package d.g.xa.status;

import com.lanvedor.status.playback.StatusPlaybackActivity;

import app.core.store.StatusEntry;

import java.util.Comparator;

public final class StatusComparator implements Comparator {

    public static final StatusComparator INSTANCE = new StatusComparator();

    private StatusComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return StatusPlaybackActivity.compareStatuses((StatusEntry) first, (StatusEntry) second);
    }


}
