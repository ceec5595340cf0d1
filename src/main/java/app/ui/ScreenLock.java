package app.ui;

import android.content.Context;
import android.os.PowerManager;

import d.g.t.AppContext;

/**
 * Keeps the screen on for a while as a video starts to play, also should its view lose the
 * keep-screen-on flag meanwhile; the lock lets go by itself after a minute.
 */
public class ScreenLock {
    public static final long TIMEOUT_MS = 60000;
    public static PowerManager.WakeLock lock;

    @SuppressWarnings("deprecation")
    public static synchronized void acquire() {
        if (lock == null) {
            PowerManager power = (PowerManager) AppContext.INSTANCE.context.getSystemService(Context.POWER_SERVICE);
            lock = power.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "lanvedor:video");
            lock.setReferenceCounted(false);
        }
        lock.acquire(TIMEOUT_MS);
    }
}
