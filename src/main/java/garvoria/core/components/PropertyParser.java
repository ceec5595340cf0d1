package garvoria.core.components;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;

import app.ui.garvoria.render.widget.ScrollMode;

import garvoria.core.parser.ParseException;

/**
 * Reads the enumerated values of text fields and collections. A value outside the listed ones
 * throws ParseException.
 */
public class PropertyParser {
    /**
     * "text", "number", "decimal", "phone", "email" or "password", as an InputType.
     */
    public static int parseInputType(String type) throws ParseException {
        switch (type) {
            case "text":
                return InputType.TYPE_CLASS_TEXT;
            case "number":
                return InputType.TYPE_CLASS_NUMBER;
            case "decimal":
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            case "phone":
                return InputType.TYPE_CLASS_PHONE;
            case "email":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case "password":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            default:
                throw new ParseException("unknown input type " + type);
        }
    }

    /**
     * A size in sp: "16" or "16sp".
     */
    public static Float parseTextSize(String size) throws ParseException {
        try {
            return Float.parseFloat(size.endsWith("sp") ? size.substring(0, size.length() - 2) : size);
        } catch (NumberFormatException e) {
            throw new ParseException("unknown text size " + size);
        }
    }

    /**
     * "normal", "bold", "italic" or "bold_italic", as a Typeface style.
     */
    public static Integer parseTextStyle(String style) throws ParseException {
        switch (style) {
            case "normal":
                return Typeface.NORMAL;
            case "bold":
                return Typeface.BOLD;
            case "italic":
                return Typeface.ITALIC;
            case "bold_italic":
                return Typeface.BOLD_ITALIC;
            default:
                throw new ParseException("unknown text style " + style);
        }
    }

    /**
     * "#RRGGBB", "#AARRGGBB" or a color name Color knows.
     */
    public static Integer parseTextColor(String color) throws ParseException {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            throw new ParseException("unknown text color " + color);
        }
    }

    /**
     * "none", "item" (stops on an item) or "page" (moves one item per fling).
     */
    public static ScrollMode parseSnap(String snap) throws ParseException {
        switch (snap) {
            case "none":
                return ScrollMode.NONE;
            case "item":
                return ScrollMode.ITEM;
            case "page":
                return ScrollMode.PAGE;
            default:
                throw new ParseException("unknown snap " + snap);
        }
    }

    /**
     * "start" or "center": where a snapped item stops, as a Gravity.
     */
    public static Integer parseSnapStyle(String style) throws ParseException {
        switch (style) {
            case "start":
                return Gravity.START;
            case "center":
                return Gravity.CENTER;
            default:
                throw new ParseException("unknown snap style " + style);
        }
    }
}
