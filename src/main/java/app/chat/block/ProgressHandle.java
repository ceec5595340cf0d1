package app.chat.block;

/**
 * A progress indicator the block dialogs left open, closed once the work it stands for is done.
 */
public interface ProgressHandle {
    void dismiss();
}
