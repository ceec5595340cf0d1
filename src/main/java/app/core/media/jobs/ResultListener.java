package app.core.media.jobs;

public interface ResultListener {
    void onResult(ProcessResult result);
}
