package d.g.ha;

import android.os.Process;
import android.os.SystemClock;

/** Records the app start into {@link StartupStat#DEFAULT} once the shell is ready. */
public class StartupTracker {
    public static final StartupTracker INSTANCE = new StartupTracker();

    public void start() {
        StartupStat stat = StartupStat.DEFAULT;
        stat.processStartUptime = Process.getStartUptimeMillis();
        stat.shellReadyUptime = SystemClock.uptimeMillis();
    }
}
