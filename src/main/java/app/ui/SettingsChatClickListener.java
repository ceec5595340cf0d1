/*
 * Click listener that opens the screen's choice dialog, passing 2, a string resource id, and the
 * screen's entries and entry values.
 */
package app.ui;

import android.view.View;

import com.lanvedor.SettingsChat;

public final class SettingsChatClickListener implements View.OnClickListener {
    private final SettingsChat settingsChat;

    public SettingsChatClickListener(SettingsChat settingsChat) {
        this.settingsChat = settingsChat;
    }

    @Override
    public final void onClick(View view) {
        SettingsChat settingsChat = this.settingsChat;
        ((ChoiceSettingsActivity) settingsChat).showChoiceDialog(2, 2131823119, settingsChat.entries, settingsChat.entryValues);
    }
}
