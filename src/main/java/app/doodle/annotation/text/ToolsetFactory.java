package app.doodle.annotation.text;

import android.view.View;

/** Makes the text panel's bars out of their views. */
public class ToolsetFactory {

    public Toolset create(View view) {
        Toolset toolset = new Toolset(view);
        toolset.setEmbedded(false);
        return toolset;
    }
}
