package garvoria.core.parser;

import java.io.IOException;

/**
 * A screen definition that is not valid JSON, or holds a value its reader does not accept.
 */
public class ParseException extends IOException {
    public ParseException(String message) {
        super(message);
    }
}
