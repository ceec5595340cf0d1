/*
 * Group creation task tied to a group info screen. It passes every constructor argument except the
 * screen to the base task, and hides the screen's progress indicator when dismissed.
 */
package app.ui;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.GroupChatInfo;

import app.call.signal.StringPair;

import app.ui.chat.ChatManager;
import app.ui.jid.GroupJid;

import java.util.List;
import app.velrevo.GroupStore;

public class GroupInfoAction extends CreateGroupTask {
    public final GroupChatInfo groupInfo;

    public GroupInfoAction(GroupChatInfo info, ChatManager chat, GroupStore groupStore, MessageFilter messageFilter, GroupJid groupJid, String name, List participants, int flags, StringPair pair) {
        super(chat, groupStore, messageFilter, groupJid, name, participants, flags, pair);
        this.groupInfo = info;
    }

    @Override
    public void onDismissed() {
        ((DialogToastActivity) groupInfo).hideProgress();
    }
}
