package garvoria.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.data.values.EmptyValue;
import app.framework.core.data.values.IntValue;
import app.framework.core.data.values.Value;
import app.framework.core.runtime.components.ComponentUtils;
import app.framework.core.runtime.render.RenderContext;
import app.ui.garvoria.render.model.ContainerModel;
import app.ui.garvoria.render.model.ItemStyle;
import app.ui.garvoria.render.model.LayoutStyle;

import garvoria.script.actions.ActionParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ui.action.ActionEvent;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScreenDefinitionReadingTest {
    @Test
    public void readerGivesNamesThenValuesAndSkipsWholeSubtrees() throws Exception {
        RenderContext reader = new RenderContext("{\"a\": {\"x\": [1, 2]}, \"b\": \"text\", \"c\": null}");
        assertEquals(JsonToken.START_OBJECT, reader.currentToken());
        assertEquals(JsonToken.FIELD_NAME, reader.nextToken());
        assertEquals("a", reader.currentName());
        assertEquals(JsonToken.START_OBJECT, reader.nextToken());
        reader.skipChildren();
        assertEquals(JsonToken.END_OBJECT, reader.currentToken());
        reader.nextToken();
        assertEquals("b", reader.currentName());
        reader.nextToken();
        assertEquals("text", reader.value().asString());
        reader.nextToken();
        reader.nextToken();
        assertTrue(reader.value().isNull());
        assertEquals(JsonToken.END_OBJECT, reader.nextToken());
        assertNull(reader.nextToken());
        assertThrows(ParseException.class, () -> new RenderContext("{\"a\": "));
    }

    @Test
    public void actionsAreArraysNamingTheirFunction() throws Exception {
        RenderContext reader = new RenderContext("[\"push_screen\", \"next\", {\"n\": [\"arg\", 0]}, 3]");
        ActionEvent action = ActionParser.parseAction(reader.value());
        assertEquals("push_screen", action.name);
        assertEquals("arg", ((ActionEvent) ((Map) action.args.get(1)).get("n")).name);
        assertEquals(3, action.args.get(2));
        assertNull(ActionParser.parseAction(new RenderContext("null").value()));
        assertThrows(ParseException.class, () -> ActionParser.parseAction(new RenderContext("\"finish\"").value()));
        assertThrows(ParseException.class, () -> ActionParser.parseAction(new RenderContext("[1]").value()));
    }

    @Test
    public void aStyleWithItemKeysIsAnItemStyle() throws Exception {
        assertEquals(LayoutStyle.class, ComponentUtils.create(new RenderContext("{\"flex_grow\": 2}")).getClass());
        ItemStyle item = (ItemStyle) ComponentUtils.create(new RenderContext("{\"pinned\": true, \"on_appear\": [\"finish\"]}"));
        assertTrue(item.pinned);
        assertEquals("finish", item.appearAction.name);
        assertNull(ComponentUtils.create(new RenderContext("[]")));
        assertThrows(ParseException.class, () -> ContainerModel.parseAlignment("middle"));
    }

    @Test
    public void valuesWrapIntsAsIntValuesAndMapEntriesAsValues() {
        assertTrue(ValueFactory.of(5) instanceof IntValue);
        assertEquals(EmptyValue.INSTANCE, ValueFactory.of(null));
        Value map = ValueFactory.of(Collections.singletonMap("k", "v"));
        assertEquals("v", ((Map<String, Value>) map.value).get("k").value);
        assertEquals(5L, ValueFactory.of(5L).value);
    }
}
