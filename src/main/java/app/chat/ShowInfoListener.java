package app.chat;

import android.app.Activity;
import android.view.View;

/** Opens a list's info screen from its chat header. */
public final class ShowInfoListener implements View.OnClickListener {
    private final ChatHeaderBanner owner;
    private final Activity activity;

    public ShowInfoListener(ChatHeaderBanner owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChatHeaderBanner.showInfoDialog(this.owner, this.activity, view);
    }
}
