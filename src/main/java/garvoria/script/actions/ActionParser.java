package garvoria.script.actions;

import garvoria.core.parser.JsonValue;
import garvoria.core.parser.ParseException;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.action.ActionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reads an action: a JSON array whose first element names the function and whose other elements
 * are its arguments. An argument that is an array is a call of its own, an object is a map
 * literal, anything else a literal.
 */
public class ActionParser {
    /**
     * A JSON null is no action (null); any other value that is not an array throws.
     */
    public static ActionEvent parseAction(JsonValue jsonValue) throws ParseException {
        if (jsonValue.isNull()) {
            return null;
        }
        if (!jsonValue.isArray()) {
            throw new ParseException("an action must be an array: " + jsonValue.value);
        }
        return parseCall((JSONArray) jsonValue.value);
    }

    public static ActionEvent parseCall(JSONArray array) throws ParseException {
        if (array.length() == 0 || !(array.opt(0) instanceof String)) {
            throw new ParseException("an action starts with a function name: " + array);
        }
        List<Object> args = new ArrayList<>();
        for (int i = 1; i < array.length(); i++) {
            args.add(parseArgument(array.opt(i)));
        }
        return new ActionEvent(array.optString(0), args);
    }

    public static Object parseArgument(Object value) throws ParseException {
        if (value instanceof JSONArray) {
            return parseCall((JSONArray) value);
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, parseArgument(object.opt(key)));
            }
            return map;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
