/*
 * Clears the selection of a MyStatusesActivity: it first empties selectedItems, then finishes the
 * action mode if one is showing. When the action mode is null, only the selection is emptied.
 */
package d.g.xa.status;

import com.lanvedor.status.playback.MyStatusesActivity;

import app.core.ActionModeClearer;

public final class StatusActionModeClearer implements ActionModeClearer {

    private final MyStatusesActivity activity;

    public StatusActionModeClearer(MyStatusesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void clear() {
        MyStatusesActivity activity = this.activity;
        activity.selectedItems.clear();
        androidx.appcompat.view.ActionMode actionMode = activity.actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }


    }


}
