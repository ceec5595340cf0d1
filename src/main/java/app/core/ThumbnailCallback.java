package app.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanvedor.LinksGalleryFragment;

import app.core.util.ThumbnailLoader;

/**
 * Shows a link row's preview picture, or the plain link icon when there is none.
 */
public final class ThumbnailCallback implements ThumbnailLoader.Callback {
    private final LinksGalleryFragment.LinkViewHolder holder;

    public ThumbnailCallback(LinksGalleryFragment.LinkViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onThumbnailLoaded(ImageView view, Bitmap bitmap) {
        this.holder.thumbnailView.setVisibility(ImageView.VISIBLE);
        this.holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.holder.thumbnailView.setBackgroundColor(0);
        this.holder.thumbnailView.setImageBitmap(bitmap);
    }

    @Override
    public void onNoThumbnail(ImageView view) {
        this.holder.thumbnailView.setVisibility(ImageView.VISIBLE);
        this.holder.thumbnailView.setImageResource(2131231353);
        this.holder.thumbnailView.setBackgroundColor(-3155748);
        this.holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
    }
}
