package app.stickers;

/**
 * Records on the sticker manager's executor that a sticker was sent.
 */
public final class StickerUseTask implements Runnable {
    private final StickerManager manager;
    private final Sticker sticker;

    public StickerUseTask(StickerManager manager, Sticker sticker) {
        this.manager = manager;
        this.sticker = sticker;
    }

    @Override
    public void run() {
        this.manager.recordUse(this.sticker);
    }
}
