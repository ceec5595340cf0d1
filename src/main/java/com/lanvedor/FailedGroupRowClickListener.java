package com.lanvedor;

import android.view.View;

import app.call.signal.StringPair;
import app.time.Clock;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.GroupCreateRenameJob;
import app.ui.MessageFilter;
import app.ui.chat.ChatManager;
import app.ui.signal.group.GroupFactory;
import app.velrevo.DeliveryTracker;
import app.velrevo.GroupStore;

/**
 * A tap on the chat list's row of a group whose creation did not go through: the row goes and the
 * server is asked for the group again (GroupCreateRenameJob, which then gives it the picture kept
 * for it); when the server can't be reached or refuses again, the row comes back.
 */
public class FailedGroupRowClickListener implements View.OnClickListener {
    public final ConversationsFragment conversationsFragment;
    public final FailedGroupStore.FailedGroup failed;

    public FailedGroupRowClickListener(ConversationsFragment conversationsFragment, FailedGroupStore.FailedGroup failed) {
        this.conversationsFragment = conversationsFragment;
        this.failed = failed;
    }

    @Override
    public void onClick(View view) {
        FailedGroupStore store = this.conversationsFragment.failedGroups;
        store.groups.remove(this.failed);
        this.conversationsFragment.refreshList();
        new GroupCreateRenameJob(this, Clock.getInstance(), ChatManager.getInstance(), DeliveryTracker.getInstance(), GroupStore.getInstance(),
                GroupFactory.getInstance(), MessageFilter.instance, AccountInfo.getInstance().selfJid, this.failed.subject,
                this.failed.participants, new StringPair("group_create_again", this.failed.subject), this.failed.pictureFile,
                this.failed.thumbnailFile) {
            @Override
            public void onError(int code) {
                super.onError(code);
                AppGlobals.getInstance().handler.post(() -> {
                    store.groups.add(failed);
                    conversationsFragment.refreshList();
                });
            }
        }.run();
    }
}
