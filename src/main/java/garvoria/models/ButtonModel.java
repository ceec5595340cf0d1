package garvoria.models;

import app.ui.garvoria.render.model.GarvoriaModel;

import ui.action.ActionEvent;

/**
 * A form field: its text, hint, InputType, length limit, mask ("#" stands for a typed character),
 * error, read-only text, and actions for edits and taps.
 */
public class ButtonModel extends GarvoriaModel {
    public String text;
    public String hint;
    public int type;
    public Integer maxLength;
    public ActionEvent onTextChange;
    public ActionEvent onClick;
    public Integer textAlign;
    public String mask;
    /**
     * Set when the mask changed, until the field has applied it.
     */
    public boolean maskChanged;
    public String fontFamily;
    public String error;
    public String readOnly;
}
