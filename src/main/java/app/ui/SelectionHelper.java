package app.ui;

import app.call.signal.Message2;

/**
 * The screen that keeps which of a chat's media messages are selected.
 */
public interface SelectionHelper {
    boolean isInSelectionMode();

    void startSelection(Message2 message);

    /**
     * True when the message is selected afterwards.
     */
    boolean toggleSelection(Message2 message);

    boolean isSelected(Message2 message);
}
