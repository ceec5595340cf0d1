package garvoria.models;

import app.ui.garvoria.render.model.GarvoriaModel;

import ui.action.ActionEvent;

/**
 * A camera preview with a shutter: which camera ("front" or the back one), the file the picture
 * is saved as, an overlay ("card"), and the action told the file name.
 */
public class CameraModel extends GarvoriaModel {
    public Integer backgroundColor;
    public String fileName;
    public String overlayType;
    public String facing;
    public ActionEvent action;
}
