package app.ui;

import android.view.View;

import com.lanvedor.ArchivedConversationsFragment;

/**
 * The archived chats banner's button that puts the banner away for good and opens the setting.
 */
public final class IgnoreSettingsClickListener implements View.OnClickListener {
    private final ArchivedConversationsFragment fragment;

    public IgnoreSettingsClickListener(ArchivedConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ArchivedConversationsFragment.onIgnoreSettingsClick(this.fragment, view);
    }
}
