package app.ui.garvoria.render.widget;

/**
 * How a collection snaps when a scroll ends.
 */
public enum ScrollMode {
    NONE,
    ITEM,
    PAGE
}
