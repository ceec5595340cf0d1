/*
 * Button listener that only closes the dialog it belongs to.
 */
package app.chat;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
   /**
    * The listener keeps no state, so one shared instance serves every dialog.
    */
   public static final DismissClickListener INSTANCE = new DismissClickListener();

   private DismissClickListener() {
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
