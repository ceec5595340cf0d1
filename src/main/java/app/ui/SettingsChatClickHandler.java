/*
 * Click handler that, only while the screen's preference key is enabled, posts a new settings task
 * to the screen's dispatcher. The task receives the screen, its resources, dispatcher, chat state
 * manager, prefs store, permission checker and a callback bound to the screen.
 */
package app.ui;

import android.view.View;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.SettingsChat;
import com.lanvedor.SettingsChat$3;

import app.ui.data.ChatStateManager;
import app.ui.system.PermissionChecker;
import app.locale.AppResources;
import app.ui.system.PrefsStore;
import app.ui.velrevo.Dispatcher;

public final class SettingsChatClickHandler implements View.OnClickListener {
    private final SettingsChat settingsChat;

    public SettingsChatClickHandler(SettingsChat settingsChat) {
        this.settingsChat = settingsChat;
    }

    @Override
    public final void onClick(View view) {
        SettingsChat settingsChat = this.settingsChat;
        // While the key is disabled, the click does nothing.
        if (settingsChat.prefsStore.isEnabled(settingsChat.prefKey)) {
            Dispatcher dispatcher = settingsChat.dispatcher;
            ChatStateManager chatState = settingsChat.chatState;
            AppResources resources = ((DialogToastActivity) settingsChat).appResources;
            PrefsStore prefsStore = settingsChat.prefsStore;
            PermissionChecker permissionChecker = settingsChat.permissionChecker;
            // The arguments false and 3000 go straight to post; every service is read from the
            // screen at click time.
            dispatcher.post(false, 3000L, new SettingsChat$3(settingsChat, resources, dispatcher, chatState, settingsChat, new SettingsChatCallback(settingsChat), prefsStore, permissionChecker));
        }
    }
}
