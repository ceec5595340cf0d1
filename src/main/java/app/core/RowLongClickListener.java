package app.core;

import android.view.View;

import com.lanvedor.LinksGalleryFragment;

/**
 * Selects a row of the links gallery on a long press.
 */
public final class RowLongClickListener implements View.OnLongClickListener {
    private final LinksGalleryFragment.LinkViewHolder holder;

    public RowLongClickListener(LinksGalleryFragment.LinkViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        return LinksGalleryFragment.LinkViewHolder.onLongClick(this.holder, v);
    }
}
