package app.doodle.annotation;

import android.content.DialogInterface;

import app.doodle.annotation.shape.TextBubble;

public class ColorDialogDismissListener implements DialogInterface.OnDismissListener {
    public final DoodleEditor editor;
    public final TextBubble bubble;
    public final ColorDialog dialog;

    public ColorDialogDismissListener(DoodleEditor editor, TextBubble bubble, ColorDialog dialog) {
        this.editor = editor;
        this.bubble = bubble;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        DoodleEditor.applyColorDialogResult(editor, bubble, dialog, dialogInterface);
    }
}
