package app.ui;

import android.view.View;

/**
 * Forwards every click, with its view, to OwnerActions.onEmojiClick.
 */
public final class OwnerClickListener implements View.OnClickListener {
    private final OwnerActions owner;

    public OwnerClickListener(OwnerActions owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        OwnerActions.onEmojiClick(owner, view);
    }
}
