package app.core;

import android.view.View;

import com.lanvedor.LinksGalleryFragment;

/**
 * Opens the chat at the message of a row of the links gallery.
 */
public final class RowClickListener implements View.OnClickListener {
    private final LinksGalleryFragment.LinkViewHolder holder;

    public RowClickListener(LinksGalleryFragment.LinkViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        LinksGalleryFragment.LinkViewHolder.openMessage(this.holder, v);
    }
}
