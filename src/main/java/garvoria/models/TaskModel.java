package garvoria.models;

import app.ui.garvoria.render.model.GarvoriaModel;

import ui.action.ActionEvent;

/**
 * A view with nothing to show whose onBind action runs when it is bound.
 */
public class TaskModel extends GarvoriaModel {
    public ActionEvent onBind;
}
