package app.ui.media;

/**
 * A sound of the chat.
 */
public class AudioItem extends FileMediaItem {
    public AudioItem(String path, long timestamp, long duration) {
        super(path, timestamp, duration);
    }

    @Override
    public int getType() {
        return TYPE_AUDIO;
    }
}
