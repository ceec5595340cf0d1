/*
 * Runnable that refreshes the home activity's tab controller, but only if currentTab is 3 at the
 * moment it runs.
 */
package app.ui;

import com.lanvedor.HomeActivity;

public final class HomeTabRunnable implements Runnable {
    private final HomeActivity activity;

    public HomeTabRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeActivity homeActivity = this.activity;
        if (homeActivity.currentTab == 3) {
            homeActivity.tabController.refresh();
        }
    }
}
