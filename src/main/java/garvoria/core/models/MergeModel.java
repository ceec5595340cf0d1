package garvoria.core.models;

import app.ui.garvoria.render.model.Component;

import java.util.List;

/**
 * Components that take the place of this one among their container's children.
 */
public class MergeModel extends DrawableModel {
    public List<Component> children;
}
