/*
 * Runnable that calls the static Main.handleStart with the Main activity captured at construction.
 */
package app.ui;

import com.lanvedor.Main;

public final class MainRunnable implements Runnable {
    private final Main activity;

    public MainRunnable(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Main.handleStart(this.activity);
    }
}
