/*
 * Click handler on a group info screen that does nothing unless the user is a member of the group;
 * members are either shown a toast or given dialog 7 and the group info editor.
 */
package app.ui;

import android.view.View;


import com.lanvedor.DialogToastActivity;
import com.lanvedor.GroupChatInfo;

public final class GroupInfoClickListener implements View.OnClickListener {
    private final GroupChatInfo info;

    public GroupInfoClickListener(GroupChatInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        GroupChatInfo info = this.info;
        if (info.groupParticipants.isMember(info.groupJid)) {
            int blocked;
            // blocked is 1 only when both hold: the user is not an admin of the group and the
            // chat's isAdmin flag is set.
            if (!info.groupParticipants.isMeAdmin(info.groupJid) && info.chat.isAdmin) {
                blocked = 1;
            } else {
                blocked = 0;
            }
            // Blocked users get a toast instead; showDialog runs only on the path that opens the editor.
            if (blocked != 0) {
                ((DialogToastActivity) info).showToast(2131821458);
            } else {
                info.showDialog(7);
                info.groupInfoEditor.open(info.groupJid);
            }
        }
    }
}
