package garvoria.components;

import android.view.View;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.data.values.Value;

import garvoria.models.ButtonModel;

import ui.action.ActionArgs;
import ui.renderer.GarvoriaContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a form field runs its on_click action with the field's model as the only argument.
 */
public final class ButtonActionHandler {
    public static void handle(GarvoriaContext garvoriaContext, ButtonModel model, View view) {
        if (model.onClick != null) {
            List<Value> args = new ArrayList<>();
            args.add(ValueFactory.of(model));
            garvoriaContext.runtime.dispatcher.dispatch(model.onClick, new ActionArgs(args));
        }
    }
}
