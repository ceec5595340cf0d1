/*
 * Dismisses the auth request dialog on the settings screen, first padding its time on screen using
 * the given timer, which counts from when the timer was started.
 */
package app.gdrive.listeners;

import android.os.SystemClock;

import androidx.fragment.app.DialogFragment;

import com.lanvedor.gdrive.SettingsGoogleDrive;

import app.util.ElapsedTimer;

public final class AuthRequestDismissRunnable implements Runnable {
    private final ElapsedTimer timer;

    private final SettingsGoogleDrive settings;

    public AuthRequestDismissRunnable(SettingsGoogleDrive settings, ElapsedTimer elapsedTimer) {
        this.settings = settings;
        this.timer = elapsedTimer;
    }

    @Override
    public final void run() {
        SettingsGoogleDrive settings = this.settings;
        ElapsedTimer elapsedTimer = this.timer;
        long elapsedMs = elapsedTimer.elapsed();
        // Keep the auth dialog visible for at least 500 ms before dismissing it.
        if (elapsedMs < 500) {
            // Sleeps for the remainder, e.g. 200 ms elapsed gives a 300 ms sleep; this blocks
            // whichever thread calls run.
            SystemClock.sleep(500 - elapsedMs);
        }
        // Uses the same tag AuthRequestShowRunnable adds the dialog under; if no such fragment is
        // found, nothing is dismissed.
        DialogFragment frag = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("auth_request_dialog");
        if (frag != null) {
            // Dismissing while allowing state loss lets this still work after the activity has
            // saved its state.
            frag.dismissAllowingStateLoss();
        }
    }
}
