package app.stickers;

import java.util.Collection;

/**
 * Hears of packs as they load and of changes to the installed packs, starred and recent
 * stickers. Every callback does nothing by default, so a listener overrides only what it uses.
 */
public interface PackListener {
    default void onPackLoaded(StickerPack pack) { }
    default void onPackAdded(StickerPack pack) { }
    default void onPackUpdated(StickerPack pack) { }
    default void onPackPositionChanged(String packId, int position) { }
    default void onPacksChanged() { }
    default void onPackDeleted(String packId) { }
    default void onPackChanged(String packId, String packName) { }
    default void onPackRemoved(String packId) { }
    default void onStickersAdded(Collection<Sticker> stickers) { }
    default void onStickersRemoved(Collection<Sticker> stickers) { }
    default void onRecentsChanged() { }
}
