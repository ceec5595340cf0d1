/*
 * Dispatches a styled text model's click action through the runtime's dispatcher when the text
 * view is clicked, with the model as the only argument.
 */
package ui.renderer;

import android.view.View;

import app.external.base.common.internal.values.ValueFactory;
import app.ui.garvoria.render.model.StyledTextModel;
import ui.action.ActionArgs;
import ui.action.ActionDispatcher;
import ui.action.ActionEvent;

import java.util.ArrayList;

public class TextClickListener implements View.OnClickListener {
    public final GarvoriaContext garvoriaContext;
    public final StyledTextModel model;

    @Override
    public void onClick(View view) {
        ActionDispatcher dispatcher = this.garvoriaContext.runtime.dispatcher;
        // Read at click time, so it follows the model's current action.
        ActionEvent onClickAction = this.model.onClickAction;
        ArrayList list = new ArrayList<>();
        StyledTextModel model = this.model;
        // The list was just created empty, so this branch runs and the model is the single
        // argument.
        if (list.size() == 0) {
            list.add(ValueFactory.of(model));
            dispatcher.dispatch(onClickAction, new ActionArgs(list));
            return;
        }
        throw new IllegalArgumentException("arguments have to be continuous");
    }

    public TextClickListener(StyledTextRenderer styledTextRenderer, GarvoriaContext garvoriaContext, StyledTextModel styledTextModel) {
        this.garvoriaContext = garvoriaContext;
        this.model = styledTextModel;
    }
}
