/*
 * Click listener that binds a QuickContactActivity and an Intent at construction. On click it
 * passes both, with the clicked view, to the static QuickContactActivity.handleClick.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lanvedor.QuickContactActivity;

public final class QuickContactClickListener implements View.OnClickListener {
    private final QuickContactActivity activity;

    private final Intent intent;

    public QuickContactClickListener(QuickContactActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        QuickContactActivity.handleClick(this.activity, this.intent, view);
    }
}
