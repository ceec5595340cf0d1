package app.stickers;

import java.util.List;

/**
 * A sticker pack as the picker shows it. A placeholder stands for a pack that is known but not
 * installed yet.
 */
public class StickerPack {
    public final String id;
    public final String name;
    public final String publisher;
    public final List<Sticker> stickers;
    public final List<Sticker> previewStickers;
    public final boolean isThirdParty;
    public final boolean isPlaceholder;
    public final boolean isDownloading;
    public final int version;
    public final int storeVersion;
    public boolean isNew;

    public StickerPack(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.publisher = builder.publisher;
        this.stickers = builder.stickers;
        this.previewStickers = builder.previewStickers;
        this.isThirdParty = builder.isThirdParty;
        this.isPlaceholder = builder.isPlaceholder;
        this.isDownloading = builder.isDownloading;
        this.version = builder.version;
        this.storeVersion = builder.storeVersion;
        this.isNew = builder.isNew;
    }

    /**
     * The store offers a newer version than the one installed.
     */
    public boolean hasUpdate() {
        return !this.isPlaceholder && this.storeVersion > this.version;
    }

    public static class Builder {
        public String id;
        public String name;
        public String publisher;
        public List<Sticker> stickers;
        public List<Sticker> previewStickers;
        public boolean isThirdParty;
        public boolean isPlaceholder;
        public boolean isDownloading;
        public int version;
        public int storeVersion;
        public boolean isNew;
    }
}
