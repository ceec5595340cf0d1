package garvoria.core.parser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One value of a screen definition: a string, number, boolean, null, or a whole object or array.
 * The as* readers convert the way JSON readers do: a number read as a string gives its digits, a
 * string of digits read as a number gives the number.
 */
public final class JsonValue {
    public final Object value;

    public JsonValue(Object value) {
        this.value = value;
    }

    public boolean isNull() {
        return value == null || value == JSONObject.NULL;
    }

    public boolean isArray() {
        return value instanceof JSONArray;
    }

    public boolean isObject() {
        return value instanceof JSONObject;
    }

    /**
     * Null for a JSON null; objects and arrays give their JSON text.
     */
    public String asString() {
        return isNull() ? null : value.toString();
    }

    public int asInt() throws ParseException {
        return (int) asLong();
    }

    public long asLong() throws ParseException {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            throw new ParseException("not a number: " + value);
        }
    }

    public double asDouble() throws ParseException {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            throw new ParseException("not a number: " + value);
        }
    }

    /**
     * true, or the string "true"; anything else is false.
     */
    public boolean asBoolean() {
        return Boolean.TRUE.equals(value) || "true".equals(value);
    }

    public int size() {
        return isArray() ? ((JSONArray) value).length() : 0;
    }

    public JsonValue get(int i) {
        return new JsonValue(((JSONArray) value).opt(i));
    }
}
