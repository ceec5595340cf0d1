package app.ui.garvoria.render.model;

import ui.action.ActionEvent;

/**
 * The style of a collection item: actions run as the item comes into and goes out of view, and
 * whether it is pinned.
 */
public class ItemStyle extends LayoutStyle {
    public ActionEvent appearAction;
    public ActionEvent disappearAction;
    public boolean pinned;
}
