package app.core.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.util.Calendar;

import org.junit.Test;

/** The sections a gallery's items fall in by their time. */
public class DateBucketizerTest {
    static long daysAgo(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, -days);
        return date.getTimeInMillis();
    }

    @Test
    public void recentTimesShareFixedSectionsOlderOnesOnePerMonthThenPerYear() {
        DateBucketizer bucketizer = new DateBucketizer(null);
        assertSame(bucketizer.recent, bucketizer.bucketFor(daysAgo(1)));
        assertSame(bucketizer.week, bucketizer.bucketFor(daysAgo(5)));
        assertSame(bucketizer.month, bucketizer.bucketFor(daysAgo(20)));

        DateBucketizer.Bucket older = bucketizer.bucketFor(daysAgo(100));
        assertEquals(DateBucketizer.Bucket.MONTH_OF_YEAR, older.type);
        assertEquals(1, older.get(Calendar.DAY_OF_MONTH));
        Calendar sameMonth = (Calendar) older.clone();
        sameMonth.add(Calendar.HOUR_OF_DAY, 30);
        assertEquals(older, bucketizer.bucketFor(sameMonth.getTimeInMillis()));
        assertNotEquals(older, bucketizer.bucketFor(daysAgo(160)));

        DateBucketizer.Bucket year = bucketizer.bucketFor(daysAgo(400));
        assertEquals(DateBucketizer.Bucket.YEAR, year.type);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(daysAgo(400));
        assertEquals(then.get(Calendar.YEAR), year.get(Calendar.YEAR));
    }
}
