/*
 * Runnable that passes the activity given at construction to the static
 * MyStatusesActivity.handleKeyTask, so that step can be queued as a task.
 */
package d.g.xa.status;

import com.lanvedor.status.playback.MyStatusesActivity;

public final class MyStatusesKeyTask implements Runnable {

    private final MyStatusesActivity activity;

    public MyStatusesKeyTask(MyStatusesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        MyStatusesActivity.handleKeyTask(activity);
    }


}
