/*
 * Has no fields, so toString always returns exactly "WamContentSearchC {}", built in a
 * StringBuilder with initial capacity 256.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;

public final class WamContentSearchC extends WamEvent {
  public WamContentSearchC() {
    super(330, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder(256);
    stringBuilder.append("WamContentSearchC {");
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
