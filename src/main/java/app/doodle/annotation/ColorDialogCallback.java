package app.doodle.annotation;

/** The color picked in the text dialog shows on the editor's color tool at once. */
public class ColorDialogCallback implements ColorDialog.Callback {
    public final DoodleEditor editor;

    public ColorDialogCallback(DoodleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onColorChanged(int color) {
        DoodleEditor.updateColorIcon(editor, color);
    }
}
