package app.ui;

import com.lanvedor.PhotoViewPager;

/**
 * Asks the photo screen's pager whether a touch stays with a zoomed photo.
 */
public final class InterceptTouchListener implements PhotoViewPager.OnInterceptTouchListener {
    private final BasePhotoActivity.SwipePhotoViewPager pager;

    public InterceptTouchListener(BasePhotoActivity.SwipePhotoViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final int onTouchIntercept(float x, float y) {
        return BasePhotoActivity.SwipePhotoViewPager.computeTouchMode(pager, x, y);
    }
}
