/*
 * Click listener that calls handleAction with true on the held HomeActivity, whichever view was
 * clicked.
 */
package app.ui;

import android.view.View;

import com.lanvedor.HomeActivity;

public final class HomeClickListener2 implements View.OnClickListener {
    private final HomeActivity activity;

    public HomeClickListener2(HomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.handleAction(true);
    }
}
