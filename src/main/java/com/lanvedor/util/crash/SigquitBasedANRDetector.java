package com.lanvedor.util.crash;

/**
 * Detects "application not responding": the system sends SIGQUIT to a process it finds stuck, and
 * the app's native library installs the handler that reports it. Used only once that library has
 * loaded.
 */
public class SigquitBasedANRDetector {
    private boolean started;

    public static SigquitBasedANRDetector create() {
        return new SigquitBasedANRDetector();
    }

    public synchronized void start() {
        if (!started) {
            installSigquitHandler();
            started = true;
        }
    }

    private static native void installSigquitHandler();
}
