package app.core;

import android.view.View;

import com.lanvedor.LinksGalleryFragment;

/**
 * Opens the link of a row of the links gallery.
 */
public final class ActionClickListener implements View.OnClickListener {
    private final LinksGalleryFragment.LinkViewHolder holder;

    public ActionClickListener(LinksGalleryFragment.LinkViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        LinksGalleryFragment.LinkViewHolder.openLink(this.holder, v);
    }
}
