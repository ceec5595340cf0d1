package app.core.state;

/**
 * Tells the state an upload starts in (an UploadState value).
 */
public interface StateProvider {
    int getState();
}
