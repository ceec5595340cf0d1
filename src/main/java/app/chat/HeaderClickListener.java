/*
 * Click listener that opens the contact info screen from the conversation header.
 */
package app.chat;

import android.app.Activity;
import android.view.View;

public final class HeaderClickListener implements View.OnClickListener {
   private final ContactConversationHeader owner;
   private final Activity activity;

   /**
    * Keeps the header and the activity that the static open call needs.
    */
   public HeaderClickListener(ContactConversationHeader owner, Activity activity) {
      this.owner = owner;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The clicked view is passed on along with the stored header and activity.
      ContactConversationHeader.openContactInfo(this.owner, this.activity, view);
   }
}
