package app.external.base.common.internal.values;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.framework.core.data.values.EmptyValue;
import app.framework.core.data.values.IntValue;
import app.framework.core.data.values.Value;
import app.framework.core.runtime.render.RenderContext;
import app.ui.garvoria.render.model.ChildList;
import app.ui.garvoria.render.model.Component;
import app.ui.garvoria.render.model.GarvoriaModel;
import app.ui.garvoria.render.model.Style;

import garvoria.core.AppSettings;
import garvoria.core.models.DrawableModel;
import garvoria.core.models.GradientDrawable;
import garvoria.core.models.MergeModel;
import garvoria.core.models.TextProvider;
import garvoria.core.parser.JsonToken;
import garvoria.core.parser.JsonValue;
import garvoria.models.FileProperties;

import android.graphics.Color;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes values of the action language, and reads the parts of a screen definition that several
 * component types share.
 */
public class ValueFactory {
    /**
     * null gives EmptyValue, an Integer an IntValue; the entries of a map or list become values too.
     */
    public static Value of(Object object) {
        if (object == null) {
            return EmptyValue.INSTANCE;
        }
        if (object instanceof Value) {
            return (Value) object;
        }
        if (object instanceof Integer) {
            return new IntValue((Integer) object);
        }
        if (object instanceof Map) {
            HashMap<String, Value> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) object).entrySet()) {
                map.put(entry.getKey(), of(entry.getValue()));
            }
            return new Value(map);
        }
        if (object instanceof List) {
            ArrayList<Value> list = new ArrayList<>();
            for (Object element : (List<Object>) object) {
                list.add(of(element));
            }
            return new Value(list);
        }
        return new Value(object);
    }

    /**
     * Reads a key every component may have: "children" (components; a merge adds its own children
     * in its place), "style" and "extensions". Other keys are left to the caller to skip.
     */
    public static void parseProperty(GarvoriaModel model, String name, RenderContext renderContext) throws IOException {
        if ("children".equals(name)) {
            if (model.children == null) {
                model.children = new ChildList(model);
            }
            for (DrawableModel child : parseList(renderContext)) {
                if (child instanceof MergeModel) {
                    for (Component component : ((MergeModel) child).children) {
                        model.children.add(component);
                    }
                } else {
                    model.children.add((Component) child);
                }
            }
        } else if ("style".equals(name)) {
            model.style = AppSettings.getInstance().parse(renderContext, Style.class);
        } else if ("extensions".equals(name)) {
            model.extras.addAll(parseList(renderContext));
        }
    }

    /**
     * The models of an array; null elements are left out, and a value that is not an array gives
     * an empty list.
     */
    public static List<DrawableModel> parseList(RenderContext renderContext) throws IOException {
        List<DrawableModel> list = new ArrayList<>();
        if (renderContext.currentToken() == JsonToken.START_ARRAY) {
            while (renderContext.nextToken() != JsonToken.END_ARRAY) {
                DrawableModel model = AppSettings.getInstance().parse(renderContext, DrawableModel.class);
                if (model != null) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * An image: "url" (a bitmap fetched and cached), "image_url" (a media file), "remote_url" (read
     * at once), "file_name" (a captured image) and a "color" to tint it with.
     */
    public static FileProperties parseImage(RenderContext renderContext) throws IOException {
        if (renderContext.currentToken() != JsonToken.START_OBJECT) {
            renderContext.skipChildren();
            return null;
        }
        FileProperties image = new FileProperties();
        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
            String name = renderContext.currentName();
            renderContext.nextToken();
            if ("url".equals(name)) {
                image.fileUrl = renderContext.value().asString();
            } else if ("image_url".equals(name)) {
                image.imageUrl = renderContext.value().asString();
            } else if ("remote_url".equals(name)) {
                image.remoteUrl = renderContext.value().asString();
            } else if ("file_name".equals(name)) {
                image.fileName = renderContext.value().asString();
            } else if ("color".equals(name)) {
                image.color = renderContext.value().asString();
            } else {
                parseProperty(image, name, renderContext);
            }
            renderContext.skipChildren();
        }
        image.finish();
        return image;
    }

    /**
     * A date and time as text: "timestamp" in seconds, "format" a SimpleDateFormat pattern.
     */
    public static TextProvider parseDatetime(RenderContext renderContext) throws IOException {
        if (renderContext.currentToken() != JsonToken.START_OBJECT) {
            renderContext.skipChildren();
            return null;
        }
        TextProvider textProvider = new TextProvider();
        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
            String name = renderContext.currentName();
            renderContext.nextToken();
            if ("timestamp".equals(name)) {
                textProvider.timestamp = renderContext.value().asLong();
            } else if ("format".equals(name)) {
                textProvider.format = renderContext.value().asString();
            }
            renderContext.skipChildren();
        }
        return textProvider;
    }

    /**
     * A gradient: "colors" (an array of color strings) and "orientation" (e.g. "top_bottom").
     */
    public static GradientDrawable parseGradient(RenderContext renderContext) throws IOException {
        if (renderContext.currentToken() != JsonToken.START_OBJECT) {
            renderContext.skipChildren();
            return null;
        }
        GradientDrawable gradient = new GradientDrawable();
        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
            String name = renderContext.currentName();
            renderContext.nextToken();
            if ("colors".equals(name)) {
                JsonValue colors = renderContext.value();
                gradient.colors = new int[colors.size()];
                for (int i = 0; i < colors.size(); i++) {
                    gradient.colors[i] = Color.parseColor(colors.get(i).asString());
                }
            } else if ("orientation".equals(name)) {
                gradient.orientation = renderContext.value().asString();
            }
            renderContext.skipChildren();
        }
        return gradient;
    }

    /**
     * Shows the dialog over the fragment, as one of its child fragments.
     */
    public static void showDialog(Fragment fragment, DialogFragment dialog) {
        dialog.show(fragment.getChildFragmentManager(), null);
    }
}
