/*
 * Contract for turning a component into a view and for releasing that view again.
 */
package ui.renderer;

import android.view.View;

import app.ui.garvoria.render.model.Component;

public interface ComponentRenderer<C extends Component> {
    View render(GarvoriaContext garvoriaContext, C c);

    View recycle(GarvoriaContext GarvoriaContext, C c);
}
