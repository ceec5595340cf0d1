package garvoria.core.components;

import app.ui.garvoria.render.model.GarvoriaModel;

public class SwitchModel extends GarvoriaModel {
    public boolean checked;
}
