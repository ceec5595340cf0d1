package app.ui.garvoria.render.widget.list;

/**
 * What a collection's list asks its adapter about the items.
 */
public interface AdapterListener {
    boolean isPinned(int position);
}
