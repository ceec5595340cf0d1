/*
 * Holds a Clock, a ClockSource and a mutable active flag beside fixed durations in milliseconds;
 * the constructor only stores these values.
 */
package app.ui;

import app.time.Clock;
import app.ui.core.ClockSource;

import java.util.concurrent.TimeUnit;

public class SyncConfig {
  /**
   * ONE_HOUR is 3 600 000 ms and DAY is 86 400 000 ms.
   */
  public static final long ONE_HOUR = TimeUnit.HOURS.toMillis(1L);
  public static final long DAY = TimeUnit.HOURS.toMillis(24L);
  public static final long EIGHT_HOURS = TimeUnit.HOURS.toMillis(8L);
  public final Clock clock;
  public final ClockSource clockSource;
  public boolean active;

  public SyncConfig(Clock paramClock, ClockSource paramClockSource) {
    this.clock = paramClock;
    this.clockSource = paramClockSource;
  }
}
