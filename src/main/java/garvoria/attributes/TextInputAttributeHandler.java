/*
 * Attribute handler for a button model. It reads only text but writes text, error, mask,
 * max_length, read_only and hint. The first switch maps a name to an index and the second applies
 * the write. Every write except text compares against the stored value first and notifies only on
 * a change. A mask change also sets the maskChanged flag.
 */
package garvoria.attributes;

import android.text.TextUtils;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.runtime.attributes.AttributeHandler;
import app.framework.core.data.values.IntValue;
import app.framework.core.data.values.EmptyValue;
import app.framework.core.data.values.Value;
import app.main.bloks.components.ArrayUtils;
import garvoria.models.ButtonModel;

public class TextInputAttributeHandler implements AttributeHandler {
  public static TextInputAttributeHandler instance = new TextInputAttributeHandler();

  @Override
  public Value getAttribute(Object obj, String name) {
    ButtonModel textField = (ButtonModel) obj;
    switch (name) {
      case "text":
        return ValueFactory.of((Object) textField.text);
      default:
        return EmptyValue.INSTANCE;
    }
  }

  @Override
  public void setAttribute(Object obj, String name, Value value) {
    // Names not listed leave i at -1, and with no default branch the second switch then ignores
    // the write.
    int i = -1;
    ButtonModel textField = (ButtonModel) obj;
    switch (name) {
      case "text":
        i = 0;
        break;
      case "error":
        i = 1;
        break;
      case "mask":
        i = 2;
        break;
      case "max_length":
        i = 3;
        break;
      case "read_only":
        i = 4;
        break;
      case "hint":
        i = 5;
        break;
    }

    switch (i) {
      case 0:
        // text is stored and notified without a comparison, so repeating the same value still
        // notifies.
        textField.text = (String) ArrayUtils.unwrap(value);
        textField.notifyChanged();
        break;
      case 1:
        String str1 = (String) ArrayUtils.unwrap(value);
        // TextUtils.equals counts two nulls as equal, so clearing an already-null error sends no
        // notification.
        if (!TextUtils.equals(str1, textField.error)) {
          textField.error = str1;
          textField.notifyChanged();
        }
        break;
      case 2:
        String str2 = (String) ArrayUtils.unwrap(value);
        if (!TextUtils.equals(str2, textField.mask)) {
          textField.mask = str2;
          // maskChanged is only ever set to true in this handler and is never cleared here.
          textField.maskChanged = true;
          textField.notifyChanged();
        }
        break;
      case 3:
        // max_length must arrive as an IntValue rather than be unwrapped like the strings. Any
        // other Value type fails this cast with ClassCastException.
        int intValue = ((IntValue) value).intValue();
        // maxLength is a boxed number, so intValue() unboxes it for the comparison, and a null
        // maxLength would throw NullPointerException.
        if (intValue != textField.maxLength.intValue()) {
          textField.maxLength = intValue;
          textField.notifyChanged();
        }
        break;
      case 4:
        String str3 = (String) ArrayUtils.unwrap(value);
        if (!TextUtils.equals(str3, textField.readOnly)) {
          textField.readOnly = str3;
          textField.notifyChanged();
        }
        break;
      case 5:
        String str4 = (String) ArrayUtils.unwrap(value);
        if (!TextUtils.equals(str4, textField.hint)) {
          textField.hint = str4;
          textField.notifyChanged();
        }
        break;
    }
  }

}
