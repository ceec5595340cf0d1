/*
 * Click listener for a shared-contact row that asks the owning activity's contact actions to open
 * the held contact, passing the activity, 15 and true.
 */
package app.ui;

import android.view.View;

import app.velrevo.ChatInfo;

import com.lanvedor.ViewSharedContactArrayActivity;

public final class SharedContactClickListener implements View.OnClickListener {
    private final ViewSharedContactArrayActivity.ContactHolder holder;
    private final ChatInfo chatInfo;

    public SharedContactClickListener(ViewSharedContactArrayActivity.ContactHolder holder, ChatInfo chatInfo) {
        this.holder = holder;
        this.chatInfo = chatInfo;
    }

    @Override
    public final void onClick(View view) {
        ViewSharedContactArrayActivity.ContactHolder holder = this.holder;
        ChatInfo chatInfo = this.chatInfo;
        holder.owner.contactActions.open(chatInfo, holder.owner, 15, true);
    }
}
