package app.doodle.annotation.text;

import android.view.View;

/**
 * One of the text panel's bars. Over the picture (embedded) it has no background of its own;
 * below it, it sits on a dark one.
 */
public class Toolset {
    public static final int PANEL_BACKGROUND = 0xcc000000;

    public final View view;
    public boolean embedded;

    public Toolset(View view) {
        this.view = view;
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
        view.setBackgroundColor(embedded ? 0 : PANEL_BACKGROUND);
    }
}
