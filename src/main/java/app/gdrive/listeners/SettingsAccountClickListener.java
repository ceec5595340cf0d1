/*
 * On click, reads the account currently selected in the settings screen's account picker. With no
 * account chosen it finishes settings; otherwise it runs a MessageStore task for that account on
 * the screen's task executor.
 */
package app.gdrive.listeners;

import android.view.View;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.gdrive.SettingsGoogleDrive;

import app.util.AsyncTaskRunner;

public final class SettingsAccountClickListener implements View.OnClickListener {

    private final SettingsGoogleDrive settings;

    public SettingsAccountClickListener(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        SettingsGoogleDrive settings = this.settings;
        // The cast requires the settings screen to be a DialogToastActivity, since that type
        // supplies accountPicker.
        String account = ((DialogToastActivity) settings).accountPicker.getSelectedAccount();
        if (account == null) {
            settings.finishSettings();
        } else {
            ((AsyncTaskRunner) settings.taskExecutor).execute(new MessageStore(settings, account));
        }
    }
}
