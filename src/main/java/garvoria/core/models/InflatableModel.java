package garvoria.core.models;

import ui.action.ActionEvent;

/**
 * A placeholder whose content an action provides.
 */
public class InflatableModel extends DrawableModel {
    public ActionEvent inflateCallback;
}
