/*
 * Click listener that forwards each click, with its view, to HomeActivity.onHomeClick for the
 * activity given at construction.
 */
package app.ui;

import android.view.View;

import com.lanvedor.HomeActivity;

public final class HomeClickListener implements View.OnClickListener {
  private final HomeActivity activity;

  public HomeClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    HomeActivity.onHomeClick(activity, v);
  }
}
