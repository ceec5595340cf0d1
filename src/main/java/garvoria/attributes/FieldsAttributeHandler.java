/*
 * Writes an action model's fields attribute as a list of lists. The outer value is unwrapped, and
 * each of its elements is unwrapped again into an inner list. Reads return null for every name,
 * not EmptyValue.
 */
package garvoria.attributes;

import app.framework.core.runtime.attributes.AttributeHandler;
import app.framework.core.data.values.Value;
import garvoria.models.ActionModel;
import app.main.bloks.components.ArrayUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class FieldsAttributeHandler implements AttributeHandler {
  public static FieldsAttributeHandler instance = new FieldsAttributeHandler();

  @Override
  public Value getAttribute(Object obj, String name) {
    ActionModel actionModel = (ActionModel) obj;
    return null;
  }

  @Override
  public void setAttribute(Object obj, String name, Value value) {
    // Names other than fields leave i at -1, so the write is ignored.
    int i = -1;
    ActionModel actionModel = (ActionModel) obj;
    switch (name) {
      default:
        break;
      case "fields":
        i = 0;
        break;
    }

    switch (i) {
      case 0:
        // A value shaped like [[a,b],[c]] becomes an ArrayList holding two unwrapped inner lists.
        // An empty outer list yields an empty ArrayList.
        ArrayList arrayList = new ArrayList();
        Iterator it = ((ArrayList) ArrayUtils.unwrapList(value)).iterator();
        while (it.hasNext()) {
          arrayList.add(ArrayUtils.unwrapList((Value) it.next()));
        }
        // The stored list is replaced as a whole rather than merged, and the model is notified
        // after the replacement.
        actionModel.fields = arrayList;
        actionModel.notifyChanged();
        break;
    }
  }

}
