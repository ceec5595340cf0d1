/*
 * Renders a wrapper model by rendering and recycling its child through the context, so the wrapper
 * has no view, type id or pool of its own.
 */
package ui.renderer;

import android.view.View;

import app.ui.garvoria.render.model.Component;
import garvoria.core.components.WrapperModel;

public class DelegateRenderer implements ComponentRenderer {
    public static final DelegateRenderer INSTANCE = new DelegateRenderer();

    public DelegateRenderer() {
    }

    @Override
    public View render(GarvoriaContext garvoriaContext, Component component) {
        return garvoriaContext.render(((WrapperModel) component).child);
    }

    @Override
    public View recycle(GarvoriaContext garvoriaContext, Component component) {
        return garvoriaContext.recycle(((WrapperModel) component).child);
    }
}
