/*
 * Runnable that passes its stored activity to the static MyStatusesActivity.handleSelectTask each
 * time it is run.
 */
package d.g.xa.status;

import com.lanvedor.status.playback.MyStatusesActivity;

public final class MyStatusesSelectTask implements Runnable {

    private final MyStatusesActivity activity;

    public MyStatusesSelectTask(MyStatusesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        MyStatusesActivity.handleSelectTask(activity);
    }


}
