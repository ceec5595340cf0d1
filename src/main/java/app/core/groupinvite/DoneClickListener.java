package app.core.groupinvite;

import android.view.View;

import com.lanvedor.invites.ViewGroupInviteActivity;

/**
 * A click that closes the invite screen once an error was shown (its exit button).
 */
public final class DoneClickListener implements View.OnClickListener {
    private final ViewGroupInviteActivity activity;

    public DoneClickListener(ViewGroupInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ViewGroupInviteActivity.onDoneClicked(activity, view);
    }
}
