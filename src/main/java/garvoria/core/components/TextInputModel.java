package garvoria.core.components;

import android.text.TextWatcher;

import app.ui.garvoria.render.model.GarvoriaModel;

import ui.action.ActionEvent;

/**
 * A text field: its text, hint, InputType, length limit, mask ("#" stands for a digit) and look.
 */
public class TextInputModel extends GarvoriaModel {
    public String text;
    public String hint;
    public int type;
    public Integer maxLength;
    public ActionEvent onTextChange;
    public Integer textAlign;
    public String numericalMask;
    public String fontFamily;
    public Float textSize;
    public Integer textStyle;
    public Integer textColor;
    /**
     * Keeps the text as it is typed, while the model is bound to a field.
     */
    public TextWatcher textWatcher;
}
