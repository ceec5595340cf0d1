/*
 * Renders a progress model as a platform ProgressBar. Views come from the base renderer's
 * create-or-reuse path and are pooled under this renderer's type id, so a recycled bar may be
 * handed to another progress model.
 */
package ui.renderer;

import android.view.View;
import android.widget.ProgressBar;

import app.ui.garvoria.render.model.GarvoriaModel;
import garvoria.core.components.ProgressModel;

public class ProgressRenderer extends BaseRenderer {
    public static final ProgressRenderer INSTANCE = new ProgressRenderer();

    public ProgressRenderer() {
    }

    @Override
    public View createView(GarvoriaContext garvoriaContext) {
        // Each call makes a new bar; reuse happens in the base render.
        return new ProgressBar(garvoriaContext.context);
    }

    @Override
    public void bind(GarvoriaContext garvoriaContext, View view, GarvoriaModel garvoriaModel) {
        ProgressBar progressBar = (ProgressBar) view;
        ProgressModel progressModel = (ProgressModel) garvoriaModel;
    }

    @Override
    public void unbind(GarvoriaContext garvoriaContext, View view, GarvoriaModel garvoriaModel) {
        ProgressBar progressBar = (ProgressBar) view;
        ProgressModel progressModel = (ProgressModel) garvoriaModel;
    }
}
