package garvoria.core;

public class RuntimeFlags {
    /**
     * Collection items run no appear or disappear actions.
     */
    public final boolean suppressActions;
    /**
     * Every dispatched action is written to the log.
     */
    public final boolean logActions;

    public RuntimeFlags(boolean suppressActions, boolean logActions) {
        this.suppressActions = suppressActions;
        this.logActions = logActions;
    }
}
