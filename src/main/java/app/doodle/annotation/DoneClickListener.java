package app.doodle.annotation;

import android.view.View;

/** The button shows while the doodle has something on it; a click takes back the last shape. */
public class DoneClickListener implements View.OnClickListener {
    public final DoodleEditor editor;

    public DoneClickListener(DoodleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        editor.doodleView.undo();
        editor.updateToolbar();
    }
}
