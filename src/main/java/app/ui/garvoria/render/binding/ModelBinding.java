package app.ui.garvoria.render.binding;

import app.ui.garvoria.render.model.GarvoriaModel;

/**
 * Links a rendered model to the containers above it, so that a change to the model makes them
 * render their children again.
 */
public class ModelBinding {
    public final GarvoriaModel model;

    public ModelBinding(GarvoriaModel model) {
        this.model = model;
    }

    public void markDirty() {
        for (GarvoriaModel parent = model.parent; parent != null; parent = parent.parent) {
            parent.childrenDirty = true;
        }
    }
}
