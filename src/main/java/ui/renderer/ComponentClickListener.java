/*
 * Dispatches a container model's click action through the runtime's dispatcher when its view is
 * clicked, passing the model as the only argument.
 */
package ui.renderer;

import android.view.View;

import app.external.base.common.internal.values.ValueFactory;
import app.ui.garvoria.render.model.ContainerModel;
import ui.action.ActionArgs;
import ui.action.ActionDispatcher;
import ui.action.ActionEvent;

import java.util.ArrayList;

public class ComponentClickListener implements View.OnClickListener {
    public final GarvoriaContext garvoriaContext;
    public final ContainerModel model;

    @Override
    public void onClick(View view) {
        ActionDispatcher dispatcher = this.garvoriaContext.runtime.dispatcher;
        // The action is read at click time, so it follows the model's current value.
        ActionEvent onClickAction = this.model.onClickAction;
        ArrayList list = new ArrayList<>();
        ContainerModel model = this.model;
        // The list was just created empty, so this branch runs and the model becomes the one
        // argument.
        if (list.size() == 0) {
            list.add(ValueFactory.of(model));
            dispatcher.dispatch(onClickAction, new ActionArgs(list));
            return;
        }
        throw new IllegalArgumentException("arguments have to be continuous");
    }

    public ComponentClickListener(ContainerRenderer containerRenderer, GarvoriaContext garvoriaContext, ContainerModel containerModel) {
        this.garvoriaContext = garvoriaContext;
        this.model = containerModel;
    }
}
