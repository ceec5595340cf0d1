/*
 * Click listener that keeps an Activity and passes it with the clicked view to
 * BaseChatBanner.handleClick on every click.
 */
package app.chat;

import android.app.Activity;
import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {
    private final Activity activity;

    public ActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BaseChatBanner.handleClick(this.activity, view);
    }
}
