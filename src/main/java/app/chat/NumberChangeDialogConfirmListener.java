/*
 * Button listener on the change-number notification dialog that opens a conversation with the
 * stored chat.
 */
package app.chat;

import android.content.DialogInterface;

import app.velrevo.ChatInfo;
import com.lanvedor.Conversation;
import com.lanvedor.conversation.ChangeNumberNotificationDialogFragment;

public final class NumberChangeDialogConfirmListener implements DialogInterface.OnClickListener {
   private final ChangeNumberNotificationDialogFragment fragment;
   private final ChatInfo chatInfo;

   /**
    * The chat is captured when the dialog is built so the click can open it later.
    */
   public NumberChangeDialogConfirmListener(ChangeNumberNotificationDialogFragment fragment, ChatInfo chatInfo) {
      this.fragment = fragment;
      this.chatInfo = chatInfo;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The intent is built from the fragment's current activity; the dialog and the button index
      // are not used.
      this.fragment.startActivity(Conversation.createIntent(this.fragment.getActivity(), this.chatInfo));
   }
}
