package app.ui.garvoria.render.model;

import android.view.View;

import garvoria.core.models.DrawableModel;

import ui.renderer.GarvoriaContext;

/**
 * A part of a screen that renders to a view.
 */
public abstract class Component extends DrawableModel {
    /**
     * The container whose children list holds this component.
     */
    public GarvoriaModel parent;
    public OnAttachListener onAttach;

    public abstract View getView();

    /**
     * True when the next render has something to apply: changed props, or children added, removed
     * or changed.
     */
    public abstract boolean isDirty();

    /**
     * The listener runs once, after the component is first rendered.
     */
    public void setOnAttach(OnAttachListener onAttach) {
        this.onAttach = onAttach;
    }

    public void setParent(GarvoriaModel parent) {
        this.parent = parent;
    }

    public interface OnAttachListener {
        void onAttach(GarvoriaContext garvoriaContext, Component component);
    }
}
