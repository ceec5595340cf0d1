/*
 * Forwards a click on a view to ButtonActionHandler.handle, together with the rendering context
 * and button model captured when the listener was built.
 */
package garvoria.components;

import android.view.View;

import garvoria.models.ButtonModel;
import ui.renderer.GarvoriaContext;

public final class ButtonClickListener implements View.OnClickListener {
    private final GarvoriaContext context;
    private final ButtonModel state;

    public ButtonClickListener(GarvoriaContext context, ButtonModel model) {
        this.context = context;
        this.state = model;
    }

    @Override
    public final void onClick(View view) {
        ButtonActionHandler.handle(this.context, this.state, view);
    }
}
