package app.time;

/** The time of this device, in milliseconds since the epoch. */
public class Clock {
    public static volatile Clock instance;

    public static Clock getInstance() {
        if (instance == null) {
            synchronized (Clock.class) {
                if (instance == null) {
                    instance = new Clock();
                }
            }
        }
        return instance;
    }

    public long now() {
        return System.currentTimeMillis();
    }

    /**
     * A time stamped by another device can lie ahead of this clock; it is shown as now rather
     * than in the future.
     */
    public long adjustTime(long time) {
        return Math.min(time, now());
    }
}
