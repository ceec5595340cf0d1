/*
 * Connects the change-number notification dialog's button to the fragment's static handler,
 * passing along the values captured when the listener was built.
 */
package app.chat;

import android.content.DialogInterface;

import app.velrevo.ChatInfo;
import com.lanvedor.conversation.ChangeNumberNotificationDialogFragment;

/**
 * Keeps the fragment, the show-again flag and the chat so the handler gets them at click time.
 */
public final class ChangeNumberConfirmListener implements DialogInterface.OnClickListener {
   private final ChangeNumberNotificationDialogFragment fragment;
   private final boolean showAgain;
   private final ChatInfo chatInfo;

   public ChangeNumberConfirmListener(ChangeNumberNotificationDialogFragment fragment, boolean showAgain, ChatInfo chatInfo) {
      this.fragment = fragment;
      this.showAgain = showAgain;
      this.chatInfo = chatInfo;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The dialog and the pressed button index are passed through unchanged with the stored
      // values.
      ChangeNumberNotificationDialogFragment.onChangeNumberClicked(this.fragment, this.showAgain, this.chatInfo, dialog, which);
   }
}
