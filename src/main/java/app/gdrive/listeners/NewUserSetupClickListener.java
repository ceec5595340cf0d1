/*
 * Click listener that forwards the click and the clicked view, together with the held activity, to
 * the new-user setup activity's static onNewUserSetup helper.
 */
package app.gdrive.listeners;

import android.view.View;

import com.lanvedor.gdrive.GoogleDriveNewUserSetupActivity;

public final class NewUserSetupClickListener implements View.OnClickListener {
    private final GoogleDriveNewUserSetupActivity activity;

    public NewUserSetupClickListener(GoogleDriveNewUserSetupActivity googleDriveNewUserSetupActivity) {
        this.activity = googleDriveNewUserSetupActivity;
    }

    @Override
    public final void onClick(View view) {
        GoogleDriveNewUserSetupActivity.onNewUserSetup(this.activity, view);
    }
}
