package ui.action;

import app.framework.core.data.values.EmptyValue;
import app.framework.core.data.values.Value;

import java.util.List;

/**
 * The arguments an action is dispatched with, read by the "arg" form by index.
 */
public final class ActionArgs {
    public final List<Value> values;

    public ActionArgs(List<Value> values) {
        this.values = values;
    }

    /**
     * EmptyValue for an index past the end.
     */
    public Value get(int i) {
        return i >= 0 && i < values.size() ? values.get(i) : EmptyValue.INSTANCE;
    }

    public int size() {
        return values.size();
    }
}
