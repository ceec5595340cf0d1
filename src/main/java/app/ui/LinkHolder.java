package app.ui;

import android.view.View;

/**
 * A link shown in short (its host): the view that shows it and the whole link, which a tap on the
 * view makes the view's tooltip.
 */
public class LinkHolder {
    public final View anchor;
    public final CharSequence content;

    public LinkHolder(View anchor, CharSequence content) {
        this.anchor = anchor;
        this.content = content;
    }
}
