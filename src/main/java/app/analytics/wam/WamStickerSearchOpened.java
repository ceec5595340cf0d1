/*
 * Marks the opening of sticker search as an analytics event with no fields.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;

public final class WamStickerSearchOpened extends WamEvent {

    public WamStickerSearchOpened() {
        super(1858, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // The result is always exactly WamStickerSearchOpened {}.
        StringBuilder stringBuilder = new StringBuilder(256);
        stringBuilder.append("WamStickerSearchOpened {");
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
