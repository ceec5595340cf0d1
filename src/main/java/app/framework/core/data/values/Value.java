package app.framework.core.data.values;

/**
 * A value of the screens' action language: a string, number, boolean, map, list, model or action.
 */
public class Value {
    public final Object value;

    public Value(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
