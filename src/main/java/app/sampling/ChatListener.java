package app.sampling;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Random;

import d.g.t.AppContext;

/**
 * A sampling rate: one in debugRate, betaRate or releaseRate is kept, by the kind of build that
 * runs (1 keeps all, 0 none). With perEvent each call draws anew; otherwise the first draw is kept,
 * so everything holding this instance is in or out of the sample together.
 */
public class ChatListener {
    public static final Random random = new Random();

    public final int debugRate;
    public final int betaRate;
    public final int releaseRate;
    public final boolean perEvent;
    /** The rate this build uses; it is also the weight of each kept event. */
    public final int rate;
    public Boolean sampled;

    public ChatListener(int debugRate, int betaRate, int releaseRate, boolean perEvent) {
        this.debugRate = debugRate;
        this.betaRate = betaRate;
        this.releaseRate = releaseRate;
        this.perEvent = perEvent;
        Context context = AppContext.INSTANCE.context;
        if (context == null) {
            this.rate = releaseRate;
        } else if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            this.rate = debugRate;
        } else {
            String versionName = null;
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown version counts as a release build.
            }
            this.rate = versionName != null && versionName.contains("beta") ? betaRate : releaseRate;
        }
    }

    public synchronized boolean shouldSample() {
        if (rate <= 0) {
            return false;
        }
        if (perEvent) {
            return random.nextInt(rate) == 0;
        }
        if (sampled == null) {
            sampled = random.nextInt(rate) == 0;
        }
        return sampled;
    }
}
