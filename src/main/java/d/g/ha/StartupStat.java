package d.g.ha;

/** Timings of one app start, in uptime milliseconds; 0 until recorded. */
public class StartupStat {
    public static final StartupStat DEFAULT = new StartupStat();

    public volatile long processStartUptime;
    public volatile long shellReadyUptime;
}
