package app.framework.core.data.values;

/**
 * The value of nothing: an unknown attribute, a missing argument, a null.
 */
public final class EmptyValue extends Value {
    public static final EmptyValue INSTANCE = new EmptyValue();

    private EmptyValue() {
        super(null);
    }
}
