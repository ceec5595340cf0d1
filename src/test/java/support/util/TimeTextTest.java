package support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.locale.AppResources;
import app.locale.TimeFormatter;
import d.g.t.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeTextTest {

    private static AppResources resources() {
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
        AppResources.instance = null;
        return AppResources.getInstance();
    }

    @Test
    public void durationsAndCountdownsShowHoursOnlyFromAnHourUp() {
        AppResources resources = resources();
        assertEquals("0:05", UpiPaymentLogger.formatDuration(resources, 5));
        assertEquals("59:59", UpiPaymentLogger.formatDuration(resources, 3599));
        assertEquals("1:00:07", UpiPaymentLogger.formatDuration(resources, 3607));
        assertEquals("00:05", UpiPaymentLogger.formatTime(resources, 5));
        assertEquals("2:01:00", UpiPaymentLogger.formatTime(resources, 7260));
    }

    @Test
    public void timestampsSayTodayOrYesterdayAndOlderOnesTheirDate() {
        AppResources resources = resources();
        long now = System.currentTimeMillis();
        long day = 86400000L;
        assertTrue(UpiPaymentLogger.formatTimestamp(resources, now).startsWith("Today, "));
        assertTrue(UpiPaymentLogger.formatTimestamp(resources, now - day).startsWith("Yesterday, "));
        assertTrue(UpiPaymentLogger.formatTimestamp(resources, now - 3 * day).startsWith(TimeFormatter.formatDate(resources, now - 3 * day) + ", "));
    }

    @Test
    public void timeUnitsAreCountedInTheirPluralForm() {
        AppResources resources = resources();
        assertEquals("1 minute", UpiPaymentLogger.formatTimeUnit(resources, 1, 1));
        assertEquals("2 hours", UpiPaymentLogger.formatTimeUnit(resources, 2, 2));
        assertEquals("3 days", UpiPaymentLogger.formatTimeUnit(resources, 3, 3));
    }
}
