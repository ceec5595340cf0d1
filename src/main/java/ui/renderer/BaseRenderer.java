/*
 * Provides the shared create-or-reuse path for views that each show one model. render gives a
 * model its existing view, else the newest pooled view of this renderer's type id, else a fresh
 * one from createView, and then calls the subclass bind. recycle calls unbind, detaches the view
 * from the model and returns it to the pool. The link between model and view is kept both in the
 * model's view field and in a tag on the view.
 */
package ui.renderer;

import android.view.View;

import app.ui.garvoria.render.binding.ModelBinding;
import app.ui.garvoria.render.model.GarvoriaModel;
import app.ui.garvoria.render.model.Component;
import app.ui.garvoria.render.model.Style;

import java.util.ArrayList;

public abstract class BaseRenderer<C extends GarvoriaModel, V extends View> implements ComponentRenderer {
    public final int typeId;

    public abstract void bind(GarvoriaContext garvoriaContext, V v, C c);

    public abstract V createView(GarvoriaContext garvoriaContext);

    public abstract void unbind(GarvoriaContext garvoriaContext, V v, C c);

    /**
     * Each construction takes the next counter value under a class lock, so two instances, even of
     * one subclass, never share a type id or a pool.
     */
    public BaseRenderer() {
        synchronized (GarvoriaContext.class) {
            this.typeId = GarvoriaContext.rendererCount;
            GarvoriaContext.rendererCount++;
        }
    }

    @Override
    public View render(GarvoriaContext garvoriaContext, Component component) {
        GarvoriaModel garvoriaModel = (GarvoriaModel) component;
        View view = garvoriaModel.view;
        if (view == null) {
            ArrayList recycledViews = garvoriaContext.getRecycledViews(this.typeId);
            if (recycledViews.isEmpty()) {
                view = createView(garvoriaContext);
            } else {
                // Takes from the end, so the most recently recycled view is reused first.
                view = (View) recycledViews.remove(recycledViews.size() - 1);
            }
            // The bound model is kept as a view tag.
            view.setTag(2131296446, garvoriaModel);
            garvoriaModel.view = view;
        }
        bind(garvoriaContext, (V) view, (C) garvoriaModel);
        garvoriaModel.onBound();
        if (garvoriaModel.binding == null) {
            garvoriaModel.binding = new ModelBinding(garvoriaModel);
        }
        return view;
    }

    @Override
    public View recycle(GarvoriaContext garvoriaContext, Component component) {
        GarvoriaModel garvoriaModel = (GarvoriaModel) component;
        View view = garvoriaModel.view;
        unbind(garvoriaContext, (V) view, (C) garvoriaModel);
        garvoriaModel.view = null;
        // Marks every property as changed, so the next bind of a pooled view rewrites all of them
        // rather than only what changed.
        garvoriaModel.propsChanged = true;
        garvoriaContext.getRecycledViews(this.typeId).add(view);
        return view;
    }

    /**
     * Reads the model that render tagged on the view and returns its style, cast to whatever type
     * the caller expects.
     */
    public static <S extends Style> S getModel(View view) {
        return (S) ((GarvoriaModel) view.getTag(2131296446)).style;
    }
}
