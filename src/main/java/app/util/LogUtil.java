package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;

import app.framework.core.runtime.render.RenderContext;
import app.ui.core.ClockSource;
import garvoria.core.parser.JsonValue;
import garvoria.core.parser.ParseException;

import com.lanvedor.util.Log;

import java.io.File;
import java.io.IOException;

/** Small helpers for building log lines and texts, logging them, and a few view chores. */
public final class LogUtil {
    private LogUtil() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(int capacity, String start) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(start);
        return sb;
    }

    public static StringBuilder newBuilder(String a, String b) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        return sb;
    }

    public static StringBuilder newBuilder(String a, String b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }

    public static StringBuilder newBuilderWith(String a, Object b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }

    public static StringBuilder joinBuilder(String a, Object b, String c, Object d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    public static String concat(String a, Object b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(StringBuilder sb, Object b, String c) {
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /** Appends an Integer code as its number. */
    public static void appendValue(Integer value, StringBuilder sb) {
        sb.append(value.intValue());
    }

    public static void appendAndLog(StringBuilder sb, Object value) {
        sb.append(value);
        Log.i(sb.toString());
    }

    public static void appendAndWarn(StringBuilder sb, int value) {
        sb.append(value);
        Log.w(sb.toString());
    }

    public static void logWith(String message, Object value) {
        Log.i(message + value);
    }

    public static void logPair(String a, Object b, String c, Object d) {
        Log.i(a + b + c + d);
    }

    public static void d(String message, int value) {
        Log.d(message + value);
    }

    public static void logError(String message, Exception e) {
        Log.e(message, e);
    }

    public static void logError(String message, File file, IOException e) {
        Log.e(message + file, e);
    }

    /** Stores a long in the app's settings. */
    public static void putLong(ClockSource settings, String key, long value) {
        settings.preferences.edit().putLong(key, value).apply();
    }

    public static Bundle bundleOf(String key1, Parcelable value1, String key2, String value2) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }

    public static Bundle intBundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    public static AlphaAnimation createAlphaAnimation(float from, float to, long duration) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        return animation;
    }

    public static void openActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    public static void getDisplaySize(Activity activity, Point size) {
        activity.getWindowManager().getDefaultDisplay().getSize(size);
    }

    public static void setViewVisibility(Activity activity, int id1, int visibility1, int id2, int visibility2) {
        activity.findViewById(id1).setVisibility(visibility1);
        activity.findViewById(id2).setVisibility(visibility2);
    }

    /** Reads the current field's name, steps onto its value, and says whether the name matches. */
    public static boolean hasField(RenderContext context, String name) {
        String current = context.currentName();
        context.nextToken();
        return name.equals(current);
    }

    /** A text alignment value ("start", "center", "end", "left", "right") as a Gravity; null if absent. */
    public static Integer parseTextAlign(RenderContext context) {
        JsonValue value = context.value();
        if (value.isNull()) {
            return null;
        }
        switch (value.asString()) {
            case "center":
                return Gravity.CENTER;
            case "end":
                return Gravity.END | Gravity.CENTER_VERTICAL;
            case "right":
                return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            case "left":
                return Gravity.LEFT | Gravity.CENTER_VERTICAL;
            default:
                return Gravity.START | Gravity.CENTER_VERTICAL;
        }
    }

    /** A colour value ("#RRGGBB" or "#AARRGGBB"); null if absent. */
    public static Integer parseColor(RenderContext context) {
        JsonValue value = context.value();
        return value.isNull() ? null : Color.parseColor(value.asString());
    }

    /** A size in pixels: a number, or text ending in "dp", "sp" or "px"; null if absent. */
    public static Float parseDimension(RenderContext context) throws ParseException {
        JsonValue value = context.value();
        if (value.isNull()) {
            return null;
        }
        if (value.value instanceof Number) {
            return (float) value.asDouble();
        }
        String text = value.asString().trim();
        float scale = 1f;
        if (text.endsWith("dp")) {
            scale = Resources.getSystem().getDisplayMetrics().density;
        } else if (text.endsWith("sp")) {
            scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        }
        if (text.endsWith("dp") || text.endsWith("sp") || text.endsWith("px")) {
            text = text.substring(0, text.length() - 2);
        }
        try {
            return Float.parseFloat(text) * scale;
        } catch (NumberFormatException e) {
            throw new ParseException("not a size: " + value.asString());
        }
    }

    public static float parseFloat(RenderContext context) throws ParseException {
        Float size = parseDimension(context);
        return size == null ? 0f : size;
    }
}
