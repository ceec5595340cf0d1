package app.gdrive.listeners;

import com.lanvedor.gdrive.SettingsGoogleDrive;

import app.util.ElapsedTimer;

/**
 * Runs off the main thread once an account is chosen in the Drive settings: asks Drive whether
 * the account may be used, with the auth dialog up meanwhile, then hands the answer to settings.
 */
public final class MessageStore implements Runnable {
    private final SettingsGoogleDrive settings;
    private final String account;

    public MessageStore(SettingsGoogleDrive settings, String account) {
        this.settings = settings;
        this.account = account;
    }

    @Override
    public final void run() {
        SettingsGoogleDrive settings = this.settings;
        ElapsedTimer timer = new ElapsedTimer();
        settings.runOnUiThread(new AuthRequestShowRunnable(settings, new SettingsGoogleDrive.AuthRequestDialogFragment()));
        boolean confirmed = settings.confirmAccount(this.account);
        new AuthRequestDismissRunnable(settings, timer).run();
        settings.runOnUiThread(() -> settings.onAccountConfirmed(this.account, confirmed));
    }
}
