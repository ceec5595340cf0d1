package ui.renderer;

import androidx.recyclerview.widget.RecyclerView;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.data.values.Value;

import garvoria.core.components.CollectionModel;

import ui.action.ActionArgs;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the collection's scroll action, with the collection as its argument, when a scroll brings
 * the list to where it can scroll no further in the model's check direction.
 */
public class CollectionScrollListener extends RecyclerView.OnScrollListener {
    public final CollectionModel model;
    public final GarvoriaContext garvoriaContext;

    public CollectionScrollListener(CollectionRenderer collectionRenderer, CollectionModel model, GarvoriaContext garvoriaContext) {
        this.model = model;
        this.garvoriaContext = garvoriaContext;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean atLimit = dx != 0 ? !recyclerView.canScrollHorizontally(model.scrollCheckDirection)
                : dy != 0 && !recyclerView.canScrollVertically(model.scrollCheckDirection);
        if (atLimit) {
            List<Value> args = new ArrayList<>();
            args.add(ValueFactory.of(model));
            garvoriaContext.runtime.dispatcher.dispatch(model.onScrollAction, new ActionArgs(args));
        }
    }
}
