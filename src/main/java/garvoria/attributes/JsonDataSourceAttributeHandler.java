/*
 * Reads and writes the json_data_source string of a JSON data source model. A write notifies the
 * model only when the new string differs from the stored one, and unknown names read as
 * EmptyValue.
 */
package garvoria.attributes;

import android.text.TextUtils;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.runtime.attributes.AttributeHandler;
import app.framework.core.data.values.EmptyValue;
import app.framework.core.data.values.Value;
import app.main.bloks.components.ArrayUtils;
import app.main.bloks.components.JsonDataSourceProperties;

public class JsonDataSourceAttributeHandler implements AttributeHandler {
  public static JsonDataSourceAttributeHandler instance = new JsonDataSourceAttributeHandler();

  @Override
  public Value getAttribute(Object obj, String name) {
    JsonDataSourceProperties model = (JsonDataSourceProperties) obj;
    switch (name) {
      case "json_data_source":
        return ValueFactory.of((Object) model.jsonDataSource);
      default:
        return EmptyValue.INSTANCE;
    }
  }

  @Override
  public void setAttribute(Object obj, String name, Value value) {
    // Names other than json_data_source leave i at -1, so the second switch ignores them.
    int i = -1;
    JsonDataSourceProperties model = (JsonDataSourceProperties) obj;
    switch (name) {
      default:
        break;
      case "json_data_source":
        i = 0;
        break;
    }

    switch (i) {
      case 0:
        String str = (String) ArrayUtils.unwrap(value);
        // TextUtils.equals treats two nulls as equal, so writing null over null, or "a" over "a",
        // stores nothing and sends no notification.
        if (!TextUtils.equals(str, model.jsonDataSource)) {
          model.jsonDataSource = (String) ArrayUtils.unwrap(value);
          model.notifyChanged();
        }
        break;
    }
  }

}
