package app.framework.core.data.values;

public final class IntValue extends Value {
    public IntValue(int value) {
        super(value);
    }

    public int intValue() {
        return (Integer) value;
    }
}
