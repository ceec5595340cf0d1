package app.framework.core.runtime.attributes;

import app.framework.core.data.values.Value;

/**
 * Reads and writes the named attributes of one kind of model for the actions.
 */
public interface AttributeHandler {
    Value getAttribute(Object model, String name);

    void setAttribute(Object model, String name, Value value);
}
