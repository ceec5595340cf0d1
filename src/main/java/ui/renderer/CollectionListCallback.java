package ui.renderer;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.data.values.Value;
import app.ui.garvoria.render.widget.ListConfig;

import garvoria.core.components.CollectionModel;

import ui.action.ActionArgs;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the collection's snap action with the collection and the position an item snapped to.
 */
public class CollectionListCallback implements ListConfig.Callback {
    public final GarvoriaContext garvoriaContext;
    public final CollectionModel model;

    public CollectionListCallback(CollectionRenderer collectionRenderer, GarvoriaContext garvoriaContext, CollectionModel model) {
        this.garvoriaContext = garvoriaContext;
        this.model = model;
    }

    @Override
    public void onSnapped(int position) {
        List<Value> args = new ArrayList<>();
        args.add(ValueFactory.of(model));
        args.add(ValueFactory.of(position));
        garvoriaContext.runtime.dispatcher.dispatch(model.scrollModeAction, new ActionArgs(args));
    }
}
