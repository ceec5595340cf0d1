/*
 * Click listener that captures a GroupSubtitleController and an Activity when built, and on each
 * click passes them with the clicked view to the controller's static openGroupInfo.
 */
package app.chat;

import android.app.Activity;
import android.view.View;

public final class ActivityClickHandler implements View.OnClickListener {
    private final GroupSubtitleController owner;
    private final Activity activity;
    
    public ActivityClickHandler(final GroupSubtitleController owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        GroupSubtitleController.openGroupInfo(this.owner, this.activity, view);
    }
}
