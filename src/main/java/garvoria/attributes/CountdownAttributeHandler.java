/*
 * Reads and writes the millis_in_future attribute of a countdown model. A read boxes the stored
 * long, and any other name reads as EmptyValue. A write parses the unwrapped string into a long,
 * drops any existing timer and then notifies the model.
 */
package garvoria.attributes;

import android.os.CountDownTimer;

import support.util.UpiPaymentLogger;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.runtime.attributes.AttributeHandler;
import app.framework.core.data.values.EmptyValue;
import app.framework.core.data.values.Value;
import app.main.bloks.components.ArrayUtils;
import garvoria.models.CountdownModel;

public class CountdownAttributeHandler implements AttributeHandler {
  public static CountdownAttributeHandler instance = new CountdownAttributeHandler();

  @Override
  public Value getAttribute(Object obj, String name) {
    CountdownModel countdown = (CountdownModel) obj;
    switch (name) {
      case "millis_in_future":
        return ValueFactory.of(Long.valueOf(countdown.millisInFuture));
      default:
        return EmptyValue.INSTANCE;
    }
  }

  @Override
  public void setAttribute(Object obj, String name, Value value) {
    // i stays -1 for any name other than millis_in_future, so the second switch matches nothing
    // and the write is ignored.
    int i = -1;
    CountdownModel countdown = (CountdownModel) obj;
    switch (name) {
      default:
        break;
      case "millis_in_future":
        i = 0;
        break;
    }

    switch (i) {
      case 0:
        // The unwrapped value is cast to String before parsing, with 0L passed to the parser as
        // its second argument.
        countdown.millisInFuture = UpiPaymentLogger.parseLong((String) ArrayUtils.unwrap(value), 0L);
        // Cancelling and clearing the old timer stops a countdown started with the previous
        // duration from running on. The null check covers a model whose timer was never created.
        CountDownTimer timer = countdown.timer;
        if (timer != null) {
          timer.cancel();
          countdown.timer = null;
        }
        countdown.notifyChanged();
        break;
    }
  }

}
