package app.framework.core.runtime.components;

import app.framework.core.runtime.render.RenderContext;
import app.ui.garvoria.render.model.ItemStyle;
import app.ui.garvoria.render.model.LayoutStyle;

import garvoria.core.parser.JsonToken;
import garvoria.script.actions.ActionParser;

import java.io.IOException;

/**
 * Reads a style object: "flex_grow" for the layout node, and for collection items "pinned",
 * "on_appear" and "on_disappear". A style with any of the item keys is an ItemStyle. A value that
 * is not an object gives null; unknown keys are skipped.
 */
public class ComponentUtils {
    public static LayoutStyle create(RenderContext renderContext) throws IOException {
        if (renderContext.currentToken() != JsonToken.START_OBJECT) {
            renderContext.skipChildren();
            return null;
        }
        ItemStyle style = new ItemStyle();
        boolean item = false;
        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
            String name = renderContext.currentName();
            renderContext.nextToken();
            if ("flex_grow".equals(name)) {
                style.nodeStyle.setFlexGrow((float) renderContext.value().asDouble());
            } else if ("pinned".equals(name)) {
                style.pinned = renderContext.value().asBoolean();
                item = true;
            } else if ("on_appear".equals(name)) {
                style.appearAction = ActionParser.parseAction(renderContext.value());
                item = true;
            } else if ("on_disappear".equals(name)) {
                style.disappearAction = ActionParser.parseAction(renderContext.value());
                item = true;
            }
            renderContext.skipChildren();
        }
        if (item) {
            return style;
        }
        LayoutStyle layoutStyle = new LayoutStyle();
        layoutStyle.nodeStyle.copyStyle(style.nodeStyle);
        return layoutStyle;
    }
}
