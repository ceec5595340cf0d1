/*
 * Shows a switch model as a platform Switch, reusing pooled views through the base renderer.
 */
package ui.renderer;

import android.view.View;
import android.widget.Switch;

import app.ui.garvoria.render.model.GarvoriaModel;
import garvoria.core.components.SwitchModel;

public class SwitchRenderer extends BaseRenderer {
    public static final SwitchRenderer INSTANCE = new SwitchRenderer();

    @Override
    public View createView(GarvoriaContext garvoriaContext) {
        return new Switch(garvoriaContext.context);
    }

    @Override
    public void bind(GarvoriaContext garvoriaContext, View view, GarvoriaModel garvoriaModel) {
        ((Switch) view).setChecked(((SwitchModel) garvoriaModel).checked);
    }

    @Override
    public void unbind(GarvoriaContext garvoriaContext, View view, GarvoriaModel garvoriaModel) {
        Switch switchView = (Switch) view;
        SwitchModel switchModel = (SwitchModel) garvoriaModel;
    }
}
