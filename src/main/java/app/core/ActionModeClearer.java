package app.core;

/**
 * Ends a selection: the selected items are dropped and the action mode over them closes.
 */
public interface ActionModeClearer {
    void clear();
}
