package app.core;

import app.call.signal.Message2;

import java.util.List;

/**
 * The screen that holds a chat's gallery pages: the messages selected in them and the search.
 */
public interface MediaGalleryHost {
    boolean isInSelectionMode();

    void startSelection(Message2 message);

    /**
     * True when the message is selected afterwards.
     */
    boolean toggleSelection(Message2 message);

    boolean isSelected(Message2 message);

    String getSearchQuery();

    /**
     * The words of the search query, to be marked in the pages' texts.
     */
    List<String> getSearchTerms();
}
