package app.util;

import android.view.View;

/** Click listener; subclasses handle the click in onAction. */
public abstract class ActionListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        onAction(view);
    }

    public abstract void onAction(View view);
}
