package app.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.common.arrays.ArrayUtils;
import app.util.DateDiff;
import app.util.RetryBackoff;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

public class ClockTest {

    @Test
    public void adjustTimeKeepsPastTimesAndTakesFutureOnesAsNow() {
        Clock clock = Clock.getInstance();
        long past = clock.now() - 60000L;
        assertEquals(past, clock.adjustTime(past));
        long before = clock.now();
        long adjusted = clock.adjustTime(before + 3600000L);
        assertTrue(adjusted >= before && adjusted <= clock.now());
    }

    @Test
    public void timeRules() {
        // Retry waits double up to the longest, and reset starts again.
        RetryBackoff backoff = new RetryBackoff(10L, 610L);
        long[] waits = new long[8];
        for (int i = 0; i < waits.length; i++) {
            waits[i] = backoff.nextDelaySeconds();
        }
        assertEquals("[10, 20, 40, 80, 160, 320, 610, 610]", Arrays.toString(waits));
        backoff.reset();
        assertEquals(10L, backoff.nextDelaySeconds());

        // Calendar days, not 24-hour spans.
        Calendar late = Calendar.getInstance();
        late.set(2020, Calendar.MARCH, 4, 23, 59);
        Calendar early = Calendar.getInstance();
        early.set(2020, Calendar.MARCH, 5, 0, 1);
        assertEquals(1, DateDiff.daysBetween(early.getTimeInMillis(), late.getTimeInMillis()));
        early.set(2020, Calendar.MARCH, 4, 0, 1);
        assertEquals(0, DateDiff.daysBetween(late.getTimeInMillis(), early.getTimeInMillis()));

        // A stored chunk count comes from the layout: its last size repeats, the rest is last.
        assertEquals(Arrays.asList(10, 20, 20, 15), ArrayUtils.splitIntoChunks(new int[] {10, 20}, 65L));
    }
}
