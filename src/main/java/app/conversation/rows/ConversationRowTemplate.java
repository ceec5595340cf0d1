package app.conversation.rows;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;
import com.lanvedor.conversationrow.TemplateRowContentLayout;
import com.lanvedor.invites.ViewGroupInviteActivity;

import app.call.signal.Message2;
import app.conversation.message.types.TemplateMessage;

/** An invite to join a group: the group's name, the links of its text as buttons; a tap opens the invite. */
public class ConversationRowTemplate extends ConversationRow {
    public final TemplateRowContentLayout content;

    public ConversationRowTemplate(Context context, TemplateMessage message) {
        super(context, message);
        this.content = new TemplateRowContentLayout(context);
        addView(this.content, 2);
        this.content.bind(message, new TemplateUrlChecker(this));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message2.MessageKey key = ConversationRowTemplate.this.message.key;
                getContext().startActivity(new Intent(getContext(), ViewGroupInviteActivity.class)
                        .putExtra(ViewGroupInviteActivity.KEY_REMOTE_JID, key.getRemoteJid().getRawString())
                        .putExtra(ViewGroupInviteActivity.KEY_ID, key.id)
                        .putExtra(ViewGroupInviteActivity.FROM_ME, key.fromMe));
            }
        });
    }

    @Override
    public CharSequence getRowText() {
        return getContext().getString(R.string.row_group_invite, ((TemplateMessage) this.message).inviteGroupName);
    }
}
