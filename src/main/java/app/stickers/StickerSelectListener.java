package app.stickers;

/**
 * Hears which sticker the user picked.
 */
public interface StickerSelectListener {
    void onStickerSelected(Sticker sticker);
}
