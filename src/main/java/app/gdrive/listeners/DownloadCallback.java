package app.gdrive.listeners;

/** Told how a restore (or backup) run goes: its progress in percent, then whether it succeeded. */
public interface DownloadCallback {
    void onProgress(int percent);

    void onFinished(boolean success);
}
