package app.ui;

import android.view.View;

import c.j.a.j;

import com.lanvedor.StorageUsageDetailActivity;

/**
 * Any click calls onBackPressed on the activity.
 */
public final class StorageBackListener implements View.OnClickListener {
    private final StorageUsageDetailActivity activity;

    public StorageBackListener(StorageUsageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ((j) activity).onBackPressed();
    }
}
