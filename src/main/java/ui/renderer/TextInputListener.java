package ui.renderer;

import android.text.Editable;

import app.external.base.common.internal.values.ValueFactory;
import app.ui.StatusComposerHost;

import garvoria.core.components.TextInputModel;

import ui.action.ActionArgs;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what is typed in a text field as its model's text, then runs the field's on_text_change
 * action with the model as its argument.
 */
public class TextInputListener extends StatusComposerHost {
    public final GarvoriaContext garvoriaContext;
    public final TextInputModel model;

    public TextInputListener(GarvoriaContext garvoriaContext, TextInputModel model) {
        this.garvoriaContext = garvoriaContext;
        this.model = model;
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.model.text = s.toString();
        if (this.model.onTextChange != null) {
            List list = new ArrayList();
            list.add(ValueFactory.of(this.model));
            this.garvoriaContext.runtime.dispatcher.dispatch(this.model.onTextChange, new ActionArgs(list));
        }
    }
}
