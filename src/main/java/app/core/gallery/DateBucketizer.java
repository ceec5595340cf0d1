package app.core.gallery;

import com.lanvedor.R;

import app.locale.AppResources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Puts times into the sections of a gallery: the last 2 days, the last week, the last 4 weeks,
 * then one section per month for the last year and one per year before that.
 */
public class DateBucketizer {
    public final AppResources appResources;
    public final Bucket recent;
    public final Bucket week;
    public final Bucket month;
    public final Calendar yearAgo;

    public DateBucketizer(AppResources appResources) {
        this.appResources = appResources;
        this.recent = new Bucket(appResources, Bucket.RECENT, Calendar.getInstance());
        this.recent.add(Calendar.DAY_OF_YEAR, -2);
        this.week = new Bucket(appResources, Bucket.WEEK, Calendar.getInstance());
        this.week.add(Calendar.DAY_OF_YEAR, -7);
        this.month = new Bucket(appResources, Bucket.MONTH, Calendar.getInstance());
        this.month.add(Calendar.DAY_OF_YEAR, -28);
        this.yearAgo = Calendar.getInstance();
        this.yearAgo.add(Calendar.DAY_OF_YEAR, -366);
    }

    public Bucket bucketFor(long timestamp) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timestamp);
        if (date.after(this.recent)) {
            return this.recent;
        }
        if (date.after(this.week)) {
            return this.week;
        }
        if (date.after(this.month)) {
            return this.month;
        }
        if (date.after(this.yearAgo)) {
            return new Bucket(this.appResources, Bucket.MONTH_OF_YEAR, new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 1));
        }
        return new Bucket(this.appResources, Bucket.YEAR, new GregorianCalendar(date.get(Calendar.YEAR), Calendar.JANUARY, 1));
    }

    /**
     * A section: its kind, the time it starts at and how many items it holds.
     */
    public static class Bucket extends GregorianCalendar {
        public static final int RECENT = 1;
        public static final int WEEK = 2;
        public static final int MONTH = 3;
        public static final int MONTH_OF_YEAR = 4;
        public static final int YEAR = 5;

        public final transient AppResources appResources;
        public final int type;
        public int count;

        public Bucket(AppResources appResources, int type, Calendar start) {
            this.appResources = appResources;
            this.type = type;
            setTimeInMillis(start.getTimeInMillis());
        }

        /**
         * The section's title.
         */
        @Override
        public String toString() {
            switch (this.type) {
                case RECENT:
                    return this.appResources.getString(R.string.gallery_section_recent);
                case WEEK:
                    return this.appResources.getString(R.string.gallery_section_week);
                case MONTH:
                    return this.appResources.getString(R.string.gallery_section_month);
                case MONTH_OF_YEAR:
                    return new SimpleDateFormat("LLLL yyyy", this.appResources.getLocale()).format(getTime());
                default:
                    return new SimpleDateFormat("yyyy", this.appResources.getLocale()).format(getTime());
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Bucket && ((Bucket) o).type == this.type && ((Bucket) o).getTimeInMillis() == getTimeInMillis();
        }

        @Override
        public int hashCode() {
            return this.type * 31 + Long.valueOf(getTimeInMillis()).hashCode();
        }
    }
}
