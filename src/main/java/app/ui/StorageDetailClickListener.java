/*
 * A click listener that ignores which view was clicked and calls onActionClicked on the storage
 * detail activity it holds.
 */
package app.ui;

import android.view.View;

import com.lanvedor.StorageUsageDetailActivity;

public final class StorageDetailClickListener implements View.OnClickListener {
    private final StorageUsageDetailActivity activity;

    public StorageDetailClickListener(StorageUsageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onActionClicked();
    }
}
