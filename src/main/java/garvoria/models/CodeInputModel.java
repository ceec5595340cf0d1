package garvoria.models;

import app.ui.garvoria.render.model.GarvoriaModel;

import ui.action.ActionEvent;

/**
 * A one-time code field of a fixed length. submitAction runs when the code is complete.
 */
public class CodeInputModel extends GarvoriaModel {
    public String code;
    public Integer length = 6;
    public Integer gravity;
    public ActionEvent submitAction;
    /**
     * Needed, with submitAction, for the keyboard's done key to submit.
     */
    public ActionEvent inputAction;
}
