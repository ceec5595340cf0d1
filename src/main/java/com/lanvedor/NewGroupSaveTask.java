package com.lanvedor;

import app.call.signal.StringPair;
import app.time.Clock;
import app.ui.BaseDrawer;
import app.ui.ContactSaveRunnable;
import app.ui.MessageFilter;
import app.ui.chat.ChatManager;
import app.ui.jid.GroupJid;
import app.ui.jid.Jid;
import app.ui.signal.group.GroupFactory;
import app.velrevo.DeliveryTracker;
import app.velrevo.GroupStore;

import java.util.List;

/**
 * Makes the group the new-group screen asks for. Once it is made the server is asked for it again
 * (ContactSaveRunnable, off the main thread) and the screen opens its chat; a failure goes back to
 * the screen.
 */
public class NewGroupSaveTask extends BaseDrawer {
    public final NewGroup outer;

    public NewGroupSaveTask(NewGroup outer, String subject, List participants) {
        super(Clock.getInstance(), ChatManager.getInstance(), DeliveryTracker.getInstance(), GroupStore.getInstance(),
                GroupFactory.getInstance(), MessageFilter.instance, outer.accountPrefs.selfJid, subject, participants,
                new StringPair("new_group", subject));
        this.outer = outer;
    }

    @Override
    public void onGroupCreated(Jid jid) {
        super.onGroupCreated(jid);
        this.chat.connection.requestHandler.post(new ContactSaveRunnable(this, jid));
        this.outer.appGlobals.handler.post(() -> this.outer.onGroupMade((GroupJid) jid));
    }

    @Override
    public void onError(int code) {
        super.onError(code);
        this.outer.appGlobals.handler.post(() -> this.outer.onGroupFailed(code));
    }
}
