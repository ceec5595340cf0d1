/*
 * Maps the file_url and file_name attributes onto a file properties model. A read boxes the stored
 * string. A write stores the value unwrapped and cast to String. Unknown names read as EmptyValue
 * and are ignored on write.
 */
package garvoria.attributes;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.runtime.attributes.AttributeHandler;
import app.framework.core.data.values.EmptyValue;
import app.framework.core.data.values.Value;
import app.main.bloks.components.ArrayUtils;
import garvoria.models.FileProperties;

public class FileDownloadAttributeHandler implements AttributeHandler {
  public static FileDownloadAttributeHandler instance = new FileDownloadAttributeHandler();

  @Override
  public Value getAttribute(Object component, String attributeName) {
    FileProperties fileDownloadModel = (FileProperties) component;
    switch (attributeName) {
      case "file_url":
        return ValueFactory.of((Object) fileDownloadModel.fileUrl);
      case "file_name":
        return ValueFactory.of((Object) fileDownloadModel.fileName);
      default:
        return EmptyValue.INSTANCE;
    }
  }

  @Override
  public void setAttribute(Object component, String attributeName, Value val) {
    FileProperties fileDownloadModel = (FileProperties) component;
    switch (attributeName) {
      case "file_url":
        fileDownloadModel.fileUrl = (String) ArrayUtils.unwrap(val);
        break;
      case "file_name":
        fileDownloadModel.fileName = (String) ArrayUtils.unwrap(val);
        break;
      default:
        // Returning here skips notifyChanged, so only a recognised attribute triggers a
        // notification.
        return;
    }
    // Notifies even when the new string equals the old one, because there is no comparison before
    // the assignment.
    fileDownloadModel.notifyChanged();
  }

}
