/*
 * Maps the text attribute onto a code input model's code field. A read boxes the code string, and
 * any other name reads as EmptyValue. A write stores the unwrapped string and notifies the model.
 */
package garvoria.attributes;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.runtime.attributes.AttributeHandler;
import app.framework.core.data.values.EmptyValue;
import app.framework.core.data.values.Value;
import app.main.bloks.components.ArrayUtils;
import garvoria.models.CodeInputModel;

public class TextAttributeHandler implements AttributeHandler {
  public static TextAttributeHandler instance = new TextAttributeHandler();

  @Override
  public Value getAttribute(Object obj, String name) {
    CodeInputModel input = (CodeInputModel) obj;
    switch (name) {
      case "text":
        return ValueFactory.of((Object) input.code);
      default:
        return EmptyValue.INSTANCE;
    }
  }

  @Override
  public void setAttribute(Object obj, String name, Value value) {
    String str = null;
    // i remains -1 for names other than text, so those writes do nothing.
    int i = -1;
    CodeInputModel input = (CodeInputModel) obj;
    switch (name) {
      default:
        break;
      case "text":
        i = 0;
        break;
    }

    switch (i) {
      case 0:
        // Stores and notifies on every write, even when the code is unchanged.
        str = (String) ArrayUtils.unwrap(value);
        input.code = str;
        input.notifyChanged();
        break;
    }
  }

}
