package app.doodle.annotation;

/** Once the text dialog is up, the host's controls make way; its dismissal shows them again. */
public class DelayedRunnable implements Runnable {
    public final DoodleEditor editor;

    public DelayedRunnable(DoodleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.editorListener.onControlsHidden();
    }
}
