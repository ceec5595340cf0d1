package app.stickers;

/**
 * Records off the main thread that the user opened a pack, so it no longer counts as new.
 */
public final class PackSelectedTask implements Runnable {
    private final PackSource source;
    private final StickerPack pack;

    public PackSelectedTask(PackSource source, StickerPack pack) {
        this.source = source;
        this.pack = pack;
    }

    @Override
    public void run() {
        this.source.setPackSeen(this.pack);
    }
}
