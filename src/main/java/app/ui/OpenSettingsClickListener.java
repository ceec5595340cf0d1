package app.ui;

import android.content.Intent;
import android.view.View;

import com.lanvedor.ArchivedConversationsFragment;
import com.lanvedor.SettingsNotifications;

/**
 * The archived chats banner's link to the setting that ignores archived chats; the banner stays.
 */
public final class OpenSettingsClickListener implements View.OnClickListener {
    private final ArchivedConversationsFragment fragment;

    public OpenSettingsClickListener(ArchivedConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startActivity(new Intent(this.fragment.getContext(), SettingsNotifications.class).putExtra("extra_scroll_to_archived_settings", true));
    }
}
