package app.ui;

import com.lanvedor.MediaGalleryFragment;
import com.lanvedor.gallerypicker.MediaGalleryFragmentBase;

import app.ui.media.MediaCursorSource;

/**
 * Makes the media page's source: the chat's media messages.
 */
public final class GallerySelectionCallbacks implements MediaGalleryFragmentBase.MediaSourceProvider {
    private final MediaGalleryFragment fragment;

    public GallerySelectionCallbacks(MediaGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final MediaCursorSource createMediaSource(boolean flag) {
        return MediaGalleryFragment.createMediaSource(fragment, flag);
    }
}
