/*
 * Runnable that calls refreshStatuses on the activity it was built with, each time it is run.
 */
package d.g.xa.status;

import com.lanvedor.status.playback.MyStatusesActivity;

public final class MyStatusesRefreshTask implements Runnable {

    private final MyStatusesActivity activity;

    public MyStatusesRefreshTask(MyStatusesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshStatuses();
    }


}
