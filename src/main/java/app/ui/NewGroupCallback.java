/*
 * Result listener that takes the payload out of each MessageEvent and hands it to the result
 * handler of the NewGroup it was built with.
 */
package app.ui;

import com.lanvedor.NewGroup;

import app.emoji.MessageEvent;
import app.ui.emoji.events.ResultSource;

public final class NewGroupCallback implements ResultSource.ResultListener {
    private final NewGroup group;

    public NewGroupCallback(NewGroup group) {
        this.group = group;
    }

    @Override
    public final void onResult(MessageEvent event) {
        this.group.resultHandler.handle(event.payload);
    }
}
