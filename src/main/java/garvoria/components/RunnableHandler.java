package garvoria.components;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.data.values.Value;

import garvoria.models.TaskModel;

import ui.action.ActionArgs;
import ui.renderer.GarvoriaContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a task view's on_bind action with its model as the only argument.
 */
public final class RunnableHandler {
    public static void handle(GarvoriaContext garvoriaContext, TaskModel model) {
        if (model.onBind != null) {
            List<Value> args = new ArrayList<>();
            args.add(ValueFactory.of(model));
            garvoriaContext.runtime.dispatcher.dispatch(model.onBind, new ActionArgs(args));
        }
    }
}
