package app.framework.core.runtime.render;

import garvoria.core.parser.JsonToken;
import garvoria.core.parser.JsonValue;
import garvoria.core.parser.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reads a screen definition token by token, as JSON stream readers do: each member of an object is
 * a FIELD_NAME token followed by its value, and currentName() gives the member's name on both.
 * The reader starts on the first token; past the end currentToken() is null.
 */
public class RenderContext {
    public final ArrayList<Token> tokens = new ArrayList<>();
    public int position;

    public RenderContext(String json) throws ParseException {
        try {
            add(null, new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            throw new ParseException(e.getMessage());
        }
    }

    public final void add(String name, Object value) {
        Token token = new Token(name, value);
        tokens.add(token);
        if (value instanceof JSONObject) {
            token.type = JsonToken.START_OBJECT;
            JSONObject object = (JSONObject) value;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                addEnd(key, JsonToken.FIELD_NAME);
                add(key, object.opt(key));
            }
            addEnd(name, JsonToken.END_OBJECT);
        } else if (value instanceof JSONArray) {
            token.type = JsonToken.START_ARRAY;
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                add(null, array.opt(i));
            }
            addEnd(name, JsonToken.END_ARRAY);
        } else if (value == null || value == JSONObject.NULL) {
            token.type = JsonToken.VALUE_NULL;
        } else if (value instanceof Boolean) {
            token.type = (Boolean) value ? JsonToken.VALUE_TRUE : JsonToken.VALUE_FALSE;
        } else if (value instanceof Number) {
            token.type = JsonToken.VALUE_NUMBER;
        } else {
            token.type = JsonToken.VALUE_STRING;
        }
        token.end = tokens.size() - 1;
    }

    /**
     * A token that is its own end: an object's or array's end, or a field name.
     */
    public final void addEnd(String name, JsonToken type) {
        Token token = new Token(name, null);
        token.type = type;
        token.end = tokens.size();
        tokens.add(token);
    }

    public JsonToken currentToken() {
        return position < tokens.size() ? tokens.get(position).type : null;
    }

    public JsonToken nextToken() {
        if (position < tokens.size()) {
            position++;
        }
        return currentToken();
    }

    public String currentName() {
        return position < tokens.size() ? tokens.get(position).name : null;
    }

    /**
     * On the start of an object or array, moves to its end; on any other token does nothing.
     */
    public void skipChildren() {
        if (position < tokens.size()) {
            position = tokens.get(position).end;
        }
    }

    /**
     * The current value; an object or array is read whole and the reader moves to its end.
     */
    public JsonValue value() {
        Token token = tokens.get(position);
        position = token.end;
        return new JsonValue(token.value);
    }

    public static final class Token {
        public final String name;
        public final Object value;
        public JsonToken type;
        public int end;

        public Token(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }
}
