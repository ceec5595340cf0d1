package app.call.signal;

/**
 * One attribute of a protocol tree node: a name and its text value.
 */
public class CapabilityEntry {
    public final String key;
    public final String value;

    public CapabilityEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=\"" + value + "\"";
    }
}
