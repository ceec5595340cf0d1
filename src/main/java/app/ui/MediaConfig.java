package app.ui;

import android.content.Context;
import android.widget.Toast;

import com.lanvedor.R;

/**
 * Tells the user of the limits on media that goes out: a video longer than a status may be is
 * cut to the limit.
 */
public class MediaConfig {
    public static volatile MediaConfig instance;

    public final JobQueue limits;

    public MediaConfig(JobQueue limits) {
        this.limits = limits;
    }

    public static MediaConfig getInstance() {
        if (instance == null) {
            synchronized (MediaConfig.class) {
                if (instance == null) {
                    instance = new MediaConfig(JobQueue.getInstance());
                }
            }
        }
        return instance;
    }

    public void notifyLimit(Context context) {
        Toast.makeText(context, context.getString(R.string.video_trim_limit, (int) (this.limits.getMaxTrimLimit() / 1000)), Toast.LENGTH_LONG).show();
    }
}
