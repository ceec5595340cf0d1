/*
 * Maps the text attribute onto a date picker model. A read boxes the stored string, and any other
 * name reads as EmptyValue. A write stores the unwrapped string and notifies the model, while
 * other names are ignored.
 */
package garvoria.attributes;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.runtime.attributes.AttributeHandler;
import app.framework.core.data.values.EmptyValue;
import app.framework.core.data.values.Value;
import app.main.bloks.components.ArrayUtils;
import garvoria.models.DatePickerModel;

public class LabelTextAttributeHandler implements AttributeHandler {
  public static LabelTextAttributeHandler instance = new LabelTextAttributeHandler();

  @Override
  public Value getAttribute(Object obj, String name) {
    DatePickerModel datePicker = (DatePickerModel) obj;

    switch (name) {
      case "text":
        return ValueFactory.of((Object) datePicker.text);
      default:
        return EmptyValue.INSTANCE;
    }
  }

  @Override
  public void setAttribute(Object obj, String name, Value value) {
    String str = null;
    // i stays -1 unless the name is text, which turns any other write into a no-op.
    int i = -1;
    DatePickerModel datePicker = (DatePickerModel) obj;
    switch (name) {
      default:
        break;
      case "text":
        i = 0;
        break;
    }

    switch (i) {
      case 0:
        // There is no equality check here, so writing the same text again still notifies.
        str = (String) ArrayUtils.unwrap(value);
        datePicker.text = str;
        datePicker.notifyChanged();
        break;
    }
  }

}
