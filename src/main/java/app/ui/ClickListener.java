/*
 * View click listener that calls setupContent on the captured BasePhotoActivity, whichever view
 * was clicked.
 */
package app.ui;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    private final BasePhotoActivity target;

    public ClickListener(BasePhotoActivity target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        target.setupContent();
    }
}
