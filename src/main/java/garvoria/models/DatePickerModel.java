package garvoria.models;

import app.ui.garvoria.render.model.GarvoriaModel;

import ui.action.ActionEvent;

/**
 * A field that opens a date dialog; text is the picked date as dd/MM/yyyy.
 */
public class DatePickerModel extends GarvoriaModel {
    public String hint;
    public String text;
    /**
     * Years added to this year to open the dialog at, e.g. -18.
     */
    public int yearOffset;
    public ActionEvent action;
}
