package app.main.bloks.components;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.data.values.Value;
import app.framework.core.runtime.render.RenderContext;

import garvoria.core.components.CollectionModel;
import garvoria.core.parser.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes values of the action language apart, and reads a list view.
 */
public class ArrayUtils {
    /**
     * The plain object a value holds; null for EmptyValue.
     */
    public static Object unwrap(Value value) {
        return value.value;
    }

    /**
     * The values of a list value. Throws ClassCastException when the value is not a list.
     */
    public static List<Value> unwrapList(Value value) {
        return (List<Value>) value.value;
    }

    /**
     * A list view is a vertical collection of its children; its other keys are read as any
     * component's. A value that is not an object gives null.
     */
    public static CollectionModel parseList(RenderContext renderContext) throws IOException {
        if (renderContext.currentToken() != JsonToken.START_OBJECT) {
            renderContext.skipChildren();
            return null;
        }
        CollectionModel collectionModel = new CollectionModel();
        collectionModel.direction = "column";
        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
            String name = renderContext.currentName();
            renderContext.nextToken();
            ValueFactory.parseProperty(collectionModel, name, renderContext);
            renderContext.skipChildren();
        }
        collectionModel.finish();
        return collectionModel;
    }
}
