/*
 * Click handler for a view that turns any click into a call to the held activity's onBackPressed,
 * so the view acts as a back button.
 */
package app.garvoria.screen;

import android.view.View;

public final class BackPressClickListener implements View.OnClickListener {
  private final GarvoriaScreenActivity activity;

  public BackPressClickListener(GarvoriaScreenActivity garvoriaScreenActivity) {
    activity = garvoriaScreenActivity;
  }

  @Override
  public final void onClick(View view) {
    activity.onBackPressed();
  }
}
