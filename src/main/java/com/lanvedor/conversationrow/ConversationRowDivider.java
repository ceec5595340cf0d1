package com.lanvedor.conversationrow;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lanvedor.R;
import com.lanvedor.conversation.ChangeNumberNotificationDialogFragment;

import app.call.signal.content.DividerMessage;
import app.call.signal.message.IndividualChangeNumberMessage;

/** An event of the chat, centred between the messages; a tap on a contact's change of number offers the new number's chat. */
public class ConversationRowDivider extends ConversationRow {
    public ConversationRowDivider(Context context, DividerMessage message) {
        super(context, message);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConversationRowDivider.this.message instanceof IndividualChangeNumberMessage && getContext() instanceof FragmentActivity) {
                    IndividualChangeNumberMessage change = (IndividualChangeNumberMessage) ConversationRowDivider.this.message;
                    ChangeNumberNotificationDialogFragment.show((FragmentActivity) getContext(), change.oldNumber, change.newNumber);
                }
            }
        });
    }

    @Override
    public boolean isSystemRow() {
        return true;
    }

    @Override
    public CharSequence getRowText() {
        DividerMessage m = (DividerMessage) this.message;
        if (m instanceof IndividualChangeNumberMessage) {
            return getContext().getString(R.string.change_number_row, this.names.getDisplayName(this.contacts.getContactInfo(((IndividualChangeNumberMessage) m).oldNumber)));
        }
        return m.getText() != null ? m.getText() : getContext().getString(R.string.row_event);
    }
}
