/*
 * Layout-pass listener for a RevealPopupWindow. If the popup has closed, it unregisters itself. If
 * the anchor's on-screen x differs from the anchorX recorded in show(), it unregisters and posts a
 * ReshowRunnable to the anchor view.
 */
package app.ui;

import android.view.ViewTreeObserver.OnGlobalLayoutListener;

public class AnchorLayoutListener implements OnGlobalLayoutListener {
    public final RevealPopupWindow popup;

    public AnchorLayoutListener(RevealPopupWindow popup) {
        this.popup = popup;
    }

    public static void reshowAfterRotation(AnchorLayoutListener anchorLayoutListener) {
        RevealPopupWindow.dismissReveal(anchorLayoutListener.popup);
        if (anchorLayoutListener.popup.activityRef.get() != null) {
            // Duration 0 re-shows without the staggered item animations. A cleared activity
            // reference leaves the popup closed.
            anchorLayoutListener.popup.show(anchorLayoutListener.popup.activityRef.get(), anchorLayoutListener.popup.anchorView, anchorLayoutListener.popup.anchorBelow, anchorLayoutListener.popup.useDropDown, 0, anchorLayoutListener.popup.yOffset);
        }
    }

    public void onGlobalLayout() {
        int[] location = new int[2];
        popup.anchorView.getLocationOnScreen(location);
        if (!popup.isShowing()) {
            popup.stopLayoutListening();
        } else if (popup.anchorX != location[0]) {
            popup.stopLayoutListening();
            popup.anchorView.post(new ReshowRunnable(this));
        }
    }
}
