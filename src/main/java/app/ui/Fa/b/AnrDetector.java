package app.ui.Fa.b;

import app.ui.MediaLimits;

import com.lanvedor.util.crash.SigquitBasedANRDetector;

/** Holds the ANR detector that AppShell creates and starts once, when the server allows it. */
public class AnrDetector {
    public static volatile AnrDetector instance;

    public SigquitBasedANRDetector detector;

    public static boolean isEnabled(MediaLimits limits) {
        return limits.anrDetectionEnabled;
    }
}
