package app.doodle.annotation;

import android.view.View;

/** Fades the editor's toolbar out together with the two buttons beside it. */
public class ToolbarListener implements Runnable {
    public final DoodleEditor editor;
    public final View backButton;
    public final View closeButton;

    public ToolbarListener(DoodleEditor editor, View backButton, View closeButton) {
        this.editor = editor;
        this.backButton = backButton;
        this.closeButton = closeButton;
    }

    @Override
    public void run() {
        DoodleEditor.hideToolbars(editor, backButton, closeButton);
    }
}
