package app.doodle.annotation;

import android.view.View;

/** A long click takes back every shape. */
public class DoneLongClickListener implements View.OnLongClickListener {
    public final DoodleEditor editor;

    public DoneLongClickListener(DoodleEditor editor) {
        this.editor = editor;
    }

    @Override
    public boolean onLongClick(View view) {
        editor.doodleView.clearShapes();
        editor.updateToolbar();
        return true;
    }
}
