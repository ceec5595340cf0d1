/*
 * Routes each view click to ChatActions.onActionClick, together with the helper and activity
 * captured at construction and the clicked view.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
  private final ChatActions helper;
  private final Activity activity;

  public ActionClickListener(ChatActions helper, Activity activity) {
    this.helper = helper;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    ChatActions.onActionClick(helper, activity, v);
  }
}
