package app.stickers.tray;

import java.util.List;

import app.stickers.StickerPack;

/**
 * Hears what a StickerPackLoadTask loads: the whole pack list first, then single packs as they
 * load, then the end of the load.
 */
public interface ModelUpdateHandler {
    void onPackListLoaded(List<StickerPack> packs);

    void onPackUpdated(StickerPack pack);

    void onLoadFinished();
}
