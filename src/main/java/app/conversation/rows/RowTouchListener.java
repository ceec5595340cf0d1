/*
 * Forwards each touch on a view to the static ConversationRow.onRowTouch for the captured row, and
 * returns its result as the consumed flag.
 */
package app.conversation.rows;

import android.view.MotionEvent;
import android.view.View;

import com.lanvedor.conversationrow.ConversationRow;

public final class RowTouchListener implements View.OnTouchListener {
    private final ConversationRow row;

    public RowTouchListener(ConversationRow conversationRow) {
        this.row = conversationRow;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return ConversationRow.onRowTouch(this.row, view, motionEvent);
    }
}
