package app.core.groupinvite;

import android.view.View;

import com.lanvedor.invites.ViewGroupInviteActivity;

/**
 * A click that closes the invite screen (the top bar's back arrow).
 */
public final class BackClickListener implements View.OnClickListener {
    private final ViewGroupInviteActivity activity;

    public BackClickListener(ViewGroupInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ViewGroupInviteActivity.onBackClicked(activity, view);
    }
}
