/*
 * Stateless ViewPager page transformer that forwards each page view and its scroll position to
 * PhotoViewPager.applyPageTransform.
 */
package app.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lanvedor.PhotoViewPager;

public final class PhotoPageTransformer implements ViewPager.PageTransformer {
    /**
     * Shared single instance; the private constructor stops other instances being made.
     */
    public static final PhotoPageTransformer INSTANCE = new PhotoPageTransformer();

    private PhotoPageTransformer() {
    }

    @Override
    public final void transformPage(View view, float position) {
        PhotoViewPager.applyPageTransform(view, position);
    }
}
