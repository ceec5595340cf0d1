/*
 * Click listener bound to one account and its radio button; a click passes both to the setup
 * activity's onRadioSelected. Since both are fixed at construction, every account and radio pair
 * needs its own instance.
 */
package app.gdrive.listeners;

import android.view.View;
import android.widget.RadioButton;

import com.lanvedor.gdrive.GoogleDriveNewUserSetupActivity;

public final class NewUserRadioClickListener implements View.OnClickListener {
    private final GoogleDriveNewUserSetupActivity activity;
    private final String account;
    private final RadioButton radio;

    public NewUserRadioClickListener(GoogleDriveNewUserSetupActivity googleDriveNewUserSetupActivity, String account, RadioButton radioButton) {
        this.activity = googleDriveNewUserSetupActivity;
        this.account = account;
        this.radio = radioButton;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view argument is ignored; the stored radio is passed instead.
        this.activity.onRadioSelected(this.account, this.radio);
    }
}
