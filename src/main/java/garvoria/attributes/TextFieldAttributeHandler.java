package garvoria.attributes;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.data.values.EmptyValue;
import app.framework.core.data.values.Value;
import app.framework.core.runtime.attributes.AttributeHandler;
import app.main.bloks.components.ArrayUtils;

import garvoria.core.components.TextInputModel;

/**
 * Backs the "text" attribute of a TextInputModel, what is typed in the field. Other names read as
 * EmptyValue and are ignored on write.
 */
public class TextFieldAttributeHandler implements AttributeHandler {
    public static TextFieldAttributeHandler instance = new TextFieldAttributeHandler();

    @Override
    public Value getAttribute(Object obj, String name) {
        TextInputModel textInput = (TextInputModel) obj;
        if ("text".equals(name)) {
            return ValueFactory.of((Object) textInput.text);
        }
        return EmptyValue.INSTANCE;
    }

    @Override
    public void setAttribute(Object obj, String name, Value value) {
        TextInputModel textInput = (TextInputModel) obj;
        if ("text".equals(name)) {
            textInput.text = (String) ArrayUtils.unwrap(value);
            textInput.notifyChanged();
        }
    }
}
