package app.stickers;

import java.io.File;

/**
 * One sticker image of a pack. The id is the pack id and the file name, so it is unique across
 * packs.
 */
public class Sticker {
    public final String id;
    public final String packId;
    public final String filePath;
    public final Metadata metadata;

    public Sticker(String packId, String filePath, Metadata metadata) {
        this.packId = packId;
        this.filePath = filePath;
        this.id = packId + "/" + new File(filePath).getName();
        this.metadata = metadata;
    }

    /**
     * Stickers sort by id: by pack, then by file name.
     */
    public String getSortKey() {
        return this.id;
    }

    /**
     * The emojis a sticker stands for; null when the pack names none.
     */
    public static class Metadata {
        public final String[] emojis;

        public Metadata(String[] emojis) {
            this.emojis = emojis;
        }
    }
}
