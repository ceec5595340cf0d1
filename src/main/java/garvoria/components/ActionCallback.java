/*
 * Receives responses for an action model and hands each one, with the context and model fixed at
 * construction, to ModelUpdateHandler.update.
 */
package garvoria.components;

import garvoria.models.ActionModel;
import ui.data.ResponseData;
import ui.renderer.GarvoriaContext;

public final class ActionCallback implements ActionModel.ActionListener {
    private final ActionModel model;
    private final GarvoriaContext context;

    public ActionCallback(GarvoriaContext ctx, ActionModel mod) {
        this.context = ctx;
        this.model = mod;
    }

    @Override
    public final void onResponse(ResponseData responseData) {
        ModelUpdateHandler.update(this.context, this.model, responseData);
    }
}
