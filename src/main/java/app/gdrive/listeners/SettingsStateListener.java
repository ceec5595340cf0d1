/*
 * Adapts the settings screen to the state monitor's listener interface, passing each state change
 * event straight to the screen's onStateChanged.
 */
package app.gdrive.listeners;

import com.lanvedor.gdrive.SettingsGoogleDrive;

import app.events.StateChangeEvent;
import app.state.StateMonitor;

public final class SettingsStateListener implements StateMonitor.Listener {

    private final SettingsGoogleDrive settings;

    public SettingsStateListener(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public final void onStateChanged(StateChangeEvent event) {
        this.settings.onStateChanged(event);
    }
}
