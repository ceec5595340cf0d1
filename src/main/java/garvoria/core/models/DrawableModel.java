package garvoria.core.models;

/**
 * Anything a screen definition holds under a type name: a component, a style, a text span, a
 * decoration, an extension. AppSettings reads them through the factory registered for this class.
 */
public abstract class DrawableModel {
}
