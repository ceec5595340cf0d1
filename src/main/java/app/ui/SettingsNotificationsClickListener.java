/*
 * Click listener that passes the clicked view, together with the SettingsNotifications instance it
 * was built with, to the static SettingsNotifications.handleClick.
 */
package app.ui;

import android.view.View;

import com.lanvedor.SettingsNotifications;

public final class SettingsNotificationsClickListener implements View.OnClickListener {
    private final SettingsNotifications notifications;

    public SettingsNotificationsClickListener(SettingsNotifications notifications) {
        this.notifications = notifications;
    }

    @Override
    public final void onClick(View view) {
        SettingsNotifications.handleClick(this.notifications, view);
    }
}
