package app.doodle.annotation;

import android.text.TextUtils;

import app.doodle.annotation.text.TextEditor;

/** A text written in the editor's text panel goes onto the doodle, then to the host's callback. */
public class TextPanelCallback implements TextEditor.Callback {
    public final DoodleEditor editor;
    public final TextEditor.Callback callback;

    public TextPanelCallback(DoodleEditor editor, TextEditor.Callback callback) {
        this.editor = editor;
        this.callback = callback;
    }

    @Override
    public void onTextDone(String text, int color, float textSize) {
        if (!TextUtils.isEmpty(text)) {
            editor.doodleView.addText(text, color, textSize);
        }
        editor.closeTextPanel();
        if (callback != null) {
            callback.onTextDone(text, color, textSize);
        }
    }
}
