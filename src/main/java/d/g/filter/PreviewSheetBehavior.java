package d.g.filter;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanvedor.gallerypicker.MediaPreviewFragment;

// Behavior for controlling how the bottom sheet is moved during touch events
public class PreviewSheetBehavior extends BottomSheetBehavior<View> {
    public final PreviewFragment previewFragment;
    public boolean dragging;

    public PreviewSheetBehavior(PreviewFragment previewFragment) {
        this.previewFragment = previewFragment;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View child, int layoutDirection) {
        // Once the sheet has been laid out, the touch handlers below take part.
        dragging = true;
        super.onLayoutChild(coordinatorLayout, child, layoutDirection);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        // Touches are considered only after the sheet has been laid out or while it is
        // hidden.
        if (dragging || !child.isShown()) {
            boolean handled = super.onInterceptTouchEvent(parent, child, event);
            // In state 3, expanded, the base result is returned without the image hit test.
            if (previewFragment.sheetState == 3) {
                return handled;
            }

            boolean withinBounds = true;
            // With two or more pointers the hit test is skipped and the touch counts as on the
            // image.
            if (event.getPointerCount() < 2) {
                // hit-test the touch against the preview image
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                MediaPreviewFragment fragment = ((MediaPreviewFragment.FilterPreviewCallback) previewFragment.callback).fragment;
                View imageView = fragment.previewImage.view;
                imageView.getLocationOnScreen(fragment.locationOnScreen);
                // Converts screen coordinates to image-local ones. A raw x of 500 with the image
                // at 100 gives 400.
                float x = rawX - fragment.locationOnScreen[0];
                float y = rawY - fragment.locationOnScreen[1];
                withinBounds = x >= 0.0f && x <= imageView.getWidth() && y >= 0.0f && y <= imageView.getHeight() && fragment.previewImage.containsPoint(x, y);
            }
            if (withinBounds) {
                if (previewFragment.sheetBehavior.getState() != 4) { // not collapsed
                    previewFragment.sheetBehavior.setState(4);
                }
            }
            // A touch on the image collapses the sheet and is not claimed, so the image still
            // receives it.
            return handled && !withinBounds;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        return dragging && super.onTouchEvent(parent, child, event);
    }
}
