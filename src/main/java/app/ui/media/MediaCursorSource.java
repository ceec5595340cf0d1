package app.ui.media;

import android.database.ContentObserver;

import java.util.HashMap;

/**
 * The items of a media grid, read from a cursor on demand.
 */
public interface MediaCursorSource {
    /**
     * Values about the whole source for the screen that opens an item; null when there are none.
     */
    HashMap<String, String> getExtras();

    void close();

    /**
     * Null past the last item.
     */
    MediaItem getItem(int position);

    int getCount();

    boolean isEmpty();

    void registerContentObserver(ContentObserver observer);

    void unregisterContentObserver(ContentObserver observer);

    /**
     * Reads the items again.
     */
    void requery();
}
