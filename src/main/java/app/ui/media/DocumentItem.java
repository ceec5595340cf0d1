package app.ui.media;

/**
 * A document of the chat.
 */
public class DocumentItem extends FileMediaItem {
    public DocumentItem(String path, long timestamp, long duration) {
        super(path, timestamp, duration);
    }

    @Override
    public int getType() {
        return TYPE_DOCUMENT;
    }
}
