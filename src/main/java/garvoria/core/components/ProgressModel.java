package garvoria.core.components;

import app.ui.garvoria.render.model.GarvoriaModel;

/**
 * An indeterminate progress spinner.
 */
public class ProgressModel extends GarvoriaModel {
}
