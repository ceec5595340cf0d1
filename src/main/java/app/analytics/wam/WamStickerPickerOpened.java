/*
 * Marks the opening of a sticker picker as an analytics event with no fields.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;

public final class WamStickerPickerOpened extends WamEvent {

    public WamStickerPickerOpened() {
        super(1854, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // The result is always exactly WamStickerPickerOpened {}.
        StringBuilder stringBuilder = new StringBuilder(256);
        stringBuilder.append("WamStickerPickerOpened {");
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
