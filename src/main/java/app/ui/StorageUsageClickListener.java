/*
 * Click listener that calls handleClick on the StorageUsageDetailActivity it holds; the clicked
 * view is not passed on.
 */
package app.ui;

import android.view.View;

import com.lanvedor.StorageUsageDetailActivity;

public final class StorageUsageClickListener implements View.OnClickListener {
    private final StorageUsageDetailActivity activity;

    public StorageUsageClickListener(StorageUsageDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.handleClick();
    }
}
