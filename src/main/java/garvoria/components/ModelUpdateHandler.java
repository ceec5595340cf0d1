package garvoria.components;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.data.values.Value;

import garvoria.models.ActionModel;

import ui.action.ActionArgs;
import ui.data.ResponseData;
import ui.renderer.GarvoriaContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A tapped span of rich text runs its on_click action with the rich text's model as the only
 * argument.
 */
public final class ModelUpdateHandler {
    public static void update(GarvoriaContext garvoriaContext, ActionModel model, ResponseData span) {
        if (span.onClick != null) {
            List<Value> args = new ArrayList<>();
            args.add(ValueFactory.of(model));
            garvoriaContext.runtime.dispatcher.dispatch(span.onClick, new ActionArgs(args));
        }
    }
}
