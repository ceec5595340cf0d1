package app.ui.garvoria.render.model;

import ui.action.ActionEvent;

/**
 * Plain text in one style, optionally tappable.
 */
public class StyledTextModel extends GarvoriaModel {
    public String text;
    public Integer gravity;
    public String fontFamily;
    public Float lineSpacing;
    public String textSize;
    public String textStyle;
    public String textColor;
    public ActionEvent onClickAction;
}
