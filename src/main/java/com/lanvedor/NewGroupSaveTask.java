package com.lanvedor;

import com.lanvedor.util.Log;

import app.call.signal.StringPair;
import app.data.messages.ChatMessageStore;
import app.time.Clock;
import app.ui.BaseDrawer;
import app.ui.ChatNotifier;
import app.ui.ContactSaveRunnable;
import app.ui.MessageFilter;
import app.ui.chat.ChatManager;
import app.ui.jid.GroupJid;
import app.ui.jid.Jid;
import app.ui.signal.group.GroupFactory;
import app.velrevo.ChatCache;
import app.velrevo.ChatInfo;
import app.velrevo.DeliveryTracker;
import app.velrevo.GroupStore;

import java.util.List;

/**
 * Makes the group the new-group screen asks for. Once it is made the picture picked for it becomes
 * its photo (as GroupCreateRenameJob does for one tried again), the server is asked for it again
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
        if (this.outer.pictureFile.exists()) {
            ChatMessageStore photos = ChatMessageStore.getInstance();
            ChatInfo chat = ChatCache.getInstance().getChatInfo(jid);
            if (!this.outer.pictureFile.renameTo(photos.getPhotoFile(jid)) || !this.outer.thumbnailFile.renameTo(photos.getThumbnailFile(chat))) {
                Log.w("group/create, failed to move the picture of " + jid);
            }
            ChatNotifier.getInstance().notifyChatUpdated((GroupJid) jid, 0, 7);
        }
        this.chat.connection.requestHandler.post(new ContactSaveRunnable(this, jid));
        this.outer.appGlobals.handler.post(() -> this.outer.onGroupMade((GroupJid) jid));
    }

    @Override
    public void onError(int code) {
        super.onError(code);
        this.outer.appGlobals.handler.post(() -> this.outer.onGroupFailed(code));
    }
}
