package app.ui.garvoria.render.model;

import garvoria.core.models.DrawableModel;

/**
 * How a component is placed by its container. Read by the factory registered for this class.
 */
public abstract class Style extends DrawableModel {
}
