package garvoria.core.models;

import ui.action.ActionEvent;

/**
 * An action held as a value of a screen definition.
 */
public class ActionComponent extends DrawableModel {
    public ActionEvent handler;
}
