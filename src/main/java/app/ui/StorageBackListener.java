/*
 * Makes its view act as a back button. A click calls onBackPressed on the captured
 * StorageUsageDetailActivity, reached through a FragmentActivity cast.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lanvedor.StorageUsageDetailActivity;

public final class StorageBackListener implements View.OnClickListener {
    private final StorageUsageDetailActivity activity;

    public StorageBackListener(StorageUsageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ((FragmentActivity) activity).onBackPressed();
    }
}
