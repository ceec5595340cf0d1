package app.core.groupinvite;

import android.view.View;

import com.lanvedor.invites.ViewGroupInviteActivity;

/**
 * A click that closes the invite screen (its cancel button).
 */
public final class CancelClickListener implements View.OnClickListener {
    private final ViewGroupInviteActivity activity;

    public CancelClickListener(ViewGroupInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ViewGroupInviteActivity.onCancelClicked(activity, view);
    }
}
