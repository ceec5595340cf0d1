package app.ui;

import android.view.View;

/**
 * Forwards every click, with its view, to EmojiPopup.onEmojiClick.
 */
public final class OwnerClickListener implements View.OnClickListener {
    private final EmojiPopup owner;

    public OwnerClickListener(EmojiPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        EmojiPopup.onEmojiClick(owner, view);
    }
}
